/*
 * Declares every hook the networking layer reads for one client: base host, per-URL default
 * headers, request recording, DNS resolution, cookie storage, logging switches, retry and timeout
 * values, and interceptor lists. Implementations may return null from the list and host getters.
 */
package com.talreren.network.config;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public interface NetworkConfig {

    String getBaseHost();

    HashMap<String, String> getDefaultHeaders(HttpUrl httpUrl);

    /**
     * LoggingInterceptor passes a null responseDetail, the thrown exception and code -1 when a
     * call fails.
     */
    void recordRequest(String requestMethod, String requestUrl, long costTime, String requestDetail, String responseDetail, Exception e, int code);

    void onResponseBody(String data);

    /**
     * DnsResolver treats a null or empty list as "use the system resolver".
     */
    List<InetAddress> resolveHost(String hostname);

    void saveCookies(List<Cookie> cookies, HttpUrl httpUrl);

    List<Cookie> loadCookies(HttpUrl httpUrl);

    String[] getHosts();

    void onHttpLog(String entry);

    boolean isDnsLogEnabled();

    boolean shouldRetryOnFailure();

    boolean isGzipEnabled();

    int getConnectTimeout();

    int getReadTimeout();

    int getWriteTimeout();

    int getRetryDelay();

    List<Interceptor> getNetworkInterceptors();

    List<Interceptor> getInterceptors();

}
