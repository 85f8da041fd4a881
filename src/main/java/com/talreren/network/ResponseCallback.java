package com.talreren.network;

/**
 * Receives one request's events: onStart, then onNext with the parsed body, then onComplete or
 * onError, then onFinish.
 */
public abstract class ResponseCallback<T> {

    public void onStart() {
    }

    public void onNext(T response) {
        onResponse(response);
    }

    @SuppressWarnings("unchecked")
    public void onResponse(Object response) {
        onSuccess((T) response);
    }

    public void onSuccess(T response) {
    }

    public void onError(Throwable t) {
    }

    public void onComplete() {
    }

    public void onFinish() {
    }
}
