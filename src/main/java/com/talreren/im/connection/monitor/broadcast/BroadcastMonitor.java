/*
 * Turns three kinds of system broadcast into calls on a Listener: connectivity, Wi-Fi network
 * state, and the screen and unlock events. A receiver is registered only between start() and
 * stop().
 */
package com.talreren.im.connection.monitor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

/**
 * Passes network, Wi-Fi and screen broadcasts to the client from start() until stop() unregisters it.
 */
public class BroadcastMonitor {
    public interface Listener {
        void onNetworkChange(Intent intent);

        void onWifiStateChange(Intent intent);

        void onBroadcast(Intent intent);
    }

    private final Context context;
    private final Listener listener;
    private BroadcastReceiver receiver;

    public BroadcastMonitor(Context context, Listener listener) {
        // The application context is used for both registerReceiver and unregisterReceiver, and
        // unregistration has to go through the same context that registered the receiver.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public synchronized void start() {
        // start() can be called repeatedly: while a receiver exists, it returns without
        // registering a second one.
        if (receiver != null) return;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Connectivity broadcasts go to onNetworkChange and Wi-Fi network state goes to
                // onWifiStateChange. The remaining filtered actions, ACTION_SCREEN_ON and
                // ACTION_USER_PRESENT, go to onBroadcast.
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) listener.onNetworkChange(intent);
                else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) listener.onWifiStateChange(intent);
                else listener.onBroadcast(intent);
            }
        };
        context.registerReceiver(receiver, filter);
    }

    public synchronized void stop() {
        if (receiver == null) return;
        context.unregisterReceiver(receiver);
        // The field is cleared so that a later start() registers a fresh receiver.
        receiver = null;
    }
}
