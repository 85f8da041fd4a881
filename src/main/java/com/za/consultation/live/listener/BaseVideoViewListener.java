/*
 * Receives controller errors as an app error type and a message.
 */
package com.za.consultation.live.listener;

public interface BaseVideoViewListener {

    void onError(int type, String message);
}
