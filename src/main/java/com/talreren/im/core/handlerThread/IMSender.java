/*
 * Writes outgoing packages to the server from its own handler thread through an IDataWriter that
 * setIDataWriter can replace. Packages queued with sendMessage or senAck reach executeAction,
 * which writes each one and hands any exception to the stream exception listener as TYPE_SENDER,
 * with no retry here.
 */
package com.talreren.im.core.handlerThread;

import com.talreren.im.core.io.IDataWriter;
import com.talreren.im.core.listener.IMStreamExceptionListener;
import com.talreren.im.core.model.MsgDataPackage;
import com.talreren.im.model.message.MessageAckSend;
import com.talreren.im.utils.JsonUtils;
import com.talreren.im.utils.LogUtil;

/**
 * IM 发送消息线程
 */
public class IMSender extends BaseMessageHandlerThread {

    private static final String TAG = IMSender.class.getSimpleName();

    private IDataWriter mIDataWriter;

    public IMSender(IDataWriter mIDataWriter) {
        super(TAG);
        this.mIDataWriter = mIDataWriter;
    }

    public void setIDataWriter(IDataWriter iDataWriter) {
        this.mIDataWriter = iDataWriter;
    }

    @Override
    public void sendMessage(MsgDataPackage data) {
        super.sendMessage(data);
    }

    public void senAck(String id, boolean success) {
        // An ack is a type-6 package whose JSON is a MessageAckSend built from the message id and
        // the success flag.
        String jsonString = JsonUtils.toJson(new MessageAckSend(id, success));
        MsgDataPackage dataPackage = new MsgDataPackage((short) 6, jsonString);
        super.sendMessage(dataPackage);
    }

    @Override
    protected void executeAction(MsgDataPackage dataPackage) {
        try {
            // The time is only logged; it is not stored or compared.
            long sendHeartBeatTime = System.currentTimeMillis();
            LogUtil.i(TAG, "发送消息包:\ntime:" + sendHeartBeatTime
                    + "\nThread:" + Thread.currentThread());
            mIDataWriter.writeData(dataPackage);
        } catch (Exception e) {
            e.printStackTrace();
            if (imStreamExceptionListener != null) {
                imStreamExceptionListener.onStreamException(IMStreamExceptionListener.Type.TYPE_SENDER,
                        dataPackage, e);
            }
        }
    }

}
