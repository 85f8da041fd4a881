/*
 * Adds a heartbeat message type and routes both default and heartbeat messages to executeAction,
 * which subclasses implement and which runs on the handler thread with the message's
 * MsgDataPackage. Messages with any other what value are ignored. The stream exception listener is
 * stored here for subclasses to use.
 */
package com.talreren.im.core.handlerThread;

import android.os.Message;

import com.talreren.im.core.listener.IMStreamExceptionListener;
import com.talreren.im.core.model.MsgDataPackage;

/**
 * handlerThread for message process
 */
abstract class BaseMessageHandlerThread extends BaseHandlerThread {
    public final String TAG = BaseMessageHandlerThread.class.getSimpleName();

    protected static final int MESSAGE_TYPE_HEARTBEAT = 1;

    protected IMStreamExceptionListener imStreamExceptionListener;

    public BaseMessageHandlerThread(String threadName) {
        super(threadName);
    }

    public void setImStreamExceptionListener(IMStreamExceptionListener listener) {
        imStreamExceptionListener = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_TYPE_DEFAULT:
            // obj is cast without a check; a message from sendEmptyMessage has no obj, so
            // executeAction receives null.
            case MESSAGE_TYPE_HEARTBEAT:
                executeAction((MsgDataPackage) msg.obj);
                break;
        }
        return false;
    }

    abstract void executeAction(MsgDataPackage mdp);
}
