package com.za.consultation.framework.network;

/**
 * Callback of a blocking request: onCompleted runs last, after the request ends either way.
 */
public abstract class ZANetworkBlockCallback<T extends ZAResponse> extends ZANetworkCallback<T> {

    @Override
    public void onFinish() {
        super.onFinish();
        onCompleted();
    }

    public void onCompleted() {
    }
}
