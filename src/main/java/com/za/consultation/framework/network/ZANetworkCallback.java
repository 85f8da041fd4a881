package com.za.consultation.framework.network;

import android.text.TextUtils;

import android.widget.Toast;

import com.talreren.framework.request.ApiResponse;
import com.talreren.network.NetworkManager;
import com.talreren.network.ResponseCallback;

/**
 * A request's events as begin, business success or error, network error and end.
 */
public abstract class ZANetworkCallback<T extends ZAResponse> extends ResponseCallback<ApiResponse> {

    @Override
    public void onStart() {
        onBegin();
    }

    @Override
    public void onNext(ApiResponse response) {
        if (response == null) {
            return;
        }
        if (!response.isError) {
            onBusinessSuccess(asZAResponse(response));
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

    /**
     * The services' calls answer with the ApiResponse that the converter builds; the callbacks
     * read the same wrapper as a ZAResponse.
     */
    @SuppressWarnings("unchecked")
    private T asZAResponse(ApiResponse response) {
        if (response instanceof ZAResponse) {
            return (T) response;
        }
        ZAResponse copy = new ZAResponse();
        copy.isError = response.isError;
        copy.errorCode = response.errorCode;
        copy.errorMessage = response.errorMessage;
        copy.data = response.data;
        return (T) copy;
    }
}
