/*
 * Implemented by the app and handed to ZAPush.config. checkPackageName decides whether onReceive
 * is called, and isShowLog turns ZAPush's logging on or off.
 */
package com.talreren.push.config;

import android.content.Context;

/**
 * 推送的接入配置：收到的消息交给 onReceive，来自其它包的消息不处理
 */
public interface IConfig {

    void onReceive(Context context, String data);

    boolean checkPackageName(Context context, String pkgName);

    boolean isShowLog();
}
