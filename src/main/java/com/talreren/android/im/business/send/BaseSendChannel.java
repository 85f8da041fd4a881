/*
 * Sends chat entities as IM packets and matches server results back to them. send has the subclass
 * build the packet, records a PendingSend under the packet id when a callback is given and passes
 * the packet to IMManager; onResult finds that entry by result id, sets timestamp, send state and
 * sid on the entity and posts the callback. deliver hands received messages to the listener
 * through a main-thread handler. Subclasses implement buildIMMessage and may hook onSent and
 * onDelivered.
 */
package com.talreren.android.im.business.send;

import android.os.Handler;
import android.os.Looper;

import com.talreren.android.im.business.base.BasePresenter;
import com.talreren.android.im.business.callback.SendCallback;
import com.talreren.android.im.business.connect.IMManager;
import com.talreren.android.im.business.listener.Consumer;
import com.talreren.android.im.business.listener.ListCallback;
import com.talreren.android.im.business.listener.ResultListener;
import com.talreren.android.im.business.entity.message.Message;
import com.talreren.android.im.business.util.ImLog;
import com.talreren.android.im.business.util.MessageUtils;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.ResultPacket;
import com.talreren.im.protocol.message.BodyPacket;
import com.talreren.im.protocol.message.ContentResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 发送IM消息基类
 *
 * @param <SessionId> 会话id，私信理解为c2c（SessionId为单聊，用单个用户id反映）聊天，群聊理解为c2group（SessionId为群id）聊天
 * @param <MessageEntity> 基于IM的，聊天消息内容的封装[要发送-本地消息|发送后发出-IM消息]
 */
public abstract class BaseSendChannel<SessionId, MessageEntity extends Message> extends BasePresenter<MessageEntity> implements Consumer, ResultListener {
    private static final String TAG = "a";
    protected SessionId sessionId;//会话id（单聊：单个用户id，群聊：群id）
    protected Map<String, BodyPacket> sentMessages;// 发送过或缓存的消息（无序，线程安全的，可高并发的）
    /**
     * Keyed by packet id; only sends that come with a callback are added.
     */
    protected Map<String, PendingSend<MessageEntity>> pendingSends;//等待发送的消息（无序，线程安全的，可高并发的）
    protected ListCallback<MessageEntity> listener;//结果回调接口

