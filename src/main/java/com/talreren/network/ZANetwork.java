package com.talreren.network;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.talreren.network.config.DefaultNetworkConfig;
import com.talreren.network.config.IConfig;
import com.talreren.network.fileLoad.callback.IDownloadCallback;
import com.talreren.network.fileLoad.download.DownloadManager;
import com.talreren.network.fileLoad.download.entity.DownloadInfo;
import com.talreren.network.manager.RequestManager;
import com.talreren.network.retrofit.ZARetrofit;

/**
 * Description 网络框架入口类
 * 使用Retrofit进行封装
 */

public class ZANetwork {

    /**
     * Null until config() runs. RetryWhenHandler reads it, so config() must be called before any
     * request that may retry.
     */
    private static Context appContext;
    /**
     * Starts as the default, so getConfig() is non-null unless config() is passed null.
     */
    private static IConfig config = new DefaultNetworkConfig();

    public static void config(Context context, IConfig config) {
        ZANetwork.config = config;
        // Only the application context is kept, so this static field never holds an Activity.
        appContext = context.getApplicationContext();
    }

    public static IConfig getConfig() {
        return config;
    }

    static Context getAppContext() {
        return appContext;
    }

    public static <T> T getService(Class<T> service) {
        // A null config falls into the HTTPS branch.
        if (config != null && !config.isHttps()) {
            return ZARetrofit.getInstance().create(service, false, false);
        } else {
            return ZARetrofit.getInstance().create(service, true, false);
        }
    }

    /**
     * Same as getService, but with the third flag set for upload services.
     */
    public static <T> T getUploadService(Class<T> service) {
        if (config != null && !config.isHttps()) {
            return ZARetrofit.getInstance().create(service, false, true);
        } else {
            return ZARetrofit.getInstance().create(service, true, true);
        }
    }

    public static <T> T getOtherDomainService(Class<T> service, String domain) {
        return ZARetrofit.getInstance().create(service, domain);
    }

    public static String getServerAddress() {
        // Built from the configured server address and scheme. With the default config the address
        // is null.
        return ZARetrofit.getUrl(getConfig().getServerAddress(), config.isHttps());
    }

    public static RequestManager with(LifecycleProvider lb) {
        return new RequestManager(lb);
    }

    /**
     * Request manager without a lifecycle provider.
     */
    public static RequestManager with() {
        return new RequestManager(null);
    }

    public static void download(DownloadInfo downloadInfo, IDownloadCallback callback) {
        DownloadManager.getInstance().addDownloadTask(downloadInfo, callback);
    }

    public static void removeDownloadTask(DownloadInfo downloadInfo) {
        DownloadManager.getInstance().removeDownloadTask(downloadInfo);
    }
}
