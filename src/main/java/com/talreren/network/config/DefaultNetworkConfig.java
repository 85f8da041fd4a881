/*
 * Supplies a NetworkConfig whose default headers, flags and timing values are fixed numbers, while
 * its host, DNS, cookie-loading, host-list and interceptor getters return null. Its recording,
 * body, logging and cookie-saving callbacks do nothing. A subclass can override just the hooks it
 * needs and inherit the rest.
 */
package com.talreren.network.config;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public class DefaultNetworkConfig implements NetworkConfig {

    @Override
    public String getBaseHost() {
        return null;
    }

    @Override
    public HashMap<String, String> getDefaultHeaders(HttpUrl url) {
        // A new map is built on each call, so a caller that adds or removes entries does not
        // change the headers given for later URLs; the url argument is not read.
        HashMap<String, String> defaultHeaders = new HashMap<>();
        defaultHeaders.put("Accept-Charset", "UTF-8,*;q=0.5");
        defaultHeaders.put("Cache-Control", "no-cache");
        defaultHeaders.put("Connection", "Keep-Alive");
        return defaultHeaders;
    }

    @Override
    public void recordRequest(String requestMethod, String requestUrl, long costTime, String requestDetail, String responseDetail, Exception e, int code) {
    }

    @Override
    public void onResponseBody(String data) {
    }


    @Override
    public List<InetAddress> resolveHost(String hostname) {
        return null;
    }


    @Override
    public void saveCookies(List<Cookie> cookies, HttpUrl httpUrl) {

    }

    @Override
    public List<Cookie> loadCookies(HttpUrl httpUrl) {
        return null;
    }

    @Override
    public String[] getHosts() {
        return null;
    }

    @Override
    public void onHttpLog(String entry) {

    }

    @Override
    public boolean isDnsLogEnabled() {
        return false;
    }

    @Override
    public boolean shouldRetryOnFailure() {
        // Failed requests are retried by default; getRetryDelay gives the pause between attempts.
        return true;
    }

    @Override
    public boolean isGzipEnabled() {
        return true;
    }

    @Override
    public int getConnectTimeout() {
        // The connect timeout is 15000, the shortest of the three timeouts.
        return 15000;
    }

    @Override
    public int getReadTimeout() {
        // 2 * 60000 = 120000, which is eight times the connect timeout.
        return 2 * 60000;
    }

    @Override
    public int getWriteTimeout() {
        // 10 * 60000 = 600000, five times the read timeout, leaving room for large uploads.
        return 10 * 60000;
    }

    @Override
    public int getRetryDelay() {
        return 1000;
    }


    @Override
    public List<Interceptor> getInterceptors() {
        return null;
    }

    @Override
    public List<Interceptor> getNetworkInterceptors() {
        return null;
    }
}
