/*
 * Reports device and app information. The identifier methods return ANDROID_ID from secure
 * settings. Display and status-bar values come from the Context's resources or from DensityUtils.
 * Version code comes from the package manager, and the network methods delegate to NetworkUtils.
 */
package com.talreren.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 设备标识：ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        // getImei and getSerialNumber return this same value, so callers get one identifier under
        // three names.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 应用拿不到 IMEI 与序列号，都用设备标识
     */
    public static String getImei(Context context) {
        return getDeviceId(context);
    }

    public static String getSerialNumber(Context context) {
        return getDeviceId(context);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getStatusBarHeight(Context context) {
        return DensityUtils.statusBarHeight(context);
    }

    public static int getVersionCode(Context context) {
        try {
            // Reads the int version code of this app's own package; a NameNotFoundException gives
            // 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }
}
