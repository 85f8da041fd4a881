/*
 * Sends chat messages for one session and routes send results and incoming messages back to the
 * caller. sendChat has the subclass build the outgoing IM message, stores the caller's callback
 * under that message's id, then hands the message to IMManager. When IMManager reports the result
 * through onSendChat, the same id finds the cached entry; the entity's timestamp, send state and
 * sid are then updated, and the callback is invoked on the main thread. Received messages are
 * posted to the update listener through the main-looper handler and also passed to a subclass
 * hook.
 */
package com.talreren.android.im.business.session.chat.communicate;

import android.os.Handler;
import android.os.Looper;

import com.talreren.android.im.business.callback.OnSendMessageCallback;
import com.talreren.android.im.business.entity.chat.IChatMessageEntity;
import com.talreren.android.im.business.im.IMManager;
import com.talreren.android.im.business.listener.OnReceiveMessageListener;
import com.talreren.android.im.business.listener.OnSendChatListener;
import com.talreren.android.im.business.listener.OnUpdateMessageListener;
import com.talreren.android.im.business.thread.MainThreadCallbackHelper;
import com.talreren.android.im.business.utils.DebugUtils;
import com.talreren.android.im.business.utils.IMBusinessUtils;
import com.talreren.im.api.entity.ZAIMMessage;
import com.talreren.im.api.entity.ZAIMResult;
import com.talreren.im.model.base.BaseMessage;
import com.talreren.im.model.base.MessageBaseBody;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息的发送和接收
 */
public abstract class ACommunicateHelper<SessionId, MessageEntity extends IChatMessageEntity> extends MainThreadCallbackHelper<MessageEntity> implements OnSendChatListener, OnReceiveMessageListener<MessageEntity> {
    private static final String TAG = "ACommunicateHelper";

    // 消息的发送
    protected Map<String, SendMessagesParams<MessageEntity>> mSendMessagesParamsCacheMap;
    protected Map<String, BaseMessage> mIMMessagesCacheMap;

    // session id
    protected SessionId mSessionId;

    // 监听
    protected OnUpdateMessageListener<MessageEntity> mOnUpdateMessageListener;

