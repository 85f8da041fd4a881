/*
 * Stores one-to-one chat messages for whichever session is passed on each call rather than a fixed
 * one. After each saved message it records that message's sid as the session's last sid, so the
 * message table and the last-sid table are written together.
 */
package com.talreren.android.im.business.db.message;

import com.talreren.android.im.business.db.dao.P2PChatMessageDBDao;
import com.talreren.android.im.business.db.dao.P2PChatMessageLastSidDBDao;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;

/**
 * 按会话存储单聊消息
 */
public class P2PDBTotalSessionMessageHelper {

    private P2PChatMessageDBDao mP2PChatMessageDBDao = new P2PChatMessageDBDao();
    private P2PChatMessageLastSidDBDao mP2PChatMessageLastSidDBDao = new P2PChatMessageLastSidDBDao();

    /**
     * 保存一条消息
     */
    public void saveP2PMessage(Long sessionId, ChatMessageEntity chatMessageEntity) {
        // A null message is dropped before either table is written, so the stored last sid stays
        // unchanged.
        if (chatMessageEntity == null) {
            return;
        }
        mP2PChatMessageDBDao.saveMessage(sessionId, chatMessageEntity);
        saveLastSid(sessionId, chatMessageEntity.sid);
    }

    /**
     * 保存新的 Sid
     */
    public void saveLastSid(long sessionId, long lastSid) {
        mP2PChatMessageLastSidDBDao.saveLastSid(sessionId, lastSid);
    }

}
