/*
 * Builds CacheRecord download descriptors for a URL, naming the local file after an MD5 digest of
 * the URL so the same URL always maps to the same file name. The three builders differ in save
 * directory, extension rule and overwrite flag.
 */
package com.za.consultation.utils;

import com.talreren.base.crypto.Md5Util;
import com.talreren.base.util.FileUtils;
import com.talreren.network.fileLoad.cache.model.CacheRecord;

public class DownloadRequestFactory {

    public static CacheRecord buildFileRequest(String url, int fileType) {
        CacheRecord cacheRecord = new CacheRecord();
        cacheRecord.url = url;
        String filePrefix = Md5Util.md5WithRadix(url, 32);
        // File type 4 always gets ".apk", whatever the URL ends with; other types reuse the URL's
        // own extension.
        if (4 == fileType) {
            cacheRecord.fileName = filePrefix + ".apk";
        } else {
            cacheRecord.fileName = filePrefix + "." + FileUtils.getFileExtension(url);
        }
        cacheRecord.fileSavePath = FileUtils.getSaveDir(fileType);
        return cacheRecord;
    }

    /**
     * Same naming as buildFileRequest, with save directory 3 and existing files overwritten.
     */
    public static CacheRecord createDefaultFileRequest(String url) {
        CacheRecord cacheRecord = new CacheRecord();
        cacheRecord.url = url;
        cacheRecord.fileName = Md5Util.md5WithRadix(url, 32) + "." + FileUtils.getFileExtension(url);
        cacheRecord.fileSavePath = FileUtils.getSaveDir(3);
        cacheRecord.setOverwrite(true);
        return cacheRecord;
    }

    /**
     * Leaves fileName unset and only picks save directory 0.
     */
    public static CacheRecord createBasicRequest(String url) {
        CacheRecord cacheRecord = new CacheRecord();
        cacheRecord.url = url;
        cacheRecord.fileSavePath = FileUtils.getSaveDir(0);
        return cacheRecord;
    }
}
