/*
 * Ties a message DAO and a last-sid DAO to the one session id kept by the base class. Callers can
 * then save messages, look them up by id and read or write the session's last sid without passing
 * that id on every call.
 */
package com.talreren.android.im.business.db.session;

import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.db.dao.ChatMessageDao;
import com.talreren.android.im.business.db.dao.LastSidDao;

import java.util.List;

/**
 * @desc:单聊会话
 */
public class ChatSession extends BaseSession<Long, ChatMessage> {
    private ChatMessageDao messageDao;
    private LastSidDao lastSidDao;

    public ChatSession(Long sessionId) {
        super(sessionId);

        messageDao = new ChatMessageDao();
        lastSidDao = new LastSidDao();
    }

    //保存消息
    public void saveMessage(ChatMessage message) {
        messageDao.saveMessage(sessionId, message);
    }

    //保存多条消息
    public void saveMessages(List<ChatMessage> messages) {
        messageDao.saveMessages(sessionId, messages);
    }

    //按id查找消息
    public List<ChatMessage> getMessagesByIds(long[] ids) {
        return messageDao.queryMessages(sessionId, ids);
    }

    /**
     * Reads through LastSidDao the last sid saved for this session id, such as the value written
     * by setLastSid.
     */
    public long getLastSid() {
        return lastSidDao.getLastSid(sessionId);
    }

    public void setLastSid(long lastSid) {
        lastSidDao.saveLastSid(sessionId, lastSid);
    }
}
