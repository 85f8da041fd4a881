/*
 * Builds an ObservableRequest bound to a LifecycleProvider held only through a WeakReference, so
 * the factory does not keep the provider alive. create binds the provider, or null if it was
 * collected, and attaches the loader; withLoader, dataLoader and load all call create.
 */
package com.talreren.framework.rx;

import com.trello.rxlifecycle3.LifecycleProvider;

import java.lang.ref.WeakReference;

public class RequestFactory {

    private WeakReference<LifecycleProvider> lifecycle;

    public RequestFactory(LifecycleProvider lifecycle) {
        this.lifecycle = new WeakReference<>(lifecycle);
    }

    public <T> ObservableRequest<T> create(DataLoader<T> loader) {
        ObservableRequest<T> request = new ObservableRequest<>();
        request.bindLifecycle(lifecycle.get())
                .fromLoader(loader);
        // The reference field is cleared once a request is built, so each factory supports one
        // create call.
        lifecycle = null;
        return request;
    }

    public <T> ObservableRequest<T> withLoader(DataLoader<T> loader) {
        return create(loader);
    }

    public <T> ObservableRequest<T> dataLoader(DataLoader<T> loader) {
        return create(loader);
    }

    public <T> ObservableRequest<T> load(DataLoader<T> loader) {
        return create(loader);
    }

}
