/*
 * Base callback that routes a network response by outcome: success goes to the subclass's
 * onSuccess, a server-flagged error goes to onServerError, and a null response or transport
 * failure goes to onError. onError logs the error and shows a generic network toast. notifyError
 * lets subclasses reach ResponseCallback's handling without either of those.
 */
package com.talreren.framework.request;

import android.text.TextUtils;

import com.talreren.BaseApplication;
import com.talreren.applog.LoggerFactory;
import com.talreren.base.util.ToastUtils;
import com.talreren.log.Logger;
import com.talreren.network.ResponseCallback;

public abstract class BaseResponseHandler<T extends ApiResponse> extends ResponseCallback {
    @Override
    public void onResponse(Object response) {
        // Because T is erased, the cast is checked only against ApiResponse at runtime.
        handleResponse((T) response);
    }

    public void handleResponse(T response) {
        if (response != null) {
            if (!response.isError) {
                onSuccess(response);
            } else {
                onServerError(response.errorCode, response.errorMessage);
            }
        } else {
            onError(new Throwable("response is null"));
        }
    }

    public abstract void onSuccess(T response);

    public void onServerError(String code, String errorMessage) {
        // A non-empty message is shown as a toast and then passed to onError, which shows the
        // generic toast too, so the user sees two toasts.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showText(BaseApplication.getAppContext(), errorMessage);
            onError(new Throwable(errorMessage));
        } else {
            onError(new Throwable(""));
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        if (t != null) {
            Logger.error(t);
            LoggerFactory.create("login").info(t.toString());
        }
        ToastUtils.showText(BaseApplication.getAppContext(), "网络好像出问题了哦");
    }

    protected void notifyError(Throwable t) {
        // Calls only ResponseCallback's handling and skips this class's logging and toast.
        super.onError(t);
    }
}
