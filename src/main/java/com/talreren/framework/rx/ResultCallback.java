/*
 * A callback base whose methods do nothing; onError and onComplete both end in onTerminate, so
 * overriding either without calling super skips it.
 */
package com.talreren.framework.rx;

public class ResultCallback<T> {

    public void onStart() {
    }

    public void onNext(T result) {
    }

    public void onError(Throwable e) {
        onTerminate();
    }

    public void onComplete() {
        onTerminate();
    }

    public void onTerminate() {

    }

}
