/*
 * Push library configuration: received payloads go to PushNotifier with an empty source, only
 * messages for this app's package name are accepted, and library logging is off.
 */
package com.za.consultation.framework.push;

import android.content.Context;

import com.talreren.framework.device.DeviceInfo;
import com.talreren.push.config.IConfig;

/**
 * 功能：推送相关配置
 */
public class PushConfigImpl implements IConfig {
    private static final String TAG = "e";

    @Override
    public void onReceive(Context context, String data) {
        PushNotifier.getInstance().onPushReceived(context, data, "");
    }

    @Override
    public boolean checkPackageName(Context context, String pkgName) {
        return pkgName != null && pkgName.equals(DeviceInfo.getInstance().getPackageName());
    }

    @Override
    public boolean isShowLog() {
        return false;
    }

}
