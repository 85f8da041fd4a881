/*
 * Runs the IM client's core events on one handler thread: connect and reconnect requests, packages
 * read from the server and timeout checks for sent packages are all posted as Messages and
 * dispatched by handleMessage, so their work runs in the order it was queued. Received packages
 * are parsed by type and turned into IMMessageListener callbacks, and an ack is requested through
 * onSendAck when the server asks for one. Outgoing packages are registered with
 * addSendMessageCache; a reply with the same id removes the entry and reports the result, while a
 * delayed check resends or fails entries that stay unanswered. The listener is optional, and every
 * callback is skipped while it is null.
 */
package com.talreren.im.core.handlerThread;

import android.os.Message;

import com.talreren.im.api.entity.ZAIMConnect;
import com.talreren.im.api.entity.ZAIMMessage;
import com.talreren.im.api.entity.ZAIMResult;
import com.talreren.im.core.cache.MessageCache;
import com.talreren.im.core.listener.IMDataPackageReceiveListener;
import com.talreren.im.core.listener.IMMessageListener;
import com.talreren.im.core.model.MsgDataPackage;
import com.talreren.im.model.base.MessageBaseBody;
import com.talreren.im.net.NetConnection;
import com.talreren.im.utils.JsonUtils;
import com.talreren.im.utils.LogUtil;

/**
 * 主要的 IM 事件处理类
 */

public class IMCoreProcessorHandlerThread extends BaseHandlerThread implements IMDataPackageReceiveListener {
    private static final String TAG = IMCoreProcessorHandlerThread.class.getSimpleName();

    /**
     * Values of Message.what that handleMessage dispatches on; each public entry point posts one
     * of these rather than doing the work on the caller's thread.
     */
    private static final int CONNECT_IM_SERVER = 0;
    private static final int RECONNECT_IM_SERVER = 1;
    private static final int RECEIVE_MESSAGE_FROM_IM_SERVER = 2; // 处理从 IM 服务器接收到的数据包
    private static final int CHECK_SEND_MESSAGE_TIME_OUT = 3;

    /**
     * 发送 IM 消息后 5s 未收到服务器返回则重发，超过 20s 则判定发送失败
     */
    private static final int MESSAGE_TIMEOUT_MIN = 5000;

    /**
     * Upper bound in ms on the age of a pending package, measured from the package's own
     * timestamp; a check at or below it resends, above it reports failure.
     */
    private static final int MESSAGE_TIMEOUT_MAX = 20000;

    private IMMessageListener mImMessageListener;

    private NetConnection mNetConnection;

    /**
     * Pending outgoing packages keyed by message id, filled by addSendMessageCache and emptied by
     * a matching reply or a final timeout.
     */
    private MessageCache mMessageCache;

    /**
     * Time of the previous connect attempt, used only to log the gap between attempts; 0 means no
     * attempt yet.
     */
    private long lastConnectTimeMillis = 0;

    public IMCoreProcessorHandlerThread(NetConnection netConnection) {
        super(TAG);
        mNetConnection = netConnection;
        mMessageCache = new MessageCache();
    }

    public void setImMessageListener(IMMessageListener imMessageListener) {
        mImMessageListener = imMessageListener;
    }

    /**
     * Always returns false; unknown what values are ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case CONNECT_IM_SERVER:
                connectIMServer(msg, false);
                break;
            case RECONNECT_IM_SERVER:
                connectIMServer(msg, true);
                break;
            case RECEIVE_MESSAGE_FROM_IM_SERVER:
                handleIMDataPackageFromIMServer(msg);
                break;
            case CHECK_SEND_MESSAGE_TIME_OUT:
                checkSendMessageTimeOut(msg);
                break;
        }
        return false;
    }

    /**
     * 重连接 IM 服务器
     */
    public void reconnectIMServer(ZAIMConnect connect, long delayMillis) {
        Message msg = Message.obtain();
        msg.what = RECONNECT_IM_SERVER;
        msg.obj = connect;
        sendMessageDelay(msg, delayMillis);
    }

    /**
     * 连接IM服务器
     */
    public void connectIMServer(ZAIMConnect connect) {
        Message msg = Message.obtain();
        msg.what = CONNECT_IM_SERVER;
        msg.obj = connect;
        sendMessage(msg);
    }

