/*
 * Callback for an upload task's progress, failure with a numeric reason, and full success.
 */
package com.za.consultation.mine.presenter;

import com.za.consultation.framework.upload.model.UploadTask;

public interface UploadCallback {
    void onProgress(UploadTask task);
    void onFailed(UploadTask task, int reason, String msg);
    void onAllSuccess(UploadTask task);
}
