/*
 * Maps ResponseCallback's start, complete and finish events onto onBegin, onCompleted and onEnd,
 * which subclasses override instead.
 */
package com.talreren.network;

/**
 * Callback in begin / next / completed / end terms.
 */
public abstract class Callback<T> extends ResponseCallback<T> {

    @Override
    public void onStart() {
        onBegin();
    }

    @Override
    public void onComplete() {
        onCompleted();
    }

    @Override
    public void onFinish() {
        onEnd();
    }

    public void onBegin() {
    }

    /**
     * Left empty, so unlike in ResponseCallback the response never reaches onResponse or
     * onSuccess; a subclass must override onNext to see it.
     */
    @Override
    public void onNext(T response) {
    }

    public void onCompleted() {
    }

    public void onEnd() {
    }
}