    /**
     * 连接 IM 服务器
     */
    private synchronized void connectIMServer(Message msg, boolean isReconnect) {
        // Messages without a ZAIMConnect payload are dropped; isReconnect only changes the log
        // line, and both paths connect the same way.
        if (msg.obj != null && msg.obj instanceof ZAIMConnect) {
            long timeMillis = System.currentTimeMillis();
            // Example: attempts at 1000 and 4000 ms log a consume time of 3000, while the first
            // attempt logs 0.
            LogUtil.i(TAG, "connectIMServer(isReconnect:" + isReconnect
                    + ") timeMillis:" + timeMillis
                    + " consume time:" + (lastConnectTimeMillis != 0 ? timeMillis - lastConnectTimeMillis : 0));
            lastConnectTimeMillis = timeMillis;
            mNetConnection.connect(((ZAIMConnect) msg.obj).ip, ((ZAIMConnect) msg.obj).port);
        }
    }

    /**
     * 接收从 IM 服务器消息回调
     */
    @Override
    public void onReceive(MsgDataPackage dataPackage) {
        LogUtil.i(TAG, "onReceive() Thread:" + Thread.currentThread().getName());
        // The package is handed to this thread, so parsing and listener callbacks happen on the
        // handler thread rather than the caller's.
        Message msg = Message.obtain();
        msg.what = RECEIVE_MESSAGE_FROM_IM_SERVER;
        msg.obj = dataPackage;
        sendMessage(msg);
    }

    /**
     * 处理从 IM 服务器接收到的数据包
     */
    private void handleIMDataPackageFromIMServer(Message msg) {
        if (msg == null || msg.obj == null || !(msg.obj instanceof MsgDataPackage)) {
            return;
        }
        MsgDataPackage dataPackage = (MsgDataPackage) msg.obj;
        LogUtil.i(TAG, "接收到IM服务器数据包:\n"
                + "handleIMDataPackageFromIMServer() Thread:" + Thread.currentThread().getName()
                + "\nreceive resultType:" + dataPackage.messageType
                + " content:" + dataPackage.content);
        ZAIMResult result;
        ZAIMMessage message;
        // Package types other than 6, 5 and 8 are ignored.
        switch (dataPackage.messageType) {
            case 6:
                // Type 6 is parsed as a ZAIMResult; unparsable or invalid results are dropped
                // without an ack.
                result = (ZAIMResult) JsonUtils.fromJson(dataPackage.content, ZAIMResult.class);
                if (result == null || !result.isValid()) {
                    return;
                }
                String messageId = result.getId();
                // A result without a body goes to onReceiveHeartbeat; one with a body is matched
                // against the pending cache by id.
                if (result.getBody() != null) {
                    // Code -4 is reported through onUnLogin first, yet the cached package is still
                    // resolved below.
                    if (result.getCode() == -4 && mImMessageListener != null) {
                        mImMessageListener.onUnLogin(result);
                    }

                    MsgDataPackage sendMessageCache = mMessageCache
                            .getSendMessageCache(messageId);
                    if (sendMessageCache != null) {
                        // Removing the entry before reporting makes the later timeout check find
                        // nothing and stop, so each package is reported once.
                        mMessageCache.removeSendMessageCache(messageId);
                        // The cached package's type picks the callback: 1 to onLogin, 5 to
                        // onSendChatMessage, 10 to onSendInstruction; other types are removed
                        // without a callback.
                        switch (sendMessageCache.messageType) {
                            case 1:
                                if (mImMessageListener != null) {
                                    mImMessageListener.onLogin(result.isCodeSuccess(), result);
                                }
                                break;
                            case 5:
                                if (mImMessageListener != null) {
                                    mImMessageListener.onSendChatMessage(result.isCodeSuccess(), result);
                                }
                                break;
                            case 10:
                                if (mImMessageListener != null) {
                                    mImMessageListener.onSendInstruction(result.isCodeSuccess(), result);
                                }
                                break;
                        }
                    }
                } else {
                    if (mImMessageListener != null) {
                        mImMessageListener.onReceiveHeartbeat(messageId);
                    }
                }
                // The ack is requested after the callbacks, whether or not the result had a body.
                if (result.getNeedAck()) {
                    sendAckWhenReceiveIMSuccess(result.getId());
                }
                break;
            case 5:

                // Type-5 messages are acked before delivery to the listener; invalid ones are
                // neither acked nor delivered.
                message = JsonUtils.messageCommonFromJson(dataPackage.content);
                if (message != null && message.isValid()) {
                    if (message.getNeedAck()) {
                        sendAckWhenReceiveIMSuccess(message.getId());
                    }
                    if (mImMessageListener != null) {
                        mImMessageListener.onReceiveChatMessage(message);
                    }
                }
                break;
            case 8:
                result = (ZAIMResult) JsonUtils.fromJson(dataPackage.content, ZAIMResult.class);
                // Only a valid result with a body and code -2 goes to onBeKickedAway; its break
                // leaves the switch, so the content is not also parsed as a notification.
                if (result != null && result.isValid() && result.getBody() != null) {
                    // 被踢下线
                    if (result.getCode() == -2) {
                        if (result.getNeedAck()) {
                            sendAckWhenReceiveIMSuccess(result.getId());
                        }
                        if (mImMessageListener != null) {
                            mImMessageListener.onBeKickedAway(result);
                        }
                        break;
                    }
                }
                // Any other type-8 content is parsed again as a message and delivered as a
                // notification.
                message = JsonUtils.messageCommonFromJson(dataPackage.content);
                if (message != null && message.isValid()) {
                    if (message.getNeedAck()) {
                        sendAckWhenReceiveIMSuccess(message.getId());
                    }
                    if (mImMessageListener != null) {
                        mImMessageListener.onReceiveNotification(message);
                    }
                }
                break;

        }
    }

