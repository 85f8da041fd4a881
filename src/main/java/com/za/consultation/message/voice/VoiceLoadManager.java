/*
 * Resolves a voice URL to a local file path by checking the memory cache first, then the disk
 * cache file, and otherwise downloading into the disk cache. Cache hits call the LoadCallback
 * synchronously inside load; downloads report later through NetworkManager's listener. Paths found
 * on disk and downloaded paths are put in the memory cache for later loads.
 */
package com.za.consultation.message.voice;

import android.text.TextUtils;

import com.talreren.base.crypto.Md5Util;
import com.talreren.log.Logger;
import com.talreren.network.NetworkManager;
import com.talreren.network.fileLoad.listener.FileLoadListener;
import com.talreren.network.fileLoad.cache.model.CacheRecord;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class VoiceLoadManager {

    private MemoryCache memoryCache;
    private DiskCache diskCache;
    private Map<String, String> urlByHash;
    private LoadCallback callback;

    public interface LoadCallback {
        void onSuccess(String filePath);

        void onError();
    }

    public VoiceLoadManager() {
        memoryCache = new MemoryCache();
        // Keys are the MD5 strings of URLs and values the URLs; being weak-keyed, entries can be
        // dropped once a key has no other references.
        urlByHash = Collections.synchronizedMap(new WeakHashMap<String, String>());
        diskCache = DiskCache.getInstance();
    }

    public void load(String url, LoadCallback callback) {

        // Kept on the instance, but a pending download reports to the callback passed with its
        // own load().
        this.callback = callback;

        if (TextUtils.isEmpty(url)) {
            // An empty URL fails at once, before any cache is touched.
            this.callback.onError();
            return;
        }

        //使用WeakHashMap记录语音的URL
        urlByHash.put(Md5Util.md5(url), url);

        //内存缓存中有
        String filePath = memoryCache.get(url);
        // A memory hit counts only while its file still exists; otherwise the lookup falls through
        // to disk.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            if(this.callback != null){
                this.callback.onSuccess(filePath);
            }
            return;
        }

        //SD卡中有语音文件
        filePath = existingPath(diskCache.getFile(url));
        if (!TextUtils.isEmpty(filePath)) {
            memoryCache.put(url, filePath);
            if(this.callback != null){
                this.callback.onSuccess(filePath);
            }
            return;
        }

        //下载语音文件
        CacheRecord rec = new CacheRecord();
        rec.url = url;
        rec.fileName = diskCache.getFile(url).getName();
        rec.fileSavePath = diskCache.getPath();
        NetworkManager.register(rec);
        NetworkManager.download(rec, new FileLoadListener() {

            @Override
            public void onProgress(CacheRecord record, long total, long current, boolean isUpload) {

            }

            @Override
            public void onSuccess(CacheRecord record, String filePath) {
                if(callback != null){
                    // The reported path is built from the record's save directory and file name,
                    // while the memory cache stores the filePath given to the listener.
                    callback.onSuccess(new File(record.fileSavePath, record.fileName).getAbsolutePath());
                }
                memoryCache.put(url, filePath);
            }

            @Override
            public void onFailure(CacheRecord record, String msg) {
                // Nothing is cached on failure, so a later load of the same URL tries the download
                // again.
                Logger.warn("VoiceLoadManager", msg);
                if(callback != null){
                    callback.onError();
                }
            }
        });
    }

    private String existingPath(File f) {
        if (f != null && f.exists()) {
            return f.getAbsolutePath();
        } else {
            return null;
        }
    }


}