    /**
     * 通讯助手
     */
    public ACommunicateHelper(SessionId sessionId) {
        this.mSessionId = sessionId;
        this.mIMMessagesCacheMap = new ConcurrentHashMap<>();
        this.mSendMessagesParamsCacheMap = new ConcurrentHashMap<>();
        // Bound to the main looper, so posted runnables such as the receive notification run on
        // the UI thread.
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 释放
     */
    @Override
    public void release() {
        super.release();
        // The posted receive runnable reads this field when it runs, so a notification still
        // queued at release time is dropped rather than delivered.
        mOnUpdateMessageListener = null;
    }

    /**
     * 设置监听
     *
     * @param listener 监听
     */
    public void setUpdateMessageListener(OnUpdateMessageListener<MessageEntity> listener) {
        this.mOnUpdateMessageListener = listener;
    }

    /***************************************************************************************************
     * 消息的发送
     ***************************************************************************************************/

    /**
     * 发送消息
     * （1）要发送的消息
     * （2）消息状态的回调
     */
    public void sendChat(MessageEntity message, OnSendMessageCallback<MessageEntity> callback) {
        if (message == null) {
            return;
        }
        message.setSidAck(true);
        SendMessagesParams sendMessagesParams = new SendMessagesParams<>(callback, message);

        ZAIMMessage imMessage = getIMMessageInSendIMChat2IMServer(message);
        // Without an id the send result could never be matched back to its callback in onSendChat,
        // so the message is not sent at all.
        if (imMessage == null || imMessage.getId() == null) {
            DebugUtils.e(TAG, "代码异常，发送的IM消息的ID为空（getIMMessageInSendIMChat2IMServer()不能返回空id）【End】");
            return;
        }
        // Only sends with a callback are cached; for a callback-less send, onSendChat finds no
        // entry, so that entity's timestamp, state and sid are never updated.
        if (callback != null) {
            // 保存到内存中
            addSendMessage2Cache(imMessage.getId(), sendMessagesParams);
        }
        sendIMChat(imMessage);
    }

    /**
     * 获取要发送IM消息体
     */
    protected abstract ZAIMMessage getIMMessageInSendIMChat2IMServer(MessageEntity message);

    /**
     * 发送消息
     */
    private void sendIMChat(ZAIMMessage imMessageEntity) {
        IMManager.getInstance().sendChat(imMessageEntity);
    }

    /**
     * 更新缓存的消息状态
     */
    @Override
    public void onSendChat(boolean success, ZAIMResult zaimResult) {
        // Null or invalid results are ignored, and any cached entry for them stays in the map.
        if (zaimResult == null || !zaimResult.isValid()) {
            return;
        }
        // 拿到消息的sid
        long sid = -1;
        // The sid is parsed from the result body's content string, for example "1024" gives 1024;
        // a non-MessageBaseBody body, null content or non-numeric text throws, the exception is
        // swallowed and sid stays -1, so the entity's sid is left unchanged below.
        try {
            String sidStr = ((MessageBaseBody) zaimResult.getBody()).content;
            sid = Long.valueOf(sidStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 拿到发送的消息的缓存
        final SendMessagesParams<MessageEntity> cacheParams = mSendMessagesParamsCacheMap.get(zaimResult.getId());
        // An incomplete entry returns early without being removed from the map.
        if (cacheParams == null || cacheParams.cacheMessage == null || cacheParams.callback == null) {
            return;
        }
        // Removing the entry delivers each result at most once; a repeated result with the same id
        // finds nothing and returns above.
        mSendMessagesParamsCacheMap.remove(zaimResult.getId());
        // Logs the time elapsed since the send parameters were created in sendChat.
        DebugUtils.i(TAG, "发送IM消息" + IMBusinessUtils.getTimeConsume(cacheParams.timestamp));
        // 更新时间戳
        cacheParams.cacheMessage.setTimestamp(zaimResult.getTimestamp());
        // State, timestamp and sid are written before the callback is posted, so the callback sees
        // the updated entity; the success hook below runs on the current thread, possibly before
        // the posted callback.
        if (success) {
            // 发送成功
            cacheParams.cacheMessage.setSendState(0);
            // 保存sid
            if (sid != -1) {
                cacheParams.cacheMessage.setSid(sid);
            }
            // 回掉
            runInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (cacheParams.callback != null) {
                        cacheParams.callback.onSuccess(cacheParams.cacheMessage);
                    }
                }
            });
            // 保存到缓存中
            sendChatMessageSuccess(cacheParams.cacheMessage);
        } else {
            // 发送失败
            cacheParams.cacheMessage.setSendState(2);
            //回调
            runInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (cacheParams.callback != null) {
                        cacheParams.callback.onFail(cacheParams.cacheMessage, zaimResult.getCode(), zaimResult.getContent());
                    }
                }
            });
        }

    }

    /**
     * Hook for subclasses, called only on a successful, cached send; the default does nothing.
     */
    protected void sendChatMessageSuccess(MessageEntity message) {
    }

    /**
     * 保存发送的消息到缓存中
     */
    protected void addSendMessage2Cache(String id, SendMessagesParams<MessageEntity> messagesParams) {
        // Null keys or values are skipped because ConcurrentHashMap rejects them.
        if (id == null || messagesParams == null) {
            return;
        }
        mSendMessagesParamsCacheMap.put(id, messagesParams);
    }

    /*****************************************************************************************************
     * 消息的接收
     *****************************************************************************************************/

    /**
     * 处理接收到的聊天消息
     */
    @Override
    public void onReceiveChatMessage(final MessageEntity message) {
        // Messages without an id are dropped before any listener or hook sees them.
        if (message == null || message.getId() == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUpdateMessageListener != null) {
                    mOnUpdateMessageListener.onReceiveMessage(message);
                }
            }
        });
        // Runs right away on the calling thread, while the listener call waits in the handler
        // queue, so this hook usually runs first.
        receiveChatMessage(message);
    }

    /**
     * 接收到的消息
     */
    protected void receiveChatMessage(MessageEntity message) {
    }

    /**
     * 存储发送消息的参数
     */
    private static class SendMessagesParams<MessageEntity> {
        // 消息发送成功失败的回调
        OnSendMessageCallback<MessageEntity> callback;
        // 缓存的消息
        MessageEntity cacheMessage;
        /**
         * Creation time in milliseconds, used only for the elapsed-time log when the send result
         * arrives.
         */
        long timestamp;

        SendMessagesParams(OnSendMessageCallback<MessageEntity> callback, MessageEntity cacheMessage) {
            this.callback = callback;
            this.cacheMessage = cacheMessage;
            this.timestamp = System.currentTimeMillis();
        }
    }
}
