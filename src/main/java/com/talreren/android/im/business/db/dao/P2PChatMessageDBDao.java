/*
 * Stores and reads one-to-one chat messages, scoped to the logged-in user id and a session id.
 * Writes first delete rows with the same login user, session and sid, then insert, so each sid is
 * kept once per session. Every saved message also stores its sender info through UserInfoDBDao.
 * Both DAOs take the shared DaoSession in their constructors, so IMBusinessManager.init must
 * already have run. Invalid ids are logged and the call returns early; exceptions are printed and
 * swallowed.
 */
package com.talreren.android.im.business.db.dao;

import com.talreren.android.im.business.IMBusinessManager;
import com.talreren.android.im.business.ZAIM;
import com.talreren.android.im.business.db.entity.P2PChatMessageDBEntity;
import com.talreren.android.im.business.db.gen.DaoSession;
import com.talreren.android.im.business.db.gen.P2PChatMessageDBEntityDao;
import com.talreren.android.im.business.entity.chat.ChatMessageEntity;
import com.talreren.android.im.business.utils.CollectionUtils;
import com.talreren.android.im.business.utils.DebugUtils;
import com.talreren.im.utils.JsonUtils;
import com.talreren.im.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class P2PChatMessageDBDao {

    private static final String TAG = P2PChatMessageDBDao.class.getSimpleName();

    private P2PChatMessageDBEntityDao mDao;
    private UserInfoDBDao mUserInfoDBDao;

    public P2PChatMessageDBDao() {
        DaoSession daoSession = IMBusinessManager.getInstance().getDaoSession();
        this.mDao = daoSession.getP2PChatMessageDBEntityDao();
        this.mUserInfoDBDao = new UserInfoDBDao();
    }

    public void saveMessage(Long sessionId, ChatMessageEntity entity) {
        long loginUserId = ZAIM.getLoginUserId();
        // Rejects a null entity or id, a session id of 0 or less, and a login id of 0, storing
        // nothing.
        if (entity == null || entity.id == null || (sessionId <= 0) || (loginUserId == 0)) {
            DebugUtils.e(TAG, "异常：saveMessage()：sessionId:" + sessionId + " loginUserId:" + loginUserId);
            return;
        }
        try {
            // Deleting by sid first removes any row for this sid that insertOrReplace alone would
            // not match by key. A sid of 0 or less skips this delete.
            clearDBMessageBySid(sessionId, entity.sid);
            P2PChatMessageDBEntity messageDBEntity = new P2PChatMessageDBEntity(loginUserId, sessionId, entity);
            mDao.insertOrReplace(messageDBEntity);
            // Sender info is written after the message and outside any transaction, so a failure
            // here leaves the message saved.
            mUserInfoDBDao.saveUserInfo(messageDBEntity.senderInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveMessages(Long sessionId, List<ChatMessageEntity> lists) {
        long loginUserId = ZAIM.getLoginUserId();
        if (CollectionUtils.isEmpty(lists) || loginUserId == 0 || (sessionId <= 0)) {
            DebugUtils.e(TAG, "异常：saveMessages()：sessionId:" + sessionId + " loginUserId:" + loginUserId);
            return;
        }
        try {
            List<Long> sids = new ArrayList<>();
            List<P2PChatMessageDBEntity> entityDBReplaceList = new ArrayList<>();
            for (ChatMessageEntity entity : lists) {
                sids.add(entity.sid);
                P2PChatMessageDBEntity messageDBEntity = new P2PChatMessageDBEntity(loginUserId, sessionId, entity);
                entityDBReplaceList.add(messageDBEntity);
                // User info is saved for each message as the loop runs. It therefore persists even
                // if the later delete or insert throws.
                mUserInfoDBDao.saveUserInfo(messageDBEntity.senderInfo);
            }
            // All matching sids are deleted before the single transactional insert, which keeps
            // one row per sid. Unlike the single-message path, sids of 0 or less are passed to the
            // delete too.
            clearDBMessageBySids(sessionId, sids);
            mDao.insertOrReplaceInTx(entityDBReplaceList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除用户已存在的消息
     */
    private void clearDBMessageBySids(Long sessionId, List<Long> sids) {
        long loginUserId = ZAIM.getLoginUserId();
        if (CollectionUtils.isEmpty(sids) || loginUserId == 0 || sessionId <= 0) {
            DebugUtils.e(TAG, "异常：clearDBMessageBySids()：sessionId:" + sessionId + " loginUserId:" + loginUserId);
            return;
        }
        try {
            // The three conditions are ANDed: this login user, this session, and any sid in the
            // list.
            List<P2PChatMessageDBEntity> list = mDao.queryBuilder()
                    .where(P2PChatMessageDBEntityDao.Properties.LoginUserId.eq(loginUserId))
                    .where(P2PChatMessageDBEntityDao.Properties.SessionId.eq(sessionId))
                    .where(P2PChatMessageDBEntityDao.Properties.Sid.in(sids))
                    .list();
            if (CollectionUtils.isNotEmpty(list)) {
                mDao.deleteInTx(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除用户已存在的消息
     */
    private void clearDBMessageBySid(Long sessionId, Long sid) {
        long loginUserId = ZAIM.getLoginUserId();
        if (sid <= 0 || sessionId <= 0 || loginUserId == 0) {
            DebugUtils.e(TAG, "异常：clearDBMessageBySid()：sessionId:" + sessionId + " loginUserId:" + loginUserId);
            return;
        }
        try {
            List<P2PChatMessageDBEntity> list = mDao.queryBuilder()
                    .where(P2PChatMessageDBEntityDao.Properties.LoginUserId.eq(loginUserId))
                    .where(P2PChatMessageDBEntityDao.Properties.SessionId.eq(sessionId))
                    .where(P2PChatMessageDBEntityDao.Properties.Sid.eq(sid))
                    .list();
            if (CollectionUtils.isNotEmpty(list)) {
                mDao.deleteInTx(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<ChatMessageEntity> queryMessagesBySids(Long sessionId, long[] sids) {
        long loginUserId = ZAIM.getLoginUserId();
        // Returns null rather than an empty list for empty input, for no match and for any error,
        // so callers must check for null. sessionId itself is not validated here.
        if (sids == null || sids.length == 0 || loginUserId == 0) {
            DebugUtils.e(TAG, "异常：queryMessagesBySids()：sessionId:" + sessionId + " loginUserId:" + loginUserId);
            return null;
        }
        // Boxing into a List<Long> hands Sid.in() the values as a collection. Rows come back in
        // database order, not in the order of sids.
        List<Long> list = new ArrayList<>();
        for (long sid : sids) {
            list.add(sid);
        }
        try {
            List<P2PChatMessageDBEntity> result = mDao.queryBuilder()
                    .where(P2PChatMessageDBEntityDao.Properties.LoginUserId.eq(loginUserId))
                    .where(P2PChatMessageDBEntityDao.Properties.SessionId.eq(sessionId))
                    .where(P2PChatMessageDBEntityDao.Properties.Sid.in(list))
                    .list();
            if (!CollectionUtils.isEmpty(result)) {
                List<ChatMessageEntity> res = new ArrayList<>();
                for (P2PChatMessageDBEntity entity : result) {
                    if (entity != null) {
                        // Null rows are skipped, so the result can be shorter than the row list.
                        ChatMessageEntity messageEntity = P2PChatMessageDBEntity.getChatMessageEntityByDBEntity(entity);
                        res.add(messageEntity);
                    }
                }
                // Logs the raw database rows as JSON, not the converted entities.
                LogUtil.i(TAG, "queryMessagesBySids()\n" + JsonUtils.toJson(result));
                return res;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 删除会话消息记录
     */
    public void deleteSessionMessage(long sessionId) {
        // Unlike the other methods, there is no check for a login id of 0. The query still filters
        // by the current login id.
        if (sessionId <= 0) {
            return;
        }
        try {
            List<P2PChatMessageDBEntity> list = mDao.queryBuilder()
                    .where(P2PChatMessageDBEntityDao.Properties.LoginUserId.eq(ZAIM.getLoginUserId()))
                    .where(P2PChatMessageDBEntityDao.Properties.SessionId.eq(sessionId))
                    .list();
            if (CollectionUtils.isNotEmpty(list)) {
                mDao.deleteInTx(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
