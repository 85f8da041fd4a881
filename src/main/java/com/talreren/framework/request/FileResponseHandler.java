/*
 * File-load callback that routes ApiResponse results like BaseResponseHandler but more quietly. A
 * null response is dropped, and a server error only shows its message as a toast without reaching
 * onError. A transport failure still shows a generic network toast after the listener's own
 * handling.
 */
package com.talreren.framework.request;

import android.text.TextUtils;

import com.talreren.BaseApplication;
import com.talreren.base.util.ToastUtils;
import com.talreren.network.fileLoad.listener.BaseFileLoadListener;

public abstract class FileResponseHandler<T extends ApiResponse> extends BaseFileLoadListener {
    @Override
    public void onResponse(Object response) {
        handleResponse((T) response);
    }


    public void handleResponse(T response) {
        if (response != null) {
            if (!response.isError) {
                onSuccess(response);
            } else {
                onServerError(response.errorCode, response.errorMessage);
            }
        }
    }

    public void onServerError(String code, String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showText(BaseApplication.getAppContext(), errorMessage);
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        ToastUtils.showText(BaseApplication.getAppContext(), "网络好像出问题了哦");
    }

    public abstract void onSuccess(T response);
}
