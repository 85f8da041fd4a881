/*
 * Binds the session-scoped message operations to one-to-one chat storage: every method passes the
 * session id fixed at construction, plus its own arguments, to one of two DAOs. One DAO holds the
 * messages and the other holds the last sid per session.
 */
package com.talreren.android.im.business.db.message;

import com.talreren.android.im.business.db.dao.P2PChatMessageDBDao;
import com.talreren.android.im.business.db.dao.P2PChatMessageLastSidDBDao;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;

import java.util.List;

/**
 * 单聊 的聊天消息处理
 */
public class P2PDBMessageHelper extends ADBMessageHelper<Long, ChatMessageEntity> {

    /**
     * Each helper creates its own pair of DAO instances when it is built and never replaces them.
     */
    private P2PChatMessageDBDao mP2PChatMessageDBDao = new P2PChatMessageDBDao();
    private P2PChatMessageLastSidDBDao mP2PChatMessageLastSidDBDao = new P2PChatMessageLastSidDBDao();

    public P2PDBMessageHelper(Long sessionId) {
        super(sessionId);
    }

    @Override
    public void saveMessage(ChatMessageEntity message) {
        mP2PChatMessageDBDao.saveMessage(mSessionId, message);
    }

    @Override
    public void saveMessages(List<ChatMessageEntity> messages) {
        mP2PChatMessageDBDao.saveMessages(mSessionId, messages);
    }

    @Override
    public List<ChatMessageEntity> queryMessagesBySids(long[] sids) {
        return mP2PChatMessageDBDao.queryMessagesBySids(mSessionId, sids);
    }

    @Override
    public long getLastSid() {
        return mP2PChatMessageLastSidDBDao.getLastSid(mSessionId);
    }

    @Override
    public void saveLastSid(long sid) {
        mP2PChatMessageLastSidDBDao.saveLastSid(mSessionId, sid);
    }
}
