/*
 * Puts a message DAO and a last-sid DAO behind one store that serves any single chat, so each call
 * passes its own session id. Saving writes the message and then records its sid as that session's
 * last sid. Delete-marking splits a comma-separated sid list and marks the sids one by one.
 */
package com.talreren.android.im.business.db.session;

import android.text.TextUtils;

import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.db.dao.ChatMessageDao;
import com.talreren.android.im.business.db.dao.LastSidDao;
import com.talreren.log.Logger;

/**
 * 单聊管理类
 */

public class ChatMessageStore {
    private ChatMessageDao messageDao;
    private LastSidDao lastSidDao;

    public ChatMessageStore() {
        messageDao = new ChatMessageDao();
        lastSidDao = new LastSidDao();
    }

    //保存消息
    public void saveMessage(Long toUid, ChatMessage message) {
        // A null message returns before either DAO is called, so nothing is written and the last
        // sid stays unchanged.
        if (message == null) {
            return;
        }
        //消息写入数据库
        messageDao.saveMessage(toUid, message);

        //记录会话的最后一条序列id
        saveLastSid(toUid.longValue(), message.sid);
    }

    //保存每个会话的最后一条序列id
    public void saveLastSid(long sessionId, long sid) {
        lastSidDao.saveLastSid(sessionId, sid);
    }

    public void markMessagesDeleted(Long toUid, String sidList) {
        if (TextUtils.isEmpty(sidList)) {
            return;
        }
        String[] sidArray = sidList.split(",");

        if (sidArray == null || sidArray.length == 0) {
            return;
        }

        // Each sid is parsed and marked on its own. For "3,x,5" the bad "x" is logged, and 3 and 5
        // are still marked.
        for (String sid : sidArray) {
            try {
                markMessageDeleted(toUid, Long.parseLong(sid));
            } catch (Exception e) {
                Logger.error("", "", e);
            }
        }
    }

    public void markMessageDeleted(Long sessionId, long msgId) {
        messageDao.markMessageDeleted(sessionId, Long.valueOf(msgId));
    }
}
