/*
 * Static entry point holding the application context and config set by config(), and handing other
 * calls to NetworkManager, RequestManager and DownloadManager. RetryWhenHandler reads both static
 * values, and HttpDns reads the config, so config() has to run before requests are made. Download
 * callbacks from DownloadManager are narrowed to the record's URL before reaching the caller.
 */
package com.talreren.network;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.talreren.network.config.IConfig;
import com.talreren.network.fileLoad.callback.IDownloadCallback;
import com.talreren.network.fileLoad.cache.DownloadManager;
import com.talreren.network.fileLoad.cache.model.CacheRecord;
import com.talreren.network.fileLoad.listener.FileLoadListener;
import com.talreren.network.manager.RequestManager;

/**
 * Description 网络框架入口类
 * 使用Retrofit进行封装
 */

public class ZANetwork {

    private static Context appContext;
    private static IConfig config;

    public static void config(Context context, IConfig config) {
        ZANetwork.config = config;
        // Keeping the application context rather than the given one avoids holding an Activity in
        // a static field.
        appContext = context.getApplicationContext();
    }

    public static IConfig getConfig() {
        return config;
    }

    /**
     * Package-private; used for RetryWhenHandler's connectivity check.
     */
    static Context getAppContext() {
        return appContext;
    }

    public static <T> T getService(Class<T> service) {
        return NetworkManager.getService(service);
    }

    public static <T> T getUploadService(Class<T> service) {
        return NetworkManager.getUploadService(service);
    }

    public static <T> T getOtherDomainService(Class<T> service, String domain) {
        return NetworkManager.getService(service, domain);
    }

    public static String getServerAddress() {
        return NetworkManager.getBaseUrl();
    }

    public static NetworkManager getInstance() {
        return NetworkManager.getInstance();
    }

    /**
     * This, newRequest() and withoutLifecycle() all build a fresh RequestManager with a null
     * provider through with().
     */
    public static RequestManager getRequestManager() {
        return with();
    }

    public static RequestManager newRequest() {
        return with();
    }

    public static RequestManager withoutLifecycle() {
        return with();
    }

    /**
     * The provider is passed to RequestManager as given; with() passes null instead.
     */
    public static RequestManager with(LifecycleProvider lb) {
        return new RequestManager(lb);
    }

    public static RequestManager with() {
        return new RequestManager(null);
    }

    public static void download(CacheRecord downloadInfo, final IDownloadCallback callback) {
        DownloadManager.getInstance().enqueue(downloadInfo, new FileLoadListener() {
            @Override
            public void onProgress(CacheRecord record, long readLength, long contentLength, boolean done) {
                // The chunked flag comes from the length alone and ignores done: a length of -1,
                // unknown as with chunked transfer, gives true.
                callback.onProgress(record.url, readLength, contentLength, contentLength < 0);
            }

            @Override
            public void onSuccess(CacheRecord record, String fileDirPath) {
                // Only the record's URL is passed on; the directory path, like the error message
                // below, is dropped.
                callback.onSuccess(record.url);
            }

            @Override
            public void onFailure(CacheRecord record, String errorMsg) {
                callback.onFailed(record.url);
            }
        });
    }

    public static void removeDownloadTask(CacheRecord downloadInfo) {
        DownloadManager.getInstance().cancel(downloadInfo);
    }
}
