/*
 * Gives presenters a main-thread Handler for delivering results, errors and arbitrary work from
 * any thread. Every post goes through the same handler, so cancelAll drops anything still queued.
 * A null callback or runnable is ignored rather than posted.
 */
package com.talreren.android.im.business.base;

import android.os.Handler;
import android.os.Looper;

import com.talreren.android.im.business.callback.ResultCallback;

public class BasePresenter<T> {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Passing null removes every pending callback and message on this handler, including queued
     * results not yet delivered.
     */
    public void cancelAll() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    protected void postResult(final ResultCallback<T> callback, final T data) {
        if (callback == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    protected void postError(final ResultCallback<T> callback, final int errorCode, final String errorMessage) {
        if (callback == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    protected void postRunnable(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        handler.post(runnable);
    }
}
