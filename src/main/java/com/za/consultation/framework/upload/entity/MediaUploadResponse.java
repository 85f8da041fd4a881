/*
 * Server reply holding one video path, empty rather than null by default.
 */
package com.za.consultation.framework.upload.entity;

import com.za.consultation.framework.network.ZAResponse;

public class MediaUploadResponse extends ZAResponse.Data {

    public String videoPath = "";
}
