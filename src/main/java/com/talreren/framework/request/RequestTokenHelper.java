/*
 * Singleton that builds header entries in key=value form, taking the token from UserPrefs rather
 * than from cookies.
 */
package com.talreren.framework.request;

import android.text.TextUtils;

import com.talreren.device.UserPrefs;
import com.talreren.framework.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一添加 token 获取
 */
public class RequestTokenHelper {
    
    private static RequestTokenHelper instance;
    
    public static synchronized RequestTokenHelper getInstance() {
        if (instance == null)
            instance = new RequestTokenHelper();
        return instance;
    }
    
    public List<String> getHeaderList() {
        String token = UserPrefs.getUserToken();
        List<String> list = new ArrayList<>();
        // The token entry is added only when the token is non-empty, but the ua entry always
        // follows. The token is passed to buildUserAgent as read, so an empty token is signed as
        // it is.
        if (!TextUtils.isEmpty(token))
            list.add("token=" + token);
        list.add("ua=" + DeviceInfo.getInstance().buildUserAgent(token));
        return list;
    }
}
