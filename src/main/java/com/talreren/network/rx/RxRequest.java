/*
 * Configures one subscription of a source Observable: binds it to the lifecycle, applies
 * RetryPolicy, picks threads according to sync, and delivers events to a CallbackObserver wrapping
 * the caller's callback.
 */
package com.talreren.network.rx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.talreren.network.RetryPolicy;
import com.talreren.network.ResponseCallback;
import com.talreren.network.cookie.CallbackObserver;

public class RxRequest<T>  extends RxRequestBase {

    private Observable<T> source;
    private int retryCount = 3;

    @Override
    public RxRequestBase setSync(boolean sync) {
        return setSyncTyped(sync);
    }

    public RxRequest setSource(Observable<T> source) {
        this.source = source;
        return this;
    }

    public RxRequest setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public RxRequest<T> setSyncTyped(boolean sync) {
        super.setSync(sync);
        return this;
    }

    @SuppressWarnings("unchecked")
    public void subscribe(ResponseCallback<T> callback) {
        final CallbackObserver<T> observer = new CallbackObserver<>(callback);
        // Overwrites source with the bound version, so calling subscribe again binds the lifecycle
        // a second time.
        source = bindLifecycle(source);
        // Sync mode adds no schedulers, so onStart and the callbacks run on the subscribing thread
        // or wherever source emits.
        if (sync) {
            source
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Skips onStart when the subscription is already disposed. Because
                            // doOnSubscribe sits above retryWhen, each resubscription by a retry
                            // runs it again and calls onStart again.
                            if (disposable.isDisposed()) {
                                return;
                            }
                            observer.start();
                        }
                    })
                    .retryWhen(new RetryPolicy(observer, retryCount))
                    .subscribe(observer);
        } else {
            // The subscribeOn(io) nearest the source decides where the source is subscribed. The
            // later subscribeOn(mainThread) makes doOnSubscribe, and so onStart, run on the main
            // thread, and observeOn delivers onNext, onError and onComplete there too.
            source.subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (disposable.isDisposed()) {
                                return;
                            }
                            observer.start();
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryPolicy(observer, retryCount))
                    .subscribe(observer);
        }
    }
}
