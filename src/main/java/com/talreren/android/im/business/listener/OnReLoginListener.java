/*
 * Callback with no arguments, notified when the SDK restarts.
 */
package com.talreren.android.im.business.listener;

/**
 * 重启SDK的监听
 */

public interface OnReLoginListener {

    void onReLogin();
}
