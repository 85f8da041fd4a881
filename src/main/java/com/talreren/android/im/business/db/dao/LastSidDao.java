/*
 * Keeps one row per login user and session with the highest message sid held locally. Lookups go
 * through find, keyed by ZAIM.getLoginUserId and the session id.
 */
package com.talreren.android.im.business.db.dao;

import com.talreren.android.im.business.ZAIM;
import com.talreren.android.im.business.db.entity.P2PChatMessageLastSidDBEntity;
import com.talreren.android.im.business.db.gen.P2PChatMessageLastSidDBEntityDao;
import com.talreren.android.im.business.db.gen.P2PChatMessageLastSidDBEntityDao.Properties;

/**
 * The last message sid that the logged-in user holds, per conversation.
 */
public class LastSidDao {
    private final P2PChatMessageLastSidDBEntityDao dao = ZAIM.getDaoSession().getP2PChatMessageLastSidDBEntityDao();

    private P2PChatMessageLastSidDBEntity find(Long sessionId) {
        return dao.queryBuilder().where(Properties.LoginUserId.eq(ZAIM.getLoginUserId()), Properties.SessionId.eq(sessionId))
                .limit(1).unique();
    }

    public long getLastSid(Long sessionId) {
        P2PChatMessageLastSidDBEntity entity = find(sessionId);
        // 0 means nothing is recorded for this session yet.
        return entity == null ? 0 : entity.getLastSid();
    }

    public void saveLastSid(Long sessionId, long lastSid) {
        P2PChatMessageLastSidDBEntity entity = find(sessionId);
        // Insert on first save, update after that. The value is written as given, even if it is
        // lower than the stored one.
        if (entity == null) dao.insert(new P2PChatMessageLastSidDBEntity(ZAIM.getLoginUserId(), sessionId, lastSid));
        else {
            entity.setLastSid(lastSid);
            dao.update(entity);
        }
    }
}
