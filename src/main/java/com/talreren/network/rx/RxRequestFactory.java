/*
 * Produces RxRequest builders bound to a lifecycle provider. The provider goes to the first
 * request only, because the field is nulled afterwards.
 */
package com.talreren.network.rx;

import io.reactivex.Observable;

public class RxRequestFactory {
    private com.trello.rxlifecycle3.LifecycleProvider lifecycle;

    public RxRequestFactory(com.trello.rxlifecycle3.LifecycleProvider lifecycle) {
        this.lifecycle = lifecycle;
    }

    public <T> RxRequest<T> request(Observable<T> observable) {
        RxRequest<T> request = new RxRequest<>();
        request.setSource(observable).setLifecycle(lifecycle);
        lifecycle = null;
        return request;
    }
}
