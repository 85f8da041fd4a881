/*
 * Response model with photo and video counts, their limits and tip text; UploadPresenter compares
 * photoCount with maxPhotoCount.
 */
package com.za.consultation.framework.upload.model;

import com.talreren.framework.request.ApiResponse;

public class PhotoUploadConfig extends ApiResponse.BaseResponse {

    public int maxPhotoCount;
    public int maxVideoCount;
    public int photoCount;
    public int videoCount;
    public String talrerenMailTips;
    public String promptDocument;
    public boolean showTalrerenMailTips;
}
