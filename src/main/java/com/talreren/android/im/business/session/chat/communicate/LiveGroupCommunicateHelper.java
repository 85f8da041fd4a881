/*
 * Builds outgoing messages for a group session keyed by a String id: it sets the sender and group
 * on the entity, wraps it in a send entity and keeps entity and IM message ids in step. Receiving
 * uses the base class defaults.
 */
package com.talreren.android.im.business.session.chat.communicate;

import com.talreren.android.im.business.ZAIM;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;
import com.talreren.android.im.business.entity.chat.ChatMessageSendEntity;
import com.talreren.im.api.entity.ZAIMMessage;

public class LiveGroupCommunicateHelper extends ACommunicateHelper<String, ChatMessageEntity> {
    public LiveGroupCommunicateHelper(String sessionId) {
        super(sessionId);
    }

    @Override
    protected ZAIMMessage getIMMessageInSendIMChat2IMServer(ChatMessageEntity message) {
        message.uid = ZAIM.getLoginUserId();
        message.group = mSessionId;
        ChatMessageSendEntity messageSendEntity = new ChatMessageSendEntity(message);

        ZAIMMessage imMessage;
        // A first send adopts the id generated by ZAIMMessage, while a resend keeps its existing
        // id, so the base class caches the callback under the id the result will carry.
        if (message.id == null) {
            imMessage = new ZAIMMessage(true, messageSendEntity);
            message.id = imMessage.getId();
        } else {
            imMessage = new ZAIMMessage(message.id, true, messageSendEntity);
        }
        // The entity takes the IM message's timestamp; onSendChat later overwrites it with the one
        // from the result.
        message.timestamp = imMessage.getTimestamp();
        return imMessage;
    }
}
