/*
 * Single-method callback that delivers one value of type T, as IConfig.getIpList does.
 */
package com.talreren.android.im.business.callback;

public interface ISimpleCallback<T> {
    void onCallback(T data);
}
