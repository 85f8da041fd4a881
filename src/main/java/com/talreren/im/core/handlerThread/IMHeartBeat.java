/*
 * Sends heartbeat packages on a repeating timer and tracks how long it has been since the server's
 * last heartbeat. sendHeartBeat queues a type-3 package built from an empty MessageAckSend as
 * message 1, sent at once or after the interval; executeAction writes it, schedules the next one
 * while the loop flag is set, then checks the receive gap. pause clears the flag and removes the
 * queued heartbeat under the same lock that guards rescheduling, so a heartbeat in progress cannot
 * requeue itself after pause returns. Receive times arrive through
 * setLastReceiveHeartBeatTimestamp, and reset turns the check off until the next one.
 */
package com.talreren.im.core.handlerThread;

import com.talreren.im.core.io.IDataWriter;
import com.talreren.im.core.listener.IMStreamExceptionListener;
import com.talreren.im.core.model.MsgDataPackage;
import com.talreren.im.model.message.MessageAckSend;
import com.talreren.im.utils.JsonUtils;
import com.talreren.im.utils.LogUtil;

/**
 * IM 心跳 Handler Thread
 */

public class IMHeartBeat extends BaseMessageHandlerThread {

    private static final String TAG = IMHeartBeat.class.getSimpleName();

    /**
     * 超过30秒没有收到心跳，则判定接收心跳超时
     */
    private static final int MAX_TIME_NOT_RECEIVE_HEARTBEAT_TIMESTAMP = 30000;

    /**
     * Set by start and cleared by pause; read under mLoopLock before each reschedule.
     */
    private volatile boolean mLoopFlag = true;

    private final Object mLoopLock = new Object();

    /**
     * Seconds between heartbeats; 10 gives a 10000 ms delay, and a new value applies from the next
     * scheduled heartbeat.
     */
    private int mHeartBeatInterval = 10;

    private IDataWriter mIDataWriter;

    /**
     * Last receive time in ms; 0 disables the timeout check.
     */
    private long mLastReceiveHeartBeatTimestamp = 0;

    private HeartbeatReceiveTimeOutListener mHeartbeatReceiveTimeOutListener;

    public interface HeartbeatReceiveTimeOutListener {
        void onHeartbeatReceiveTimeOut(long timeout);
    }

    public IMHeartBeat(IDataWriter mDataWriter) {
        super(TAG);
        mIDataWriter = mDataWriter;
    }

    public void setIDataWriter(IDataWriter iDataWriter) {
        this.mIDataWriter = iDataWriter;
    }

    public void start() {
        mLoopFlag = true;
        sendHeartBeat(false);
    }

    /**
     * 暂停心跳
     */
    public void pause() {
        synchronized (mLoopLock) {
            mLoopFlag = false;
            removeMessage(1);
        }
    }

    public void setHeartBeatInterval(int interval) {
        mHeartBeatInterval = interval;
    }

    /**
     * 发送心跳
     *
     * @param isSendHeartBeatImmediately 是否立即发送心跳
     */
    public void sendHeartBeat(boolean isSendHeartBeatImmediately) {
        // Removing any queued message 1 first means an immediate send replaces the pending delayed
        // heartbeat rather than adding a second one.
        removeMessage(1);
        String jsonString = JsonUtils.toJson(new MessageAckSend());
        MsgDataPackage dataPackage = new MsgDataPackage((short) 3, jsonString);
        if (isSendHeartBeatImmediately) {
            sendMessage(dataPackage, 1, 0L);
        } else {
            sendMessage(dataPackage, 1, mHeartBeatInterval * 1000);
        }
    }

    @Override
    protected void executeAction(MsgDataPackage dataPackage) {
        try {
            long sendHeartBeatTime = System.currentTimeMillis();
            LogUtil.i(TAG, "发送心跳包:\ntime:" + sendHeartBeatTime
                    + "\nThread:" + Thread.currentThread());
            mIDataWriter.writeData(dataPackage);
        } catch (Exception e) {
            e.printStackTrace();
            if (imStreamExceptionListener != null) {
                imStreamExceptionListener.onStreamException(IMStreamExceptionListener.Type.TYPE_HEARTBEAT,
                        dataPackage, e);
            }
        }
        synchronized (mLoopLock) {
            if (mLoopFlag) {
                sendHeartBeat(false);
            }
        }
        // 检查接收心跳是否超时
        long heartBeatTimeOutInterval = receiveHeartBeatTimeOutInterval();
        // The check runs after every heartbeat attempt, so the listener is notified again each
        // interval until a newer receive time or reset arrives.
        if (heartBeatTimeOutInterval > 0 && mHeartbeatReceiveTimeOutListener != null) {
            mHeartbeatReceiveTimeOutListener.onHeartbeatReceiveTimeOut(heartBeatTimeOutInterval);
        }
    }

    public void setLastReceiveHeartBeatTimestamp(long timestamp) {
        LogUtil.i(TAG, "接收到最新心跳时间:" + timestamp
                + "\n当前时间：" + System.currentTimeMillis()
                + "\nThread:" + Thread.currentThread());
        mLastReceiveHeartBeatTimestamp = timestamp;
    }

    public void setHeartbeatReceiveTimeOut(HeartbeatReceiveTimeOutListener l) {
        mHeartbeatReceiveTimeOutListener = l;
    }

    public void reset() {
        mLastReceiveHeartBeatTimestamp = 0;
    }

    private long receiveHeartBeatTimeOutInterval() {
        // Example: last receive at 100000 and now 131000 gives 31000, above 30000, so 31000 is
        // returned; a gap of exactly 30000 returns 0.
        if (mLastReceiveHeartBeatTimestamp > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            long intervalTime = currentTimeMillis - mLastReceiveHeartBeatTimestamp;
            LogUtil.i(TAG, "接收心跳时间间隔:" + (float) intervalTime / 1000 + "s"
                    + "\nt当前时间：" + System.currentTimeMillis()
                    + "\nThread:" + Thread.currentThread());
            if (mLastReceiveHeartBeatTimestamp > 0
                    && intervalTime > MAX_TIME_NOT_RECEIVE_HEARTBEAT_TIMESTAMP) { // 心跳超时
                LogUtil.e(TAG, "接收心跳超时！" + "时间间隔:" + (float) intervalTime / 1000 + "s"
                        + "\nmHeartbeatReceiveTimeOutListener:"
                        + (mHeartbeatReceiveTimeOutListener == null ? " " : "not ") + "null"
                        + "\nt当前时间：" + System.currentTimeMillis()
                        + "\nThread:" + Thread.currentThread());
                return intervalTime;
            }
        }
        return 0;
    }

    /**
     * 接收心跳是否超时
     */
    public boolean isReceiveHeartBeatTimeOut() {
        // Runs the same check as executeAction but without notifying the listener.
        long heartBeatTimeOutInterval = receiveHeartBeatTimeOutInterval();
        return heartBeatTimeOutInterval > 0;
    }
}
