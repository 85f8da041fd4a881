/*
 * Base for chat session managers, generic over the session id type and the message type.
 * Subclasses implement the onStart and onEnd pair and also sending, history loading, listener
 * setup and message updates.
 */
package com.talreren.android.im.business.session.chat;

import com.talreren.android.im.business.callback.ICallback;
import com.talreren.android.im.business.callback.OnSendMessageCallback;
import com.talreren.android.im.business.listener.OnUpdateMessageListener;

import java.util.List;

/**
 * 聊天会话管理器
 */

public abstract class AChatSessionManager<SessionId, MessageEntity> {

    /**
     * Set in the constructor. The subclasses shown use it as the key when they register and
     * unregister their per-session receive listeners with IMManager.
     */
    protected SessionId sessionId;

    public AChatSessionManager(SessionId sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 开始聊天会话
     */
    public abstract void onStart();

    /**
     * 结束聊天会话（该实例废弃）
     */
    public abstract void onEnd();

    /**
     * 发消息
     */
    public abstract void sendMessage(MessageEntity chatMessageEntity, OnSendMessageCallback<MessageEntity> callback);

    /**
     * 满足条件的N条历史消息（缓存+离现在最近的lastSid之后的N条消息）
     */
    public abstract void getMessagesByLastSid(long lastSid, int limit, ICallback<List<MessageEntity>> callback);

    /**
     * lastSid之后去加载消息（无limit限制）
     */
    public abstract void getMessagesByLastSid(long lastSid, ICallback<List<MessageEntity>> callback);

    /**
     * 添加消息接收变更监听器
     */
    public abstract void setUpdateMessageListener(OnUpdateMessageListener<MessageEntity> listener);

    /**
     * 更新消息，message不可为null
     * （消息变化，需要确保缓存里的结果与所给的“引用”一致）
     */
    public abstract void updateMessage(MessageEntity message);
}
