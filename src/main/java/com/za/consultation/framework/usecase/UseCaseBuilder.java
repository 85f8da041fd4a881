/*
 * Fluent builder: set the lifecycle provider and the use case, then callback() builds and
 * subscribes the Observable. useCase must be set before callback runs, because exe is read inside
 * subscribe on the io thread. Anything exe throws, including a missing use case, reaches onError.
 */
package com.za.consultation.framework.usecase;

import com.talreren.network.utils.LifecycleUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs one use case on an io thread and hands its result to the callback on the main thread; a
 * null result skips onNext. The work ends with the lifecycle it is bound to.
 */
public class UseCaseBuilder<T> {

    private LifecycleProvider lifecycleProvider;
    private UseCase<T> useCase;

    public UseCaseBuilder<T> setLifecycleProvider(LifecycleProvider lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
        return this;
    }

    public UseCaseBuilder<T> exe(UseCase<T> useCase) {
        this.useCase = useCase;
        return this;
    }

    /**
     * Starts the use case; callback may be null.
     */
    public void callback(final Callback<T> callback) {
        // Nothing runs until the subscribe below. Each call to callback builds a fresh Observable,
        // so the use case runs once per call.
        Observable<T> observable = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                T result = useCase.exe();
                // RxJava 2 cannot emit null, so a null result goes straight to onComplete. The
                // callback then sees only onBegin and onCompleted.
                if (result != null) {
                    emitter.onNext(result);
                }
                emitter.onComplete();
            }
        });
        // subscribeOn moves exe onto an io thread, and observeOn delivers onNext, onError and
        // onComplete on the main thread.
        LifecycleUtils.bindLifecycle(observable, lifecycleProvider)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // observeOn does not move onSubscribe, so onBegin runs on the thread that
                        // called callback, before exe starts.
                        if (callback != null) {
                            callback.onBegin();
                        }
                    }

                    @Override
                    public void onNext(T t) {
                        if (callback != null) {
                            callback.onNext(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace is printed even when no callback is given.
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext for a non-null result, or alone for a null one. It
                        // never runs after onError.
                        if (callback != null) {
                            callback.onCompleted();
                        }
                    }
                });
    }
}
