package com.talreren.network.manager;

import com.talreren.network.ResponseCallback;
import com.talreren.network.fileLoad.callback.UploadCallback;
import com.talreren.network.fileLoad.upload.entity.UploadInfo;
import com.talreren.network.rx.RxRequest;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;

/**
 * One request: its source, then a callback that starts it. Unless it blocks, the request runs on
 * an io thread and the callback on the main thread; it ends with the lifecycle it is bound to.
 */
public class RequestManager {

    private final LifecycleProvider lifecycleProvider;
    private Observable observable;
    private UploadInfo uploadInfo;
    private boolean block;
    private boolean silent;
    private int retryCount = 3;

    public RequestManager(LifecycleProvider lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
    }

    public RequestManager api(Observable observable) {
        this.observable = observable;
        return this;
    }

    public RequestManager request(Observable observable) {
        return api(observable);
    }

    public RequestManager call(Observable observable) {
        return api(observable);
    }

    public RequestManager observable(Observable observable) {
        return api(observable);
    }

    public RequestManager setObservable(Observable observable) {
        return api(observable);
    }

    public RequestManager newCall(Observable observable) {
        return api(observable);
    }

    /**
     * The files are sent as multipart parts of the service call that uploadInfo makes.
     */
    public RequestManager upload(UploadInfo uploadInfo) {
        this.uploadInfo = uploadInfo;
        return this;
    }

    /**
     * @param block true: runs on the calling thread, which waits for the result
     */
    public RequestManager isBlock(boolean block) {
        this.block = block;
        return this;
    }

    /**
     * @param silent true: a failure reaches the callback only as onFinish
     */
    public RequestManager setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public RequestManager setRetry(boolean retry) {
        retryCount = retry ? 3 : 0;
        return this;
    }

    /**
     * Requests run in the order they come; the priority does not change it.
     */
    public RequestManager setPriority(int priority) {
        return this;
    }

    @SuppressWarnings("unchecked")
    public void callback(final ResponseCallback callback) {
        if (uploadInfo != null) {
            observable = uploadInfo.getApi(uploadInfo.buildBodies(callback instanceof UploadCallback ? (UploadCallback) callback : null));
        }
        ResponseCallback target = callback;
        if (silent && callback != null) {
            target = new ResponseCallback() {
                @Override
                public void onStart() {
                    callback.onStart();
                }

                @Override
                public void onNext(Object response) {
                    callback.onNext(response);
                }

                @Override
                public void onComplete() {
                    callback.onComplete();
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            };
        }
        RxRequest request = new RxRequest();
        request.setSource(observable).setRetryCount(retryCount);
        request.setLifecycle(lifecycleProvider);
        request.setSyncTyped(block).subscribe(target);
    }

    public void subscribe(ResponseCallback callback) {
        callback(callback);
    }

    public void enqueue(ResponseCallback callback) {
        callback(callback);
    }

    public void execute(ResponseCallback callback) {
        callback(callback);
    }
}
