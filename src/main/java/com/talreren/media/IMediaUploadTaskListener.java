/*
 * Callbacks for one upload task; PlayerBackend implements them and routes each call to the
 * listener it stored under task.requestId.
 */
package com.talreren.media;

/**
 * 上传任务的进度与结果
 */
public interface IMediaUploadTaskListener {
    void onSuccess(RequestTask task, Reponse reponse);

    void onError(RequestTask task, String message);

    void onPogress(RequestTask task, long current, long total);

    void onCancel(RequestTask task);
}