    /**
     * The ack is not written here; the listener is asked to send it, so with no listener no ack
     * goes out.
     */
    private void sendAckWhenReceiveIMSuccess(String messageId) {
        if (mImMessageListener != null) {
            mImMessageListener.onSendAck(messageId);
        }
    }

    /**
     * Stores the package and schedules its first check 5 s later.
     */
    public void addSendMessageCache(String messageId, MsgDataPackage dataPackage) {
        mMessageCache.addSendMessageCache(messageId, dataPackage);
        sendTimeOutCheck(messageId);
    }

    public MsgDataPackage getSendMessageCache(String messageId) {
        return mMessageCache.getSendMessageCache(messageId);
    }

    public void removeSendMessageCache(String messageId) {
        mMessageCache.removeSendMessageCache(messageId);
    }

    /**
     * Each call schedules one check, and a check that resends schedules the next.
     */
    private void sendTimeOutCheck(String messageId) {
        Message msg = Message.obtain();
        msg.what = CHECK_SEND_MESSAGE_TIME_OUT;
        msg.obj = messageId;
        mHandler.sendMessageDelayed(msg, MESSAGE_TIMEOUT_MIN);
    }

    private void checkSendMessageTimeOut(Message msg) {
        if (msg == null || !(msg.obj instanceof String)) {
            return;
        }
        String messageId = (String) msg.obj;
        // A missing entry means a reply already arrived or the id was removed, so the checks for
        // this id end.
        MsgDataPackage sendMessageCache = mMessageCache.getSendMessageCache(messageId);
        if (sendMessageCache == null) {
            return;
        }
        // The content is parsed again only to read the package's own timestamp; if that fails, the
        // entry stays cached and no further check is scheduled.
        ZAIMMessage message = JsonUtils.messageCommonFromJson(sendMessageCache.content);
        if (message == null || !message.isValid()) {
            return;
        }
        // Example: a package stamped at t is checked near t+5000, t+10000 and t+15000 and resent
        // each time; a check finding more than 20000 ms elapsed removes it and reports failure.
        long timeOutInterval = System.currentTimeMillis() - message.getTimestamp();
        if (timeOutInterval <= MESSAGE_TIMEOUT_MAX) {
            LogUtil.w(TAG, "IM消息发送超时，重发消息： id:" + messageId + " 超时时间:" + timeOutInterval);
            reSentMessage(messageId, sendMessageCache);
        } else {
            // The failure result carries code -100000004 and a type-specific text; types other
            // than 1, 5 and 10 are removed and return without a callback or log.
            mMessageCache.removeSendMessageCache(messageId);
            ZAIMResult result = new ZAIMResult(messageId);
            ((MessageBaseBody) result.getBody()).code = -100000004;
            switch (sendMessageCache.messageType) {
                case 1:
                    result.setContent("登录超时!");
                    if (mImMessageListener != null) {
                        mImMessageListener.onLogin(false, result);
                    }
                    break;
                case 5:
                    result.setContent("聊天消息发送超时!");
                    if (mImMessageListener != null) {
                        mImMessageListener.onSendChatMessage(false, result);
                    }
                    break;
                case 10:
                    result.setContent("指令消息发送超时!");
                    if (mImMessageListener != null) {
                        mImMessageListener.onSendInstruction(false, result);
                    }
                    break;
                default:
                    return;
            }
            LogUtil.e(TAG, "IM消息发送超时： id:" + messageId + " errorMsg:" + result.getContent());
        }
    }

    /**
     * 没有收到 IM 消息返回，则重发一次
     */
    private void reSentMessage(String messageId, MsgDataPackage sendMessageCache) {
        // The resend itself is left to the listener; this method only requests it and keeps the
        // checks going, even when no listener is set.
        if (mImMessageListener != null) {
            mImMessageListener.onResendIMMsgBecauseTimeOut(sendMessageCache);
        }
        sendTimeOutCheck(messageId);
    }

}
