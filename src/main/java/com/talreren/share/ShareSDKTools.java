/*
 * Starts MobSDK and then registers developer settings for two WeChat targets, chat and Moments.
 * Each target gets a map of string keys that is handed to ShareSDK under that platform's NAME.
 */
package com.talreren.share;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;

import java.util.HashMap;

public class ShareSDKTools {

    /**
     * MobSDK.init runs before the platform settings are registered. initPlatformDevInfo is also
     * public, so it can be run again on its own without re-initialising the SDK.
     */
    public static void initShareSDK(Context context) {
        MobSDK.init(context);
        initPlatformDevInfo();
    }

    public static void initPlatformDevInfo() {
        // Share sdk微信平台
        HashMap<String, Object> wechatHashMap = new HashMap<>();
        // The two maps differ only in Id and SortId ("1" here, "2" for Moments). Every value is a
        // string, including the "true" flags.
        wechatHashMap.put("Id", "1");
        wechatHashMap.put("SortId", "1");
        wechatHashMap.put("AppId", "YOUR_WECHAT_APP_ID");//微信分配的appid
        wechatHashMap.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        wechatHashMap.put("RedirectUrl", "http://www.sharesdk.cn");
        wechatHashMap.put("ShareByAppClient", "true");
        wechatHashMap.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(Wechat.NAME, wechatHashMap);

        // Share sdk微信朋友圈平台
        HashMap<String, Object> wechatMomentsHashMap = new HashMap<>();
        wechatMomentsHashMap.put("Id", "2");
        wechatMomentsHashMap.put("SortId", "2");
        wechatMomentsHashMap.put("AppId", "YOUR_WECHAT_APP_ID");//微信分配的appid
        wechatMomentsHashMap.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        wechatMomentsHashMap.put("RedirectUrl", "http://www.sharesdk.cn");
        wechatMomentsHashMap.put("ShareByAppClient", "true");
        wechatMomentsHashMap.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, wechatMomentsHashMap);
    }

}
