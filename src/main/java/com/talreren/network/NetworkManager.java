/*
 * A static facade. init stores the application context and NetworkConfig that other calls read.
 * Services then come from RetrofitManager, request builders are new RequestManager objects,
 * cookies come from RetrofitManager, and downloads go through DownloadManager.
 * ServerSetting.isHttps(true) picks https for the default host unless the consultation.server
 * property names an http server. Many methods are plain aliases of one another.
 */
package com.talreren.network;

import android.app.Application;
import android.content.Context;

import com.talreren.network.config.NetworkConfig;
import com.talreren.network.cookie.RetrofitManager;
import com.talreren.network.fileLoad.cache.DownloadManager;
import com.talreren.network.fileLoad.cache.model.CacheRecord;
import com.talreren.network.fileLoad.listener.FileLoadListener;
import com.talreren.network.manager.RequestManager;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 网络框架入口类: services, requests, cookies and downloads of the app's API host
 */
public class NetworkManager {

    /**
     * Used only through getInstance for request(Observable), the one instance method.
     */
    private static final NetworkManager instance = new NetworkManager();
    /**
     * Both fields are null until init; getBaseUrl reads config without a null check.
     */
    private static Context context;
    private static NetworkConfig config;

    private NetworkManager() {
    }

    public static void init(Application application, NetworkConfig networkConfig) {
        context = application.getApplicationContext();
        config = networkConfig;
    }

    public static NetworkManager getInstance() {
        return instance;
    }

    public static NetworkConfig getConfig() {
        return config;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The default API service, with the scheme chosen by ServerSetting.
     */
    public static <T> T getService(Class<T> service) {
        return RetrofitManager.getInstance().create(service, ServerSetting.isHttps(true), false);
    }

    /**
     * A service for another host; the url's scheme picks http or https.
     */
    public static <T> T getService(Class<T> service, String url) {
        return RetrofitManager.getInstance().createForHost(service, url);
    }

    public static <T> T getUploadService(Class<T> service) {
        // Differs from getService only in the last argument passed to create, which is true here.
        return RetrofitManager.getInstance().create(service, ServerSetting.isHttps(true), true);
    }

    /**
     * create and createService are aliases of getService.
     */
    public static <T> T create(Class<T> service) {
        return getService(service);
    }

    public static <T> T createService(Class<T> service) {
        return getService(service);
    }

    public static String getBaseUrl() {
        // Combines the configured host with the scheme chosen by ServerSetting.
        return RetrofitManager.buildBaseUrl(config.getBaseHost(), ServerSetting.isHttps(true));
    }

    /**
     * Each call builds a new RequestManager bound to the given provider. The overloads below with
     * null build one that has no lifecycle binding.
     */
    public static RequestManager with(LifecycleProvider lifecycleProvider) {
        return new RequestManager(lifecycleProvider);
    }

    public static RequestManager bind(LifecycleProvider lifecycleProvider) {
        return with(lifecycleProvider);
    }

    public static RequestManager bindLifecycle(LifecycleProvider lifecycleProvider) {
        return with(lifecycleProvider);
    }

    public static RequestManager request(LifecycleProvider lifecycleProvider) {
        return with(lifecycleProvider);
    }

    public static RequestManager newRequest() {
        return with(null);
    }

    public static RequestManager builder() {
        return with(null);
    }

    public static RequestManager getRequestManager() {
        return with(null);
    }

    public static RequestManager getRequest() {
        return with(null);
    }

    /**
     * Starts an unbound RequestManager and hands it the observable through api.
     */
    public RequestManager request(Observable<?> observable) {
        return with(null).api(observable);
    }

    public static String getCookieValue(String key, String domain) {
        return RetrofitManager.getInstance().getCookieValue(key, domain);
    }

    public static Cookie getCookie(String key, String domain) {
        return RetrofitManager.getInstance().getCookie(key, domain);
    }

    public static void clearCookies() {
        RetrofitManager.getInstance().clearCookies();
    }

    public static String getUrlDomain(HttpUrl url) {
        return RetrofitManager.getDomain(url);
    }

    /**
     * @param host host[:port] as the requests name it
     * @return the key its cookies are stored under
     */
    public static String toCookieDomain(String host) {
        return RetrofitManager.getDomain(HttpUrl.parse("http://" + host));
    }

    public static void register(CacheRecord record) {
        // Only sets the flag and does not enqueue the record; download must still be called.
        record.immediately = true;
    }

    /**
     * download and downloadFile enqueue the record in the same way.
     */
    public static void download(CacheRecord record, FileLoadListener listener) {
        DownloadManager.getInstance().enqueue(record, listener);
    }

    public static void downloadFile(CacheRecord record, FileLoadListener listener) {
        DownloadManager.getInstance().enqueue(record, listener);
    }

    public static void cancelDownload(CacheRecord record) {
        DownloadManager.getInstance().cancel(record);
    }
}
