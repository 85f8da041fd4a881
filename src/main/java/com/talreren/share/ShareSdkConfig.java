/*
 * Starts the share SDK and registers WeChat friends and WeChat Moments as share platforms. initSdk
 * initialises MobSDK with the given context, turns off its NLog logging, then calls
 * configureWechatPlatforms. That method gives each platform its own map of string settings under
 * the keys the SDK reads, and the two maps differ only in Id and SortId.
 */
package com.talreren.share;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.mob.tools.log.NLog;

import java.util.HashMap;

public class ShareSdkConfig {
    public static void initSdk(Context context) {
        //1.初始化SDK
        MobSDK.init(context);
        NLog.disable();
        //2.平台配置
        configureWechatPlatforms();
    }

    public static void configureWechatPlatforms() {
        //微信好友
        HashMap<String, Object> map = new HashMap<>();
        //平台编号，用于区分不同的第三方平台。
        map.put("Id", "1");
        //应用排序
        map.put("SortId", "1");
        //用开发者自己的appid
        map.put("AppId", "YOUR_WECHAT_APP_ID");
        //用开发者自己的appSecret
        map.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        map.put("RedirectUrl", "http://www.sharesdk.cn");
        //用客户端分享
        map.put("ShareByAppClient", "true");
        map.put("Enable", "true");
        // Registered under Wechat.NAME, the name ShareUtils looks up for both friend and mini
        // program shares.
        ShareSDK.setPlatformDevInfo(Wechat.NAME, map);
        //微信朋友圈
        HashMap<String, Object> map1 = new HashMap<>();
        // 平台编号
        map1.put("Id", "2");
        // 应用排序
        map1.put("SortId", "2");
        // 用开发者自己的appid
        map1.put("AppId", "YOUR_WECHAT_APP_ID");
        // 用开发者自己的appSecret
        map1.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        map1.put("RedirectUrl", "http://www.sharesdk.cn");
        // 用客户端分享
        map1.put("ShareByAppClient", "true");
        map1.put("Enable", "true");
        // Registered under WechatMoments.NAME, the name ShareUtils looks up for Moments shares.
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, map1);
    }
}
