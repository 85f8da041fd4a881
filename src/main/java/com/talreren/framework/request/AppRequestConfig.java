/*
 * Network configuration for the app's service. It adds signed user agent headers to each request,
 * decides which URLs receive device identifiers, and checks each response body for a few server
 * error codes. Headers come from RequestHeaders, and shouldSendDeviceIds supplies the
 * isNormalState flag passed down to DeviceInfo. Response bodies are parsed again as ApiResponse
 * only to read errorCode and errorMessage; a matching code posts an EventMessage on the bus and
 * sends a monitor report.
 */
package com.talreren.framework.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talreren.base.util.StringUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.bus.EventMessage;
import com.talreren.log.Logger;
import com.talreren.network.ServerSetting;
import com.talreren.network.config.DefaultNetworkConfig;
import com.talreren.statistics.event.ExpReporter;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class AppRequestConfig extends DefaultNetworkConfig {
    /**
     * Declared volatile so that a value set through setTokenEnabled is visible to other threads
     * that build headers.
     */
    private volatile boolean tokenEnabled = false;

    @Override
    public List<InetAddress> resolveHost(String hostname) {
        return null;
    }

    @Override
    public String[] getHosts() {
        return null;
    }

    @Override
    public boolean isDnsLogEnabled() {
        return false;
    }

    @Override
    public HashMap<String, String> getDefaultHeaders(HttpUrl httpUrl) {
        HashMap<String, String> defaultHeaders = super.getDefaultHeaders(httpUrl);
        // The superclass headers are added first, so RequestHeaders' entries replace any headers
        // with the same key.
        defaultHeaders.putAll(RequestHeaders.buildHeaders(httpUrl, shouldSendDeviceIds(httpUrl)));
        return defaultHeaders;
    }

    private boolean shouldSendDeviceIds(HttpUrl httpUrl) {
        String url = httpUrl.toString();
        if (tokenEnabled) {
            // With tokens enabled, only the log transfer URL goes without device ids, and only
            // while a token is stored.
            return !(!TextUtils.isEmpty(url) && url.contains("log/logTransferDc.do") && RequestHeaders.hasToken());
        } else if (!TextUtils.isEmpty(url)) {
            // Otherwise, any URL containing one of excludedPaths, for example one ending in
            // business/advert/adverts.do, goes without device ids; an empty URL keeps them.
            for (String path : excludedPaths) {
                if (url.contains(path)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public String getBaseHost() {
        return ServerSetting.host("edu.service.example");
    }

    @Override
    public boolean shouldRetryOnFailure() {
        return true;
    }

    public boolean isTokenEnabled() {
        return tokenEnabled;
    }

    public void setTokenEnabled(boolean tokenEnabled) {
        this.tokenEnabled = tokenEnabled;
    }

    @Override
    public void onResponseBody(String json) {
        try {
            Gson gson = new Gson();
            // Parses with the raw ApiResponse class, so data stays untyped and only the error
            // fields are read.
            ApiResponse apiResponse = gson.fromJson(json, ApiResponse.class);
            handleErrorCode(apiResponse.errorCode, apiResponse.errorMessage);
        } catch (Exception e) {
            // A body that is not JSON, or an empty body for which Gson returns null, ends up here
            // and is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void saveCookies(List<Cookie> cookies, HttpUrl httpUrl) {
        super.saveCookies(cookies, httpUrl);
    }

    @Override
    public List<Cookie> loadCookies(HttpUrl httpUrl) {
        return super.loadCookies(httpUrl);
    }

    private void handleErrorCode(String errorCode, String errorMessage) {
        // A null or empty code skips error handling, and any code not listed below is ignored.
        if (StringUtils.isEmpty(errorCode)) {
            return;
        }
        switch (errorCode) {
            case "-00003":
            case "-00004":
                // Posts the message before reporting. For errorCode -00004 and errorMessage m, the
                // report text is "code=-00004,msg=m".
                postToast(errorMessage);
                ExpReporter.create().setExpParams2("app_request_monitor")
                        .setExpParams3("code=" + errorCode + ",msg=" + errorMessage).reportAndUpload();
                break;
            case "-00015":
                // For this code the report is sent before the message is posted.
                ExpReporter.create().setExpParams2("app_request_monitor")
                        .setExpParams3("code=" + errorCode + ",msg=" + errorMessage).reportAndUpload();
                postLogout(errorMessage);
                break;
        }
    }

    private void postToast(String errorMessage) {
        EventBusUtils.post(new EventMessage(errorMessage));
    }

    private void postLogout(String errorMessage) {
        EventBusUtils.post(new EventMessage(errorMessage));
    }

    @Override
    public boolean isGzipEnabled() {
        return true;
    }

    @Override
    public void recordRequest(String method, String url, long duration, String requestDetail, String responseDetail, Exception exception, int code) {
        // Only the exception goes to the logger; method, url, duration, details and code are not
        // recorded.
        Logger.debug(exception);
    }

    /**
     * Each entry is matched as a substring anywhere in the full URL, including its query string.
     */
    private static final String[] excludedPaths = {
            "admin/checkIfToUploadLog.do",
            "/client/config/emotion.json",
            "log/logTransferDc.do",
            "business/advert/adverts.do"
    };
}
