/*
 * Wraps a DataLoader in an RxJava Observable, runs it, and delivers its single result to a
 * ResultCallback. fromLoader must be called before execute, because execute subscribes to the
 * Observable that fromLoader builds. With the default flags, the loader runs on an io thread,
 * while onStart, onNext, onError and onComplete reach the callback on the Android main thread.
 * When the bound LifecycleProvider is an Activity or a Fragment, the stream is cut off at its
 * DESTROY event. subscribe, callback and start all forward to execute, and execute() forwards with
 * no callback.
 */
package com.talreren.framework.rx;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class ObservableRequest<T> {

    private Observable<T> observable;
    private LifecycleProvider lifecycle;

    /**
     * These flags pick schedulers in execute, where false means Schedulers.io and true means the
     * main thread; as set here, loading runs on io and delivery happens on main.
     */
    private boolean mainThreadSubscribe = false;
    private boolean mainThreadObserve = true;

    public ObservableRequest() {

    }

    public ObservableRequest<T> bindLifecycle(LifecycleProvider lifecycle) {
        this.lifecycle = lifecycle;
        return this;
    }

    public ObservableRequest<T> fromLoader(final DataLoader<T> loader) {
        observable = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                try {
                    T result = loader.load();
                    // A null result counts as failure, so the callback gets onError and never an
                    // onNext with null, which RxJava would reject anyway.
                    if (result != null) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Exception("Result is null!"));
                    }
                } catch (Exception ex) {
                    // Exceptions from load are sent to onError rather than thrown out of
                    // subscribe.
                    ex.printStackTrace();
                    emitter.onError(ex);
                }
            }
        });
        return this;
    }

    public void execute() {
        execute(null);
    }

    public void subscribe(ResultCallback<T> callback) {
        execute(callback);
    }

    public void callback(ResultCallback<T> callback) {
        execute(callback);
    }

    public void start(ResultCallback<T> callback) {
        execute(callback);
    }

    public void execute(ResultCallback<T> callback) {
        final CallbackObserver<T> observer = new CallbackObserver<T>(callback);
        // The lifecycle binding is composed before the schedulers are applied, and the result
        // replaces the stored Observable.
        observable = applyLifecycle(observable);
        observable
                .subscribeOn(mainThreadSubscribe ? AndroidSchedulers.mainThread() : Schedulers.io())
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(final Object o) throws Exception {
                        handleSubscribe((Disposable) o);
                    }

                    public void handleSubscribe(Disposable disposable) throws Exception {
                        // If the subscription is already disposed, onStart is skipped.
                        if (disposable.isDisposed()) {
                            return;
                        }
                        observer.notifyStart();
                    }
                })
                .subscribeOn(mainThreadObserve ? AndroidSchedulers.mainThread() : Schedulers.io())
                .unsubscribeOn(mainThreadSubscribe ? AndroidSchedulers.mainThread() : Schedulers.io())
                .observeOn(mainThreadObserve ? AndroidSchedulers.mainThread() : Schedulers.io())
                .subscribe(observer);
    }

    private Observable<T> applyLifecycle(Observable<T> originObservable) {

        if (lifecycle != null) {
            // Activity providers and both kinds of Fragment provider bind to DESTROY; any other
            // provider type, or no provider, leaves the stream unbound.
            if (lifecycle instanceof Activity) {
                return originObservable.compose(lifecycle.bindUntilEvent(ActivityEvent.DESTROY));
            }
            if (lifecycle instanceof Fragment || lifecycle instanceof android.app.Fragment) {
                return originObservable.compose(lifecycle.bindUntilEvent(FragmentEvent.DESTROY));
            }
        }
        return originObservable;
    }

    /**
     * Forwards each event to the callback and tolerates a null callback, as passed by execute(),
     * at every step.
     */
    public static class CallbackObserver<T> extends DisposableObserver<T> {

        private ResultCallback<T> callback;

        CallbackObserver(ResultCallback<T> callback) {
            this.callback = callback;
        }

        public void notifyStart() {
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onError(Throwable e) {
            // The error is printed even when a callback handles it.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (callback != null) {
                callback.onComplete();
            }
        }

        @Override
        public void onNext(T value) {
            if (callback != null) {
                callback.onNext(value);
            }
        }
    }

}
