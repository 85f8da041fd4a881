/*
 * Server reply giving the current and maximum photo and video counts, whether a tips message is
 * shown, its text, and a prompt text.
 */
package com.za.consultation.framework.upload.entity;

import com.za.consultation.framework.network.ZAResponse;

/**
 * Description 上传照片和视频限制
 */
public class MediaUploadLimitationEntity extends ZAResponse.Data {

    public int photoCount;
    public int videoCount;
    public int maxPhotoCount;
    public int maxVideoCount;
    public boolean showTalrerenMailTips;
    public String talrerenMailTips;
    public String promptDocument;
}
