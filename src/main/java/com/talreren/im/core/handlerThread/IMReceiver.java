/*
 * Reads server data on its own handler thread through an IDataReader that setIDataReader can
 * replace. startRead resumes the reader and then queues an empty message, and executeAction calls
 * the reader's startReadData; pauseRead only pauses the reader. Exceptions from reading are
 * printed and passed to the stream exception listener as TYPE_RECEIVER.
 */
package com.talreren.im.core.handlerThread;

import com.talreren.im.core.io.IDataReader;
import com.talreren.im.core.listener.IMStreamExceptionListener;
import com.talreren.im.core.model.MsgDataPackage;

/**
 * IM 接收数据线程
 */

public class IMReceiver extends BaseMessageHandlerThread {

    private static final String CLASS_NAME = IMReceiver.class.getSimpleName();

    private IDataReader mIDataReader;

    public IMReceiver(IDataReader iDataReader) {
        super(CLASS_NAME);
        mIDataReader = iDataReader;
    }

    public void setIDataReader(IDataReader iDataReader) {
        this.mIDataReader = iDataReader;
    }

    public void startRead() {
        mIDataReader.resume();
        sendEmptyMessage();
    }

    public void pauseRead() {
        mIDataReader.pause();
    }

    @Override
    protected void executeAction(MsgDataPackage dataPackage) {
        try {
            // dataPackage plays no part in reading; it is passed only to the exception listener.
            mIDataReader.startReadData();
        } catch (Exception e) {
            e.printStackTrace();
            if (imStreamExceptionListener != null) {
                imStreamExceptionListener.onStreamException(IMStreamExceptionListener.Type.TYPE_RECEIVER,
                        dataPackage, e);
            }
        }
    }
}
