/*
 * Receives download progress, success and failure, each keyed by the record's URL.
 */
package com.talreren.network.fileLoad.callback;

/**
 * 下载文件重写以下方法，定制化处理进度条和下载完成逻辑
 */
public interface IDownloadCallback {

    void onSuccess(String url);

    void onFailed(String url);

    void onProgress(String url, long current, long total, boolean isChunked);
}
