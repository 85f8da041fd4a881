/*
 * Callback that reports either a success result or an error code with its message.
 */
package com.talreren.android.im.business.callback;

/**
 * 功能：结果回调
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(int code, String error);
}
