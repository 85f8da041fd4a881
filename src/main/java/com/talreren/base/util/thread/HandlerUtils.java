/*
 * Supplies Android Handlers: one shared Handler on the main looper, created once in the static
 * initializer, and a new background Handler per request, each on its own freshly started
 * HandlerThread. toMainThread runs work inline when the caller's thread id matches
 * UIUtils.getMainTid() and posts it to the main handler otherwise, while the delayed variant
 * always posts.
 */
package com.talreren.base.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.talreren.base.util.UIUtils;

public class HandlerUtils {

    private static Handler mMainThreadHandler;

    static {
        mMainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取非主线程的Handler，用于处理耗时长的任务
     */
    public static Handler getThreadHandler(String threadName) {
        HandlerThread handlerThread = new HandlerThread(threadName);
        // The thread must be started before getLooper, which blocks until its looper is ready;
        // each call leaves a new thread running until its looper is quit.
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        return handler;
    }

    /**
     * 当前线程是否主线程，是的话直接执行，不是的话调用主线程的Handler执行
     */
    public static void toMainThread(Runnable runnable) {
        // The inline branch runs synchronously, so the task can run ahead of work already posted
        // to the main queue.
        if(Process.myTid() == UIUtils.getMainTid()) {
            runnable.run();
        } else {
            getMainThreadHandler().post(runnable);
        }
    }

    /**
     * 请求执行方法，通过主线程handler
     */
    public static void toMainThread(Runnable runnable, long delayMillis) {
        getMainThreadHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * 获取主线程Handler
     */
    public static Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

}
