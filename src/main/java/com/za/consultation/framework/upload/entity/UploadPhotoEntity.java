/*
 * Server reply from the batch photo save, giving saved and failed photo counts.
 */
package com.za.consultation.framework.upload.entity;

import com.za.consultation.framework.network.ZAResponse;

public class UploadPhotoEntity extends ZAResponse.Data {

    /**
     * 请求成功照片张数
     */
    public int saveCount;

    /**
     * 请求失败照片张数
     */
    public int failCount;
}
