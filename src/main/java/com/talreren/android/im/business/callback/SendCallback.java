package com.talreren.android.im.business.callback;

/**
 * Result of sending one chat message.
 */
public interface SendCallback<T> {
    void onSuccess(T message);

    void onFailure(T message, int code, String msg);
}
