/*
 * Classifies the device's current connection as Wi-Fi, 2G, 3G, 4G or unknown. The one-argument
 * getNetworkType picks a NetworkInfo and passes it to the two-argument overload. On Android 7.0
 * and later it takes the first connected network; before that it takes the active network. The
 * overload maps the connection type and mobile subtype to the int constants. isNetworkTypeWifi
 * compares that result with NETWORK_TYPE_WIFI.
 */
package com.talreren.lib.media.player.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DeviceUtils {
    /**
     * Return codes of getNetworkType; note that 2G is 0, so zero is a real type and only -1 means
     * unknown.
     */
    public static final int NETWORK_TYPE_UNKNOWN = -1;
    public static final int NETWORK_TYPE_3G = 1;
    public static final int NETWORK_TYPE_2G = 0;
    public static final int NETWORK_TYPE_4G = 2;
    public static final int NETWORK_TYPE_WIFI = 3;

    /**
     * Marker with source retention and no members, so it has no runtime effect and does not limit
     * the values getNetworkType returns.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkType {
    }

    /**
     * Null or disconnected info, or a connection that is neither Wi-Fi nor mobile, all yield
     * NETWORK_TYPE_UNKNOWN. The manager is only null-checked here and not used further.
     */
    public static int getNetworkType(Context context, NetworkInfo info) {
        //获取连接管理器对象
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return NETWORK_TYPE_UNKNOWN;
        }

        if (info != null && info.isConnected()) {
            //判断是否是wifi模式
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_TYPE_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Known subtypes map directly: for example, NETWORK_TYPE_LTE gives 2 (4G), EDGE
                // gives 0 (2G) and UMTS gives 1 (3G).
                switch (info.getSubtype()) {
                    //3G
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return NETWORK_TYPE_3G;

                    //2G
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return NETWORK_TYPE_2G;
                    //4G
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NETWORK_TYPE_4G;
                    // Unlisted subtypes fall back to a case-insensitive match of the subtype name
                    // against three 3G standard names; any other name breaks out of the switch to
                    // unknown.
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        String subtypeName = info.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            return NETWORK_TYPE_3G;
                        }
                        break;
                }
            }
        }
        return NETWORK_TYPE_UNKNOWN;
    }

    @NetworkType
    public static int getNetworkType(Context context) {
        //获取连接管理器对象
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return NETWORK_TYPE_UNKNOWN;
        }
        // 判断版本是否是安卓7.0以上
        NetworkInfo activeNetInfo;
        // The loop stops at the first connected network. If none is connected, activeNetInfo holds
        // the last network's info, or null when there are no networks, and the overload reports
        // either as unknown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //适配安卓7.0以上
            activeNetInfo = null;
            for (Network network : mConnectivityManager.getAllNetworks()) {
                activeNetInfo = mConnectivityManager.getNetworkInfo(network);
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    break;
                }
            }
        } else {//活动网络的信息
            // May be null when there is no active network; the overload treats null as unknown.
            activeNetInfo = mConnectivityManager.getActiveNetworkInfo();
        }
        return getNetworkType(context, activeNetInfo);
    }

    /**
     * 判断当前网络是否为WIFI
     */
    public static boolean isNetworkTypeWifi(Context context) {
        // True only for a Wi-Fi classification; unknown or any mobile type gives false.
        return NETWORK_TYPE_WIFI == getNetworkType(context);
    }
}
