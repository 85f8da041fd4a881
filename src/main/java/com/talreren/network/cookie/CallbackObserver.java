/*
 * Adapts RxJava observer events to a ResponseCallback and does nothing when the callback is null.
 * Each terminal event is followed by onFinish, after either onError or onComplete, while onStart
 * is not tied to any Rx event and fires only when start() is called.
 */
package com.talreren.network.cookie;

import com.talreren.network.ResponseCallback;

import io.reactivex.observers.DisposableObserver;

public class CallbackObserver<T> extends DisposableObserver<T> {

    private ResponseCallback<T> callback;
    private boolean paused;

    public CallbackObserver(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    public void start() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (callback != null) {
            callback.onError(e);
            callback.onFinish();
        }
    }

    @Override
    public void onComplete() {
        if (callback != null) {
            callback.onComplete();
            callback.onFinish();
        }
    }



    @Override
    public void onNext(T o) {
        if (callback != null) {
            callback.onNext(o);
        }
    }


    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }
}
