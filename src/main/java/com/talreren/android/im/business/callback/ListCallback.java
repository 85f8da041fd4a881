/*
 * Callback that reports either a success result or a failure carrying a result, a code and a
 * message.
 */
package com.talreren.android.im.business.callback;

/**
 * 功能：请求回调
 */
public interface ListCallback<T> {

    void onSuccess(T result);

    void onFailure(T result, int code, String msg);
}
