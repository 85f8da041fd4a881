/*
 * Send-result callback that hands back the message entity on both success and failure.
 */
package com.talreren.android.im.business.callback;

public interface OnSendMessageCallback<T> {

    void onSuccess(T entity);

    void onFail(T entity, int errCode, String msg);
}
