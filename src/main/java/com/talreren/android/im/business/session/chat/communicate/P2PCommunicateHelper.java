/*
 * Handles a one-to-one session keyed by a Long id. It builds outgoing messages the way the group
 * helper does, but passes false instead of true to ZAIMMessage and sets no group. It writes
 * messages into the P2PMessageCache given at construction: confirmed sends through
 * saveMessageIntoCache and received messages only through saveMessageIntoMemoryCache.
 */
package com.talreren.android.im.business.session.chat.communicate;

import com.talreren.android.im.business.ZAIM;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;
import com.talreren.android.im.business.entity.chat.ChatMessageSendEntity;
import com.talreren.android.im.business.session.chat.cache.P2PMessageCache;
import com.talreren.im.api.entity.ZAIMMessage;

public class P2PCommunicateHelper extends ACommunicateHelper<Long, ChatMessageEntity> {
    // 消息缓存
    protected P2PMessageCache mP2PMessageCache;

    public P2PCommunicateHelper(Long sessionId, P2PMessageCache p2pMessageCache) {
        super(sessionId);
        this.mP2PMessageCache = p2pMessageCache;
    }

    @Override
    protected ZAIMMessage getIMMessageInSendIMChat2IMServer(ChatMessageEntity message) {
        message.uid = ZAIM.getLoginUserId();
        ChatMessageSendEntity messageSendEntity = new ChatMessageSendEntity(message);

        ZAIMMessage imMessage;
        // Reusing an existing id on resend keeps the key under which the send callback is cached.
        if (message.id == null) {
            imMessage = new ZAIMMessage(false, messageSendEntity);
            message.id = imMessage.getId();
        } else {
            imMessage = new ZAIMMessage(message.id, false, messageSendEntity);
        }
        message.timestamp = imMessage.getTimestamp();
        return imMessage;
    }

    @Override
    protected void sendChatMessageSuccess(ChatMessageEntity message) {
        // Called only after a successful, cached send, so unconfirmed or failed messages are not
        // saved here.
        mP2PMessageCache.saveMessageIntoCache(message);
    }

    /**
     * 接收到消息
     */
    @Override
    protected void receiveChatMessage(ChatMessageEntity message) {
        // Runs on the receiving thread before the queued listener notification is delivered.
        mP2PMessageCache.saveMessageIntoMemoryCache(message);
    }
}
