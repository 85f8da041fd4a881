/*
 * Turns CONNECTIVITY_ACTION broadcasts into listener callbacks, but only when the network type has
 * actually changed. The constructor seeds lastNetworkType from NetworkUtils.getNetworkType, and
 * onReceive compares each new reading with it. After a change, both the stored type and the
 * disconnected flag are updated, so the next broadcast is compared against the latest state.
 */
package com.talreren.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 接收网络状态变化的BroadcastReceiver。如果我们需要在网络切换的时候做一些特定的业务，新建一个接口NetworkChangeListener
 * NetworkChangeListener中包含以下3个参数,onNetworkChanged(int whichNetworkType, boolean connected, boolean networkUnavailable)
 * 参数1：代表网络类型
 * 参数2：true代表当前网络可用，false代表当前网络不可用
 * 参数3：true代表当前网络由不可用到可用
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * 可用状态：由不可用到可用、网络切换
     * 不可用状态：由可用到不可用、网络切换
     */
    private int lastNetworkType = -1;//若网络不可用，则lastNetworkType = -1
    /**
     * Seeded by the constructor from the network state found at creation, so the first reconnect
     * after starting offline reports networkUnavailable as true.
     */
    private boolean wasDisconnected; //用来记录之前的网络状态，true代表之前的网络为不可用状态


    private NetworkChangeListener listener;

    public interface NetworkChangeListener {
        void onNetworkChanged(int whichNetworkType, boolean connected, boolean networkUnavailable);
    }

    public NetworkChangeReceiver(Context context, NetworkChangeListener listener) {
        lastNetworkType = NetworkUtils.getNetworkType(context);
        wasDisconnected = (lastNetworkType == -1);
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            int currentNetworkType = NetworkUtils.getNetworkType(context);
            // Repeated broadcasts with the same type are dropped, including repeats while offline
            // at -1.
            if (currentNetworkType != lastNetworkType) { //只有当网络类型改变的时候才会触发
                boolean connected = currentNetworkType != -1;
                if (listener != null) {
                    /**
                     * 之前网络不可用且当前网络可用时为true,否则为false
                     */
                    boolean networkUnavailable = wasDisconnected && connected;
                    listener.onNetworkChanged(currentNetworkType, connected, networkUnavailable);
                }
                // The stored state is updated even when listener is null.
                lastNetworkType = currentNetworkType;
                wasDisconnected = (lastNetworkType == -1);
            }
        }
    }
}
