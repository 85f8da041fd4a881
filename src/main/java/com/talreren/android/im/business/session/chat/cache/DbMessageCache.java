package com.talreren.android.im.business.session.chat.cache;

import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.db.session.ChatSession;

import java.util.List;

/**
 * Description: 基于数据库的消息缓存
 */

public class DbMessageCache extends MessageCache<Long, ChatMessage> {

    /**
     * This is the db.session ChatSession, not the chat-session class of the same name.
     */
    private ChatSession dbStore;

    public DbMessageCache(Long sessionId) {
        super(sessionId);
        dbStore = new ChatSession(sessionId);
    }

    @Override
    protected List<ChatMessage> queryBySids(long[] sids) {
        return dbStore.getMessagesByIds(sids);
    }

    @Override
    protected void saveEntity(ChatMessage message) {
        dbStore.saveMessage(message);
    }

    @Override
    protected void saveAll(List<ChatMessage> history) {
        dbStore.saveMessages(history);
    }

    @Override
    public long getLastSid() {
        // Reports the store's last sid, not a row count.
        return dbStore.getLastSid();
    }

    @Override
    public void saveLastSid(long baseSid) {
        // Records baseSid as the store's last sid. saveToDb and saveAllToDb call this after a save,
        // never with a sid below the stored one.
        dbStore.setLastSid(baseSid);
    }

}
