/*
 * Removes a one-to-one session from local storage by deleting its messages and then its stored
 * last sid, each through its own DAO.
 */
package com.talreren.android.im.business.db.session;

import com.talreren.android.im.business.db.dao.P2PChatMessageDBDao;
import com.talreren.android.im.business.db.dao.P2PChatMessageLastSidDBDao;

/**
 * 删除消息列表里的单聊会话
 */
public class SessionListDBHelper {

    private P2PChatMessageDBDao mP2PChatMessageDBDao = new P2PChatMessageDBDao();
    private P2PChatMessageLastSidDBDao mP2PChatMessageLastSidDBDao = new P2PChatMessageLastSidDBDao();

    /**
     * 删除一个会话的消息和 sid
     */
    public void deleteSession(long sessionId) {
        // Messages are removed first; if that delete throws, the last-sid record is left in place.
        deleteSessionMessage(sessionId);
        deleteSessionLastSid(sessionId);
    }

    private void deleteSessionMessage(long sessionId) {
        mP2PChatMessageDBDao.deleteSessionMessage(sessionId);
    }

    private void deleteSessionLastSid(long sessionId) {
        mP2PChatMessageLastSidDBDao.deleteSessionLastSid(sessionId);
    }

}
