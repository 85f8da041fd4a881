/*
 * Keeps the highest message sid seen per login user and session. saveLastSid only ever moves the
 * stored value upward. getLastSid and saveLastSid both collapse duplicate rows for one user and
 * session into the row with the largest value and delete the rest. The DAO comes from the shared
 * DaoSession, so IMBusinessManager.init must run first. Exceptions are printed and treated as
 * having no value.
 */
package com.talreren.android.im.business.db.dao;

import com.talreren.android.im.business.IMBusinessManager;
import com.talreren.android.im.business.ZAIM;
import com.talreren.android.im.business.db.entity.P2PChatMessageLastSidDBEntity;
import com.talreren.android.im.business.db.gen.DaoSession;
import com.talreren.android.im.business.db.gen.P2PChatMessageLastSidDBEntityDao;
import com.talreren.android.im.business.utils.CollectionUtils;
import com.talreren.android.im.business.utils.DebugUtils;

import java.util.List;

public class P2PChatMessageLastSidDBDao {
    private static final String TAG = P2PChatMessageLastSidDBDao.class.getSimpleName();

    private P2PChatMessageLastSidDBEntityDao mLastSidDao;

    public P2PChatMessageLastSidDBDao() {
        DaoSession session = IMBusinessManager.getInstance().getDaoSession();
        this.mLastSidDao = session.getP2PChatMessageLastSidDBEntityDao();
    }

    public long getLastSid(long sessionId) {
        long loginUserId = ZAIM.getLoginUserId();
        // Returns 0 for invalid ids, for no stored row and for any error, so callers cannot tell
        // these apart from a stored 0.
        if (sessionId <= 0 || loginUserId == 0) {
            DebugUtils.e(TAG, "异常：getLastSid() \uFF1asessionId:" + sessionId + " loginUserId:" + loginUserId);
            return 0;
        }
        try {
            List<P2PChatMessageLastSidDBEntity> list = mLastSidDao.queryBuilder().where(P2PChatMessageLastSidDBEntityDao.Properties.LoginUserId.eq(loginUserId))
                    .where(P2PChatMessageLastSidDBEntityDao.Properties.SessionId.eq(sessionId)).list();
            if (CollectionUtils.isNotEmpty(list)) {
                if (list.size() == 1) {
                    return list.get(0).lastSid;
                }
                // 存在重复记录时保留最大的ID，删除其余记录
                long maxId = 0;
                P2PChatMessageLastSidDBEntity repeatEntityMax = null;
                // Example: rows 3, 8, 8 keep the first 8, because the test is a strict >. The 3
                // and the second 8 are deleted and 8 is returned. If no row is above 0, none is
                // kept: every row is deleted and 0 is returned.
                for (P2PChatMessageLastSidDBEntity entity : list) {
                    if (entity == null) {
                        continue;
                    }
                    if (entity.lastSid > maxId) {
                        maxId = entity.lastSid;
                        repeatEntityMax = entity;
                    }
                }
                if (repeatEntityMax != null) {
                    list.remove(repeatEntityMax);
                }
                mLastSidDao.deleteInTx(list);
                return maxId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void saveLastSid(long sessionId, long lastSid) {
        long loginUserId = ZAIM.getLoginUserId();
        if (sessionId <= 0 || loginUserId == 0) {
            DebugUtils.e(TAG, "异常：saveLastSid() \uFF1asessionId:" + sessionId + " loginUserId:" + loginUserId);
            return;
        }
        // If the query throws, list stays null and goes to the emptiness check below.
        List<P2PChatMessageLastSidDBEntity> list = null;
        try {
            list = mLastSidDao.queryBuilder().where(P2PChatMessageLastSidDBEntityDao.Properties.LoginUserId.eq(loginUserId))
                    .where(P2PChatMessageLastSidDBEntityDao.Properties.SessionId.eq(sessionId)).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (CollectionUtils.isEmpty(list)) {
                // The first record for this user and session is inserted with lastSid exactly as
                // given, with no lower bound.
                mLastSidDao.insert(new P2PChatMessageLastSidDBEntity(loginUserId, sessionId, lastSid));
            } else {
                // The row holding the highest stored value is compared and kept. With rows 5 then 9
                // and lastSid 7, nothing is changed.
                P2PChatMessageLastSidDBEntity entity = list.get(0);
                for (P2PChatMessageLastSidDBEntity candidate : list) {
                    if (candidate != null && candidate.lastSid > entity.lastSid) {
                        entity = candidate;
                    }
                }
                if (entity.lastSid >= lastSid) {
                    // 当前最新的ID返回等于或小于用户本地存的ID，不作处理
                    return;
                }
                // Example: with rows 5 and 9 and lastSid 12, the 5 row is deleted and the 9 row is
                // updated to 12.
                if (list.size() > 1) {
                    list.remove(entity);
                    mLastSidDao.deleteInTx(list);
                }
                entity.lastSid = lastSid;
                mLastSidDao.update(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除会话的会话消息ID
     */
    public void deleteSessionLastSid(long sessionId) {
        // There is no guard on sessionId or on the login id here; every row matching both is
        // deleted.
        try {
            List<P2PChatMessageLastSidDBEntity> list = mLastSidDao
                    .queryBuilder()
                    .where(P2PChatMessageLastSidDBEntityDao.Properties.LoginUserId.eq(ZAIM.getLoginUserId()))
                    .where(P2PChatMessageLastSidDBEntityDao.Properties.SessionId.eq(sessionId))
                    .list();
            if (CollectionUtils.isNotEmpty(list)) {
                mLastSidDao.deleteInTx(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
