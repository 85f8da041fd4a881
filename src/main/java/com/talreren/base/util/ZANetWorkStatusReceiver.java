/*
 * Turns connectivity broadcasts into a callback that fires only when the network type from
 * NetworkUtils changes, with -1 meaning no connection. The constructor seeds the last-known type,
 * so a broadcast that repeats the current state after registration is ignored.
 */
package com.talreren.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 网络状态变化广播接收器
 */
public class ZANetWorkStatusReceiver extends BroadcastReceiver {

    /** 上一次网络状态 */
    private int beforeState = -1;
    /** 上一次是否断开连接？ */
    private boolean isBeforeDisConnect;

    private NetWorkStatusChangeBroadcastReceiver mNetWorkStatusChangeBroadcastReceiver;

    public ZANetWorkStatusReceiver(Context context, NetWorkStatusChangeBroadcastReceiver netWorkStatusChangeBroadcastReceiver) {
        this.beforeState = NetworkUtils.getNetworkType(context);
        // A value of -1 from getNetworkType is treated as disconnected.
        this.isBeforeDisConnect = (this.beforeState == -1);
        this.mNetWorkStatusChangeBroadcastReceiver = netWorkStatusChangeBroadcastReceiver;
    }

    public interface NetWorkStatusChangeBroadcastReceiver {
        /**
         * 网络状态改变回调
         *
         * @param networkType 网络类型
         *
         * @param isNetworkConnected 是否联网
         *
         * @param isNetWorkReConnected 网络是否处于重新连接过程？
         */
        void netWorkStatusChange(int networkType, boolean isNetworkConnected, boolean isNetWorkReConnected);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int currentState = NetworkUtils.getNetworkType(context);
            if (currentState != beforeState) { // 状态变化时

                boolean isNetworkConnected = (currentState != -1);
                if (null != mNetWorkStatusChangeBroadcastReceiver) {
                    // The third flag is true only when the previous state was -1 and the new one
                    // is not: -1 then 1 gives (1, true, true), while 1 then 0 gives (0, true,
                    // false).
                    mNetWorkStatusChangeBroadcastReceiver.netWorkStatusChange(currentState, isNetworkConnected,
                            (isBeforeDisConnect && isNetworkConnected));
                }

                // The state is advanced after the callback, and also when no callback is set, so
                // the next comparison uses this broadcast's type.
                beforeState = currentState;
                isBeforeDisConnect = (beforeState == -1);
            }
        }
    }

}
