package com.talreren.android.im.business.callback;

/**
 * Hands over the IM server's connect info (null when it could not be had).
 */
public interface ConnectCallback<T> {
    void onConnect(T info);
}
