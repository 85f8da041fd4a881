/*
 * Serializable record of one file in an upload, identified by its local path. position keeps the
 * order in which the file was added, and state tracks progress, with 2 counted as completed by
 * UploadTask. The request id, request count, percent, access URL and storage name are filled in as
 * the upload proceeds.
 */
package com.za.consultation.framework.upload.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * @desc 资源文件，用以记录上传参数
 */
public class UploadResource implements Serializable {

    private static final long serialVersionUID = 6118897794448578900L;

    private String filePath;

    /**
     * Starts at 0; UploadTask counts a resource as completed when this is 2.
     */
    private int state = 0;

    private int requestID;

    private float percent;

    private int position;

    /**
     * Compared with the task's own counter in UploadTask.isAllRequestCountMatch.
     */
    private int requestCount;

    private String accessUrl;

    private String cosName;

    private String cosID;

    public UploadResource(String file, int position) {
        this.filePath = file;
        this.position = position;
    }

    public int getRequestId() {
        return requestID;
    }

    public void setRequestId(int requestId) {
        requestID = requestId;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public int getPosition() {
        return position;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setCosId(String id) {
        cosID = id;
    }

    public String getCosName() {
        return cosName;
    }

    public void setCosName(String cosName) {
        this.cosName = cosName;
    }

    public void setAccessUrl(String url) {
        this.accessUrl = url;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Two resources are equal when their file paths match, which fits UploadTask keying its map by
     * path.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UploadResource) {
            return TextUtils.equals(filePath, ((UploadResource) obj).filePath);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the path so that it agrees with equals; with no path the identity hash is used.
        if (filePath != null) {
            return filePath.hashCode();
        }
        return super.hashCode();
    }
}
