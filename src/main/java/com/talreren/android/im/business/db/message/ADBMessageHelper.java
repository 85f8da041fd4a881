/*
 * Defines a message store bound to one session: a subclass gets the session id at construction,
 * then implements saving, lookup by sid and last-sid bookkeeping for that session.
 */
package com.talreren.android.im.business.db.message;

import com.talreren.android.im.business.ZAIM;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;

import java.util.List;

public abstract class ADBMessageHelper<SessionId, MessageEntity> {

    protected long loginUserId;

    /**会话 id*/
    protected SessionId mSessionId;

    public ADBMessageHelper(SessionId sessionId) {
        mSessionId = sessionId;
        // The login user id is read once here, so a helper built before the login user changes
        // keeps the earlier id.
        loginUserId = ZAIM.getLoginUserId();
    }

    /**
     * 存储一条消息
     */
    public abstract void saveMessage(MessageEntity message);

    /**
     * 批量存储一些消息
     */
    public abstract void saveMessages(List<MessageEntity> messages);

    /**
     * 批量查询当前会话包含的 sid 的消息
     */
    public abstract List<ChatMessageEntity> queryMessagesBySids(long[] sids);

    /**
     * 获取当前会话保存的 sid
     */
    public abstract long getLastSid();

    /**
     * 更新本地保存的 sid
     */
    public abstract void saveLastSid(long sid);



}
