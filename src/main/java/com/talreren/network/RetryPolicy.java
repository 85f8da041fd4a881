package com.talreren.network;

import com.talreren.network.config.NetworkConfig;
import com.talreren.network.cookie.CallbackObserver;
import com.talreren.network.cookie.RetrofitManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Retries a request that failed on the network (not one the server answered), up to maxRetries
 * times, each after the configured delay and on a spare host when one answers.
 */
public class RetryPolicy implements Function<Observable<Throwable>, ObservableSource<?>> {

    private final CallbackObserver observer;
    private final int maxRetries;
    private int retries;

    public RetryPolicy(CallbackObserver observer, int maxRetries) {
        this.observer = observer;
        this.maxRetries = maxRetries;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable e) {
                NetworkConfig config = NetworkManager.getConfig();
                if (config == null || !config.shouldRetryOnFailure() || !(e instanceof IOException)
                        || retries >= maxRetries || observer.isDisposed()) {
                    return Observable.error(e);
                }
                retries++;
                RetrofitManager.getInstance().switchToSpareHost();
                return Observable.timer(config.getRetryDelay(), TimeUnit.MILLISECONDS);
            }
        });
    }
}
