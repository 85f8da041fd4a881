/*
 * Callbacks for a load tied to a CacheRecord: progress as bytes read against the content length
 * with a done flag, success with a directory path, or failure with a message.
 */
package com.talreren.network.fileLoad.listener;

import com.talreren.network.fileLoad.cache.model.CacheRecord;

public interface FileLoadListener {

    void onProgress(CacheRecord cacheRecord, long readLength, long contentLength, boolean done);

    void onSuccess(CacheRecord cacheRecord, String fileDirPath);

    void onFailure(CacheRecord cacheRecord, String errorMsg);

}
