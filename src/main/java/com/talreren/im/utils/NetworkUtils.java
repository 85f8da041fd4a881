/*
 * Reads the device's active network through ConnectivityManager and reports it two ways: as a
 * connected flag with a readable reason, and as a short type label. The label path calls the
 * private speed check only for mobile networks with no default proxy host. That check uses the
 * TelephonyManager subtype to pick between the fast and slow labels. Nothing is cached; each call
 * queries the system services afresh.
 */
package com.talreren.im.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 网络策略类
 */
public class NetworkUtils {

    private static final String TAG = "d";

    /**
     * 网络状态封装类
     */
    public static class NetworkStatus {
        public boolean connected;
        public String message;

        public NetworkStatus(boolean connected, String message) {
            this.connected = connected;
            this.message = message;
        }
    }

    /**
     * 获取当前网络状态
     */
    public static NetworkStatus getNetworkStatus(Context context) {
        ConnectivityManager mConnectivityManager;
        NetworkInfo mNetworkInfo;
        // Checks run in order (context, service, active network), and the first one missing names
        // itself in the message.
        if (context == null) {
            return new NetworkStatus(false, "context is null");
        }
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (mConnectivityManager == null) {
            return new NetworkStatus(false, "mConnectivityManager is null");
        }
        mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

        if (mNetworkInfo == null) {
            return new NetworkStatus(false, "isNetworkConnected() mNetworkInfo is null");
        }

        if (ConnectivityManager.TYPE_MOBILE == mNetworkInfo.getType()) {
            if (mNetworkInfo.isConnected()) {
                return new NetworkStatus(true, "网络连接类型为：TYPE_MOBILE, 网络连接状态CONNECTED成功！");
            } else {
                return new NetworkStatus(false, "网络连接类型为：TYPE_MOBILE, 网络连接状态:" + mNetworkInfo.getState() + ",失败！");
            }
        } else if (ConnectivityManager.TYPE_WIFI == mNetworkInfo.getType()) {
            if (mNetworkInfo.isConnected()) {
                return new NetworkStatus(true, "网络连接类型为：TYPE_WIFI, 网络连接状态CONNECTED成功！");
            } else {
                return new NetworkStatus(false, "网络连接类型为：TYPE_WIFI, 网络连接状态:" + mNetworkInfo.getState() + ",失败！");
            }
        } else {
            // Any other active type, such as Ethernet, counts as not connected, and the message
            // carries the raw numeric type.
            return new NetworkStatus(false, "网络连接类型为：" + mNetworkInfo.getType());
        }
    }

    /**
     * Returns one of disconnect, wifi, wap, eg, 2g or unknown. Context must be non-null, since it
     * is used without a check. A missing or not yet connected network leaves the default
     * disconnect.
     */
    public static String getNetworkTypeName(Context context) {
        String netType = "disconnect";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return netType;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            String typeName = info.getTypeName();
            if ("WIFI".equalsIgnoreCase(typeName)) {
                netType = "wifi";
            } else if ("MOBILE".equalsIgnoreCase(typeName)) {
                // A non-empty default proxy host marks the mobile link as wap before the speed
                // check runs, so a proxied LTE connection still reports wap.
                if (!TextUtils.isEmpty(Proxy.getDefaultHost())) {
                    netType = "wap";
                } else {
                    // For example, LTE with no proxy gives eg, while EDGE or an unknown subtype
                    // gives 2g.
                    boolean ismobilDataFast = isMobileDataFast(context);
                    if (ismobilDataFast) {
                        netType = "eg";
                    } else {
                        netType = "2g";
                    }
                }
            } else {
                netType = "unknown";
            }
        }
        return netType;
    }

    /**
     * 判断当前移动网络是否为较快的网络类型
     */
    private static boolean isMobileDataFast(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager == null) {
            return false;
        }
        boolean isFast = false;
        switch (mTelephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_HSDPA:// HSDPA
            case TelephonyManager.NETWORK_TYPE_HSPA:// HSPA
            case TelephonyManager.NETWORK_TYPE_HSUPA:// HSUPA
            case TelephonyManager.NETWORK_TYPE_UMTS:// 3G
            case TelephonyManager.NETWORK_TYPE_EVDO_0:// EVDO
            case TelephonyManager.NETWORK_TYPE_EVDO_A:// evdo_a 0和A都是EVDO
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:// EDGE
            case TelephonyManager.NETWORK_TYPE_GPRS:// gprs 2G
                isFast = false;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:// CDMA
            case TelephonyManager.NETWORK_TYPE_1xRTT: // 1xRTT
            case TelephonyManager.NETWORK_TYPE_IDEN: // IDEN (专有网）
                isFast = false;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:// lte
            case TelephonyManager.NETWORK_TYPE_EHRPD:// ehrpd
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // EVDO rev.B
            case TelephonyManager.NETWORK_TYPE_HSPAP: // HSPA+
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:// unknown
            default:
                isFast = false;
                break;
        }

        return isFast;
    }

}
