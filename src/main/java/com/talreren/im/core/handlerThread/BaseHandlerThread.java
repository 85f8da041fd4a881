/*
 * Runs one dedicated HandlerThread and a Handler on its looper that passes each queued Message
 * back to this object's handleMessage, which subclasses supply through Handler.Callback. Callers
 * wrap a MsgDataPackage in a Message with a type code in what, sent at once or after a delay, or
 * post Runnables. removeMessage and release clear queued work while the thread keeps running, and
 * stopThread clears the queue and then ends the looper. Once the looper has quit, sends through
 * the Handler no longer deliver.
 */
package com.talreren.im.core.handlerThread;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.talreren.im.core.model.MsgDataPackage;
import com.talreren.im.utils.LogUtil;

/**
 * 基于HandlerThread实现的消息队列
 */
public abstract class BaseHandlerThread implements Handler.Callback {
    public final String TAG = BaseHandlerThread.class.getSimpleName();

    private HandlerThread mHandlerThread;
    protected Handler mHandler;
    final static int MESSAGE_TYPE_DEFAULT = 0;

    public BaseHandlerThread(String threadName) {
        // The thread must be started before getLooper, which returns null for a thread that is not
        // yet running.
        mHandlerThread = new HandlerThread(threadName);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), this);
    }

    /**
     * 发送一个空的消息
     *
     */
    public void sendEmptyMessage() {
        mHandler.sendEmptyMessage(MESSAGE_TYPE_DEFAULT);
    }

    public void sendMessage(MsgDataPackage msgDataPackage) {
        // Message.obtain takes a Message from the shared pool instead of allocating one.
        Message message = Message.obtain();
        message.what = MESSAGE_TYPE_DEFAULT;
        message.obj = msgDataPackage;
        mHandler.sendMessage(message);
    }

    public void sendMessage(MsgDataPackage mdp, int type) {
        Message message = Message.obtain();
        message.what = type;
        message.obj = mdp;
        mHandler.sendMessage(message);
    }

    public void sendMessage(MsgDataPackage msgDataPackage, int type, long delayTime) {
        Message message = Message.obtain();
        message.what = type;
        message.obj = msgDataPackage;
        // delayTime is in milliseconds, e.g. 5000 delivers about five seconds later unless
        // removeMessage(type) cancels it first.
        mHandler.sendMessageDelayed(message, delayTime);
    }

    /**
     * Removes only pending messages with this what value; a message already being handled is not
     * affected.
     */
    public void removeMessage(int type) {
        mHandler.removeMessages(type);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void stopThread() {
        // Pending messages are dropped first so quitSafely does not still deliver the ones already
        // due.
        mHandler.removeCallbacksAndMessages(null);
        // quitSafely exists only from API 18; older devices fall back to quit, which discards all
        // pending messages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mHandlerThread.quitSafely();
        } else {
            mHandlerThread.quit();
        }
    }

    /**
     * 打印线程信息
     */
    public void logThreadState() {
        if (mHandlerThread != null) {
            LogUtil.i(TAG, "thread:" + mHandlerThread.getName()
                    + " state:" + mHandlerThread.getState()
                    + " isAlive:" + mHandlerThread.isAlive());
        }
    }

    /**
     * 线程活跃状态
     *
     * @return true  活跃
     * false 挂断
     */
    public boolean isThreadAlive() {
        return mHandlerThread != null && mHandlerThread.isAlive();
    }

    /**
     * Returns false when the message could not be queued, for example after the looper has quit.
     */
    public boolean sendMessage(Message message) {
        return mHandler.sendMessage(message);
    }

    public boolean sendMessageDelay(Message message, long delayTime) {
        return mHandler.sendMessageDelayed(message, delayTime);
    }

    /**
     * Unlike stopThread, this clears queued messages and callbacks but keeps the thread and looper
     * alive for later sends.
     */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        mHandler.postDelayed(r, delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        mHandler.removeCallbacks(r);
    }
}
