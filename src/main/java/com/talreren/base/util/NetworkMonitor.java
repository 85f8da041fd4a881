/*
 * Registers a NetworkChangeReceiver for connectivity broadcasts on the given context, and
 * unregisters it later. register builds a new receiver on every call, so unregister should run
 * before registering again. unregister clears the receiver, so calling it a second time does
 * nothing.
 */
package com.talreren.base.util;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class NetworkMonitor {
    private Context context;
    private NetworkChangeReceiver receiver;

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    public void register(NetworkChangeReceiver.NetworkChangeListener listener) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is created even when context is null, but it is registered only with a
        // non-null context.
        receiver = new NetworkChangeReceiver(this.context, listener);
        if (context != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
