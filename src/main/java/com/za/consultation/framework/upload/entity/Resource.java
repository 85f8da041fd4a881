/*
 * Mutable record of one file in an upload: its local path, its position for ordering, request
 * bookkeeping, the cloud ID or name it received, an access URL, progress and a state. Identity
 * comes from the file path alone, so a map or set keyed on Resource treats two objects with the
 * same path as one.
 */
package com.za.consultation.framework.upload.entity;

import androidx.annotation.IntDef;
import android.text.TextUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: 资源单权
 */
public class Resource implements Serializable {

    private static final long serialVersionUID = 6118897794448578900L;

    /**
     * States run FAILED -1, NORMAL 0 (the initial value), UPLOADING 1 and SUCCESS 2; the State
     * annotation lets lint flag any other int passed where a state is expected.
     */
    public static final int FAILED = -1;
    public static final int NORMAL = 0;
    public static final int UPLOADING = 1;
    public static final int SUCCESS = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NORMAL, UPLOADING, SUCCESS, FAILED})
    public @interface State {
    }

    private String filePath;
    private int requestID;
    private int requestCount;
    /**
     * UploadTask sorts its resources by this value; the one-argument constructor sets it to 0.
     */
    private int position;
    private String cosID;
    private String cosName;
    private String accessUrl;
    private float percent;
    private int state = NORMAL;

    public Resource(String filePath) {
        this(filePath, 0);
    }

    public Resource(String filePath, int position) {
        this.filePath = filePath;
        this.position = position;
    }

    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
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

    public String getCosID() {
        return cosID;
    }

    public void setCosID(String cosID) {
        this.cosID = cosID;
    }

    public String getCosName() {
        return cosName;
    }

    public void setCosName(String cosName) {
        this.cosName = cosName;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    @State
    public int getState() {
        return state;
    }

    public void setState(@State int state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Resource) {
            // Two resources are equal when their paths match as strings, including when both are
            // null.
            return TextUtils.equals(filePath, ((Resource) obj).filePath);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return filePath != null ? filePath.hashCode() : super.hashCode();
    }
}
