/*
 * Builds user agent headers for a request from the stored token cookie, and reads or clears that
 * token for the service host.
 */
package com.talreren.framework.request;

import android.text.TextUtils;

import com.talreren.framework.device.DeviceInfo;
import com.talreren.network.NetworkManager;
import com.talreren.network.ServerSetting;

import java.util.HashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class RequestHeaders {

    static HashMap<String, String> buildHeaders(HttpUrl url, boolean isNormalState) {
        // Takes the token from the cookie for the request URL's own domain, and passes an empty
        // token on as null.
        String token = NetworkManager.getCookieValue("token",
                NetworkManager.getUrlDomain(url));
        HashMap<String, String> headers = new HashMap<>();
        String userAgent = DeviceInfo.getInstance()
                .buildUserAgent(TextUtils.isEmpty(token) ? null : token, isNormalState);
        // Puts the same user agent string, with its single uuid and signature, under both header
        // names.
        headers.put("ua", userAgent);
        headers.put("User-Agent", userAgent);
        return headers;
    }


    /**
     * @return 获取本地存储的 token
     */
    public static synchronized String getToken() {
        // Unlike buildHeaders, reads the cookie for the configured service host, whichever host a
        // request targets.
        return NetworkManager.getCookieValue("token", NetworkManager.toCookieDomain(ServerSetting.host("edu.service.example")));
    }

    /**
     * 清除本地 Token
     */
    public static synchronized void clearToken() {
        // Synchronized on the class lock together with getToken, so a clear and a read never
        // interleave.
        NetworkManager.clearCookies();
    }


    /**
     * 检查是否已登录
     *
     * @return true:已登录
     */
    public static boolean hasToken() {
        Cookie tokenCookie = NetworkManager.getCookie("token", NetworkManager.toCookieDomain(ServerSetting.host("edu.service.example")));
        // True only when the cookie exists and its value is non-empty.
        return tokenCookie != null && !TextUtils.isEmpty(tokenCookie.value());
    }
}
