/*
 * Holds the lifecycle provider and sync flag that request builders share. bindLifecycle passes an
 * observable and the provider, which is null unless set, to LifecycleUtils.
 */
package com.talreren.network.rx;

import com.talreren.network.utils.LifecycleUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;

public class RxRequestBase {

    LifecycleProvider lifecycle;
    protected boolean sync = false;

    public RxRequestBase setLifecycle(LifecycleProvider lifecycle) {
        this.lifecycle = lifecycle;
        return this;
    }

    public RxRequestBase setSync(boolean sync) {
        this.sync = sync;
        return this;
    }

    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        return LifecycleUtils.bindLifecycle(observable, lifecycle);
    }

}
