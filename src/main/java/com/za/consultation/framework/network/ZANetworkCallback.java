package com.za.consultation.framework.network;

import android.text.TextUtils;

import android.widget.Toast;

import com.talreren.network.NetworkManager;
import com.talreren.network.ResponseCallback;

/**
 * A request's events as begin, business success or error, network error and end.
 */
public abstract class ZANetworkCallback<T extends ZAResponse> extends ResponseCallback<T> {

    @Override
    public void onStart() {
        onBegin();
    }

    @Override
    public void onNext(T response) {
        if (response == null) {
            return;
        }
        if (!response.isError) {
            onBusinessSuccess(response);
        } else {
            onBusinessError(response.errorCode, response.errorMessage);
        }
    }

    @Override
    public void onFinish() {
        onEnd();
    }

    public void onBegin() {
    }

    public void onEnd() {
    }

    /**
     * The default only toasts a non-empty message.
     */
    public void onBusinessError(String errorCode, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(NetworkManager.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    public abstract void onBusinessSuccess(T response);
}
