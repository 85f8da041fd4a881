package com.talreren.network.fileLoad.download.entity;

import com.talreren.network.fileLoad.cache.model.CacheRecord;

/**
 * A download with the caller's own key.
 */
public class DownloadInfo extends CacheRecord {
    public String key;
}
