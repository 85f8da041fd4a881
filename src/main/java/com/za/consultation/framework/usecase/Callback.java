/*
 * No-op lifecycle hooks for a use case; onError and onCompleted both fall through to onEnd, which
 * is the shared finishing step.
 */
package com.za.consultation.framework.usecase;

public class Callback<T> {

    public void onBegin() {

    }

    public void onEnd() {

    }

    public void onError(Throwable e) {
        onEnd();
    }

    public void onNext(T t) {

    }

    public void onCompleted() {
        onEnd();
    }
}
