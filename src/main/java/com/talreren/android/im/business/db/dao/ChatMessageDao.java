/*
 * Reads and writes the 1:1 message table through greenDAO. Every query and every new row is keyed
 * by ZAIM.getLoginUserId plus session id, so users sharing a device see only their own rows.
 * Writes look up the existing row by sid first and then insertOrReplace, so a sid is stored at
 * most once per user and session. The DaoSession is taken when the object is built, so ZAIM.init
 * must have run before.
 */
package com.talreren.android.im.business.db.dao;

import com.talreren.android.im.business.ZAIM;
import com.talreren.android.im.business.db.entity.P2PChatMessageDBEntity;
import com.talreren.android.im.business.db.entity.UserInfoDBEntity;
import com.talreren.android.im.business.db.gen.DaoSession;
import com.talreren.android.im.business.db.gen.P2PChatMessageDBEntityDao;
import com.talreren.android.im.business.db.gen.P2PChatMessageDBEntityDao.Properties;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.entity.message.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 1:1 messages of the logged-in user, one row per conversation (session) and message sid.
 */
public class ChatMessageDao {
    private final DaoSession session = ZAIM.getDaoSession();
    private final P2PChatMessageDBEntityDao dao = session.getP2PChatMessageDBEntityDao();

    private P2PChatMessageDBEntity find(Long sessionId, long sid) {
        // limit(1) makes unique() return the single match, or null when there is none.
        return dao.queryBuilder().where(Properties.LoginUserId.eq(ZAIM.getLoginUserId()), Properties.SessionId.eq(sessionId),
                Properties.Sid.eq(sid)).limit(1).unique();
    }

    /** Stores the message, replacing the row of the same sid. */
    public void saveMessage(Long sessionId, ChatMessage message) {
        P2PChatMessageDBEntity entity = find(sessionId, message.sid);
        if (entity == null) entity = new P2PChatMessageDBEntity(ZAIM.getLoginUserId(), sessionId, message);
        else entity.updateEntityInfo(message);
        // Sender info is stored only when the message carries an avatar or nickname, and it
        // replaces that uid's earlier row.
        if (message.avatar != null || message.nickname != null) {
            session.getUserInfoDBEntityDao().insertOrReplace(new UserInfoDBEntity(message.uid, message.avatar, message.nickname));
        }
        dao.insertOrReplace(entity);
    }

    public void saveMessages(final Long sessionId, final List<ChatMessage> messages) {
        // One transaction for the whole batch: either all rows are written or none, and it is
        // faster than committing row by row.
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                for (ChatMessage message : messages) saveMessage(sessionId, message);
            }
        });
    }

    public List<ChatMessage> queryMessages(Long sessionId, long[] sids) {
        List<Long> list = new ArrayList<>();
        // Boxing is needed because the IN clause takes a collection.
        for (long sid : sids) list.add(sid);
        List<ChatMessage> messages = new ArrayList<>();
        // Sids with no stored row are absent, so the result may be shorter than sids. It is sorted
        // by ascending sid, not in the order asked.
        for (P2PChatMessageDBEntity entity : dao.queryBuilder().where(Properties.LoginUserId.eq(ZAIM.getLoginUserId()),
                Properties.SessionId.eq(sessionId), Properties.Sid.in(list)).orderAsc(Properties.Sid).list()) {
            messages.add(P2PChatMessageDBEntity.getChatMessageEntityByDBEntity(entity));
        }
        return messages;
    }

    /** Marks the message of this sid deleted (it was deleted on the server). */
    public void markMessageDeleted(Long sessionId, Long sid) {
        P2PChatMessageDBEntity entity = find(sessionId, sid);
        // With no stored row yet, a row holding only the sid is created, so the deletion is still
        // recorded.
        if (entity == null) {
            ChatMessage message = new ChatMessage();
            message.sid = sid;
            entity = new P2PChatMessageDBEntity(ZAIM.getLoginUserId(), sessionId, message);
        }
        entity.setStatus(Message.STATUS_DELETE);
        dao.insertOrReplace(entity);
    }
}