    /**
     * handler is bound to the main looper, so the listener calls posted by deliver run on the UI
     * thread.
     */
    public BaseSendChannel(SessionId sessionId) {
        // 发送过的IM消息列表，可高并发存取操作
        sentMessages = new ConcurrentHashMap<>();
        // 等待发送消息，可高并发
        pendingSends = new ConcurrentHashMap<>();
        this.sessionId = sessionId;
        // 在主线程中处理channel的业务
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 接收到的消息，交给deliver分发
     */
    @Override
    public void accept(Object message) {
        // The cast is unchecked; the object passed in must be a MessageEntity.
        deliver((MessageEntity) message);
    }

    /**
     * 构造IM消息体
     */
    protected abstract ImPacket buildIMMessage(MessageEntity message);

    public void setListener(ListCallback<MessageEntity> listener) {
        this.listener = listener;
    }

    /**
     * 发送IM消息
     * 说明：
     * 1.拼接发送[实体]IM的拓展属性字段（ImPacket）
     * 2.有回调时，将发送的IM消息添加（缓存）到【等待发送消息的缓存】
     * 3.发送IM消息
     */
    public void send(MessageEntity message, SendCallback<MessageEntity> callback) {
        if (message == null)
            return;
        message.setSidAck(true);
        /** 缓存下要发送的[实体]IM消息 */
        PendingSend<MessageEntity> pending = new PendingSend<MessageEntity>(callback, message);
        // im消息实体（存放 发送的消息和属性【MessageBase】 + 发送的属性参考【ImPacket】）
        ImPacket ip = buildIMMessage(message);
        // 保存等待发送的消息（参考IM协议）[详细部分组装实体（特有字段，发送目标信息）]
        if (ip != null && ip.getId() != null) {
            // Without a callback nothing is recorded, so onResult finds no entry and the entity's
            // state and sid are not updated.
            if (callback != null) {
                addPending(ip.getId(), pending);
            }
            sendIm(ip);
        } else {
            // A null packet or id is only logged: nothing is sent and the callback is never
            // called.
            ImLog.logError(TAG, "代码异常，发送的IM消息的ID为空（getIMMessageInSendIMChat2IMServer()不能返回空id）【End】");
        }
    }

    // 发送协议的消息体
    private void sendIm(ImPacket imPacket) {
        IMManager.getInstance().sendMessage(imPacket);
    }

    // 发送的消息，得到结果之后 （发送成功更新 Pending中状态）
    @Override
    public void onResult(boolean success, ResultPacket result) {
        // The result content is the server-assigned sid as decimal text; if it is missing or not a
        // number sid stays -1 and the entity keeps its previous sid.
        if (result != null && result.isValid()) {
            long sid = -1L;
            try {
                sid = Long.valueOf(((ContentResponse) result.getBody()).content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 从等待发送的[实体]IM消息中，移除发送的消息
            final PendingSend<MessageEntity> pending = pendingSends.get(result.getId());
            // Entries without a message or callback are left in the map and get no update.
            if (pending != null && pending.message != null && pending.callback != null) {
                pendingSends.remove(result.getId());
                ImLog.logDebug(TAG, "发送IM消息" + MessageUtils.formatElapsed(pending.createdAt)); // 发送的处理的耗时
                // 设置[实体]IM消息 时间戳（服务器返回的时间戳）
                pending.message.setTimestamp(result.getTimestamp());
                if (success) {
                    pending.message.setSendState(Message.SEND_STATE_SUCCESS);
                    if (sid != -1L) {
                        pending.message.setSid(sid);
                    }
                    postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (pending.callback != null) {
                                pending.callback.onSuccess(pending.message);
                            }
                        }
                    });
                    // onSent is called directly, not through postRunnable.
                    onSent(pending.message);
                } else {
                    pending.message.setSendState(Message.SEND_STATE_FAIL);

                    postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (pending.callback != null) {
                                pending.callback.onFailure(pending.message, result.getCode(), result.getContent());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 缓存待发送的消息到Map上
     */
    protected void addPending(String id, PendingSend<MessageEntity> pending) {
        if (id != null && pending != null) {
            pendingSends.put(id, pending);
        }
    }

    /**
     * 子类，在完整发送[实体]IM消息之后，执行的方法
     */
    protected void onSent(MessageEntity message) {
    }

    /**
     * 在主线程中将消息分发给监听器
     */
    public void deliver(final MessageEntity message) {
        // Messages without an id are dropped. listener is read only when the posted runnable runs,
        // so a cancelAll in between suppresses the call; onDelivered runs straight away on the
        // calling thread.
        if (message != null && message.getId() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onItem(message);
                    }
                }
            });
            onDelivered(message);
        }
    }

    /**
     * 子类，在分发消息之后，执行的方法
     */
    protected void onDelivered(MessageEntity message) {
    }

    @Override
    public void cancelAll() {
        super.cancelAll();
        // Clearing listener also silences deliveries already posted; pendingSends is left as it
        // is.
        listener = null;
    }

    //用于包含一个发送的消息和回调
    private static class PendingSend<MessageEntity> {
        SendCallback<MessageEntity> callback;
        MessageEntity message;
        long createdAt;

        /**
         * createdAt feeds the elapsed-time log in onResult.
         */
        PendingSend(SendCallback<MessageEntity> callback, MessageEntity message) {
            this.callback = callback;
            this.message = message;
            createdAt = System.currentTimeMillis();
        }
    }
}
