/*
 * Generic callback: a result on success, or an error code and message on failure.
 */
package com.talreren.android.im.business.callback;

public interface ICallback<T> {
    void onSuccess(T data);

    void onFail(int errCode, String msg);
}
