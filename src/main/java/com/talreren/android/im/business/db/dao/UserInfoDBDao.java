/*
 * Caches sender profiles keyed by uid in the shared database. It writes only when the stored row
 * differs, and returns null for missing ids or on errors.
 */
package com.talreren.android.im.business.db.dao;

import com.talreren.android.im.business.IMBusinessManager;
import com.talreren.android.im.business.db.entity.UserInfoDBEntity;
import com.talreren.android.im.business.db.gen.DaoSession;
import com.talreren.android.im.business.db.gen.UserInfoDBEntityDao;
import com.talreren.android.im.business.utils.DebugUtils;

public class UserInfoDBDao {
    private static final String TAG = UserInfoDBDao.class.getSimpleName();

    private UserInfoDBEntityDao mDao;

    public UserInfoDBDao() {
        DaoSession daoSession = IMBusinessManager.getInstance().getDaoSession();
        this.mDao = daoSession.getUserInfoDBEntityDao();
    }

    public void saveUserInfo(UserInfoDBEntity entity) {
        // A null or 0 uid is rejected because uid is the key passed to load().
        if (entity == null || entity.uid == null || entity.uid == 0) {
            // 异常
            DebugUtils.e(TAG, "异常：saveUserInfo()：entity is null:" + (entity == null) + " entity.uid:" + (entity == null ? "" : entity.uid));
            return;
        }
        try {
            UserInfoDBEntity userInfoDBEntity = mDao.load(entity.uid);
            // When no row exists, load returns null and equals(null) is false, so the entity is
            // inserted. A stored row that is equal skips the write.
            if (!entity.equals(userInfoDBEntity)) {
                mDao.insertOrReplace(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UserInfoDBEntity getUserInfoById(Long uId) {
        // Null is returned for a null or 0 id, for a missing row and for any error.
        if (uId == null || uId == 0) {
            DebugUtils.e(TAG, "异常：getUserInfoById()：uId:" + uId);
            return null;
        }
        try {
            return mDao.load(uId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
