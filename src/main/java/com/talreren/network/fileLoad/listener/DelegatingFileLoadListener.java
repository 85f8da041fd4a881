/*
 * Wraps a FileLoadListener and forwards each callback to it when it is not null. After a success
 * or a failure, whether or not a delegate exists, it asks the DownloadManager singleton to start
 * the next pending download.
 */
package com.talreren.network.fileLoad.listener;

import com.talreren.network.fileLoad.cache.DownloadManager;
import com.talreren.network.fileLoad.cache.model.CacheRecord;

public class DelegatingFileLoadListener implements FileLoadListener {

    private FileLoadListener delegate;

    public DelegatingFileLoadListener(FileLoadListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onProgress(CacheRecord cacheRecord, long readLength, long contentLength, boolean done) {
        // Progress callbacks only forward and never move the queue on.
        if (delegate != null) {
            delegate.onProgress(cacheRecord, readLength, contentLength, done);
        }
    }

    @Override
    public void onSuccess(CacheRecord cacheRecord, String fileDirPath) {
        if (delegate != null) {
            delegate.onSuccess(cacheRecord, fileDirPath);
        }
        // The delegate has already seen the result by the time the next download is started.
        DownloadManager.getInstance().startNextPending();
    }

    @Override
    public void onFailure(CacheRecord cacheRecord, String errorMsg) {
        if (delegate != null) {
            delegate.onFailure(cacheRecord, errorMsg);
        }
        DownloadManager.getInstance().startNextPending();
    }

}
