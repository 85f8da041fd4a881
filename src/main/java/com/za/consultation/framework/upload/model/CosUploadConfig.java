/*
 * Response model holding upload target details read from an API response: signatures, a list of
 * names, domain, bucket, region, app id and directory.
 */
package com.za.consultation.framework.upload.model;

import com.talreren.framework.request.ApiResponse;

import java.util.ArrayList;

public class CosUploadConfig extends ApiResponse.BaseResponse {

    public String sign;
    public ArrayList<String> nameList;
    public String domain;
    public String singleSign;
    public String bucket;
    public String region;
    public String appID;
    public String directory;
}
