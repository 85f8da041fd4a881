/*
 * Reads and writes the local greenDAO tables of chat sessions and friend info. Each row carries a
 * loginUserId, and every read filters on the ID from ZAIM. Writes run on a UseCase through
 * UseCaseUtil and ignore the result. The paged session query and the friend lookup are offered
 * both directly and as UseCase calls that deliver to a Callback bound to a LifecycleProvider. A
 * session row is paired with the friend row whose userId equals its sessionId, and the private
 * converters map between SessionEntity, FriendBaseInfo and the two DB entities. Each direct query
 * returns null when the login user ID is 0.
 */
package com.za.consultation.message.db;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.talreren.db.DbManager;
import com.talreren.db.entity.FriendInfoDBEntity;
import com.talreren.db.entity.SessionDBEntity;
import com.talreren.db.gen.FriendInfoDBEntityDao;
import com.talreren.db.gen.SessionDBEntityDao;
import com.za.consultation.framework.usecase.Callback;
import com.za.consultation.framework.usecase.UseCase;
import com.za.consultation.framework.usecase.UseCaseUtil;
import com.za.consultation.message.entity.SessionEntity;
import com.za.consultation.user.cache.MyBaseInfoCache;
import com.za.consultation.user.info.FriendBaseInfo;
import com.talreren.android.im.business.ZAIM;
import com.talreren.android.im.business.utils.DebugUtils;
import com.talreren.base.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SessionDao {
    /**
     * Generated DAOs taken once from the shared DaoSession; every method below goes through these
     * two.
     */
    private SessionDBEntityDao mSessionDBEntityDao;
    private FriendInfoDBEntityDao mFriendInfoDBEntityDao;
    final private static String TAG = "SessionDao";

    public SessionDao() {
        this.mSessionDBEntityDao = DbManager.getInstance().getDaoSession().getSessionDBEntityDao();
        this.mFriendInfoDBEntityDao = DbManager.getInstance().getDaoSession().getFriendInfoDBEntityDao();
    }


    /**
     * Saves one session as two rows, the session row and the friend row, each written with
     * insert-or-replace in its own transaction. A failure in the first write is printed and does
     * not stop the second.
     */
    public void updateSession(final SessionEntity sessionEntity) {
        UseCaseUtil.with()
                .exe(new UseCase<Object>() {
                    @Override
                    public Object exe() {
                        // The null check runs inside the UseCase, so a null entity still schedules
                        // a task that writes nothing.
                        if (sessionEntity == null) return null;

                        try {
                            SessionDBEntity sessionDBEntity = getSessionDBEntityBySessionEntity(sessionEntity);
                            mSessionDBEntityDao.insertOrReplaceInTx(sessionDBEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            FriendInfoDBEntity friendInfoDBEntity = getFriendInfoDBEntityBySessionEntity(sessionEntity);
                            mFriendInfoDBEntityDao.insertOrReplaceInTx(friendInfoDBEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return null;
                    }
                })
                .callback();
    }

    /**
     * Batch form of updateSession. A null or empty list returns before any task is scheduled. Null
     * entries are skipped, and all session rows go in one call and all friend rows in another, so
     * an error in one batch is printed and the other batch is still written.
     */
    public void updateSessions(final List<SessionEntity> sessionEntityList) {
        if (CollectionUtils.isEmpty(sessionEntityList)) return;
        UseCaseUtil.with()
                .exe(new UseCase<Object>() {
                    @Override
                    public Object exe() {
                        List<SessionDBEntity> sessionDBEntityList = new ArrayList<>();
                        List<FriendInfoDBEntity> friendInfoDBEntityList = new ArrayList<>();
                        for (SessionEntity sessionEntity : sessionEntityList) {
                            if (sessionEntity == null) continue;
                            SessionDBEntity sessionDBEntity = getSessionDBEntityBySessionEntity(sessionEntity);
                            sessionDBEntityList.add(sessionDBEntity);
                            FriendInfoDBEntity friendInfoDBEntity = getFriendInfoDBEntityBySessionEntity(sessionEntity);
                            friendInfoDBEntityList.add(friendInfoDBEntity);
                        }

                        try {
                            mSessionDBEntityDao.insertOrReplaceInTx(sessionDBEntityList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            mFriendInfoDBEntityDao.insertOrReplaceInTx(friendInfoDBEntityList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return null;
                    }
                })
                .callback();
    }

    /**
     * Runs the direct querySessions on a UseCase bound to lifecycleProvider and passes its list,
     * which may be null, to callback.
     */
    public void querySessions(final int pageSize, final long lastTimeMills, LifecycleProvider lifecycleProvider, Callback<List<SessionEntity>> callback) {
        UseCaseUtil.with(lifecycleProvider)
                .exe(new UseCase<List<SessionEntity>>() {
                    @Override
                    public List<SessionEntity> exe() {
                        return querySessions(pageSize, lastTimeMills);
                    }
                })
                .callback(callback);
    }

    /**
     * Returns the first session row matching both the logged-in user and sessionId. It returns
     * null when the user ID is 0, the query throws or nothing matches.
     */
    public SessionDBEntity querySession(long sessionId) {
        long loginUserId = ZAIM.getLoginUserId();
        if (loginUserId == 0) {
            // 异常  不应该为登录ID为0
            DebugUtils.e(TAG, "异常：querySession()  loginUserId:" + loginUserId);
            return null;
        }

        List<SessionDBEntity> sessionDBEntityList = null;
        try {
            QueryBuilder<SessionDBEntity> queryBuilder = mSessionDBEntityDao.queryBuilder();
            queryBuilder.where(SessionDBEntityDao.Properties.LoginUserId.eq(loginUserId));
            queryBuilder.where(SessionDBEntityDao.Properties.SessionId.eq(sessionId));
            sessionDBEntityList = queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (CollectionUtils.isNotEmpty(sessionDBEntityList)) {
            return sessionDBEntityList.get(0);
        }

        return null;
    }

    /**
     * Builds one page of sessions. On the first page, session 1000 goes on top, then sessions of
     * bound friends, each taking one slot from pageSize. Other sessions fill the rest, ordered by
     * unread count, then lastTime, both descending. A later page takes up to pageSize sessions
     * whose lastTime is at or before lastTimeMills, in the same order.
     */
    public List<SessionEntity> querySessions(int pageSize, long lastTimeMills) {
        long loginUserId = ZAIM.getLoginUserId();
        if (loginUserId == 0) {
            // 异常  不应该为登录ID为0
            DebugUtils.e(TAG, "异常：getSessions()  loginUserId:" + loginUserId);
            return null;
        }

        List<SessionEntity> sessionEntityList = new ArrayList<>();
        List<SessionDBEntity> sessionDBEntityList = new ArrayList<>();
        try {
            // A zero or negative lastTimeMills marks the first page; only then are session 1000
            // and bound friends handled apart.
            boolean isFirstSessionRequest = lastTimeMills <= 0L;
            boolean existKfZHSession = false;
            List<SessionDBEntity> kfZHSessionDBEntityList = null;
            List<FriendInfoDBEntity> allFriendInfoDBEntityList = null;

            if (isFirstSessionRequest) {
                // 找出客服的会话（会话ID 1000）
                QueryBuilder<SessionDBEntity> kfZHQueryBuilder = mSessionDBEntityDao.queryBuilder();
                kfZHQueryBuilder.where(SessionDBEntityDao.Properties.LoginUserId.eq(loginUserId));
                kfZHQueryBuilder.where(SessionDBEntityDao.Properties.SessionId.eq(1000));
                kfZHSessionDBEntityList = kfZHQueryBuilder.list();
                existKfZHSession = CollectionUtils.isNotEmpty(kfZHSessionDBEntityList);

                // 找出所有的匹配好友
                allFriendInfoDBEntityList = queryBindingFriendInfoList();
            }

            QueryBuilder<SessionDBEntity> queryBuilder = mSessionDBEntityDao.queryBuilder();
            queryBuilder.where(SessionDBEntityDao.Properties.LoginUserId.eq(loginUserId));

            if (isFirstSessionRequest) {
                if (existKfZHSession) {
                    // Reserve one slot for session 1000 and keep it out of this query; it is put
                    // back at the front after the query.
                    --pageSize;
                    queryBuilder.where(SessionDBEntityDao.Properties.SessionId.notEq(1000));
                }

                // 顶部插入匹配的好友
                if (CollectionUtils.isNotEmpty(allFriendInfoDBEntityList)) {
                    List<Long> bindingIds = new ArrayList<>();
                    for (FriendInfoDBEntity friendInfoDBEntity : allFriendInfoDBEntityList) {
                        if (friendInfoDBEntity == null) continue;
                        // Only bound friends that already have a session row are listed; a bound
                        // friend with no session takes no slot.
                        SessionDBEntity sessionDBEntity = querySession(friendInfoDBEntity.userId);
                        if (sessionDBEntity != null) {
                            SessionEntity sessionEntity = getSessionEntityByDBData(sessionDBEntity, friendInfoDBEntity);
                            sessionEntityList.add(sessionEntity);
                            bindingIds.add(friendInfoDBEntity.userId);
                        }
                    }

                    if (CollectionUtils.isNotEmpty(bindingIds)) {
                        // Each listed bound friend uses one slot and is excluded from the main
                        // query so it is not listed twice. Example: pageSize 20, with session 1000
                        // present and 3 bound friends with sessions, gives 20 → 19 → 16, so the
                        // final list holds at most 1 + 3 + 16 = 20.
                        pageSize -= bindingIds.size();
                        queryBuilder.where(SessionDBEntityDao.Properties.SessionId.notIn(bindingIds));
                    }
                }

                // Clamped at zero because reserved slots can exceed the page. Example: pageSize 5
                // with session 1000 and 6 bound friends gives 5 − 1 − 6 = −2, so the limit becomes
                // 0.
                queryBuilder.limit(Math.max(pageSize, 0));
            } else {
                queryBuilder.where(SessionDBEntityDao.Properties.LastTime.le(lastTimeMills))
                        .limit(pageSize);
            }

            // Unread count is sorted before time, so a session with unread messages ranks above a
            // newer one that has been read.
            sessionDBEntityList = queryBuilder
                    .orderDesc(SessionDBEntityDao.Properties.UnreadNum)
                    .orderDesc(SessionDBEntityDao.Properties.LastTime)
                    .list();

            if (existKfZHSession) {
                sessionDBEntityList.add(0, kfZHSessionDBEntityList.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the main query gave no rows, the bound-friend sessions alone are returned, or null
        // if there are none either. A page whose rows are all dropped below still returns an empty
        // list.
        if (CollectionUtils.isEmpty(sessionDBEntityList)) return sessionEntityList.isEmpty() ? null : sessionEntityList;

        for (SessionDBEntity sessionDBEntity : sessionDBEntityList) {
            if (sessionDBEntity == null) continue;
            FriendInfoDBEntity friendInfoDBEntity = queryFriendInfo(sessionDBEntity.sessionId);
            // A session row without a friend row for the logged-in user is left out, so a page can
            // hold fewer entries than its limit.
            if (friendInfoDBEntity == null) continue;
            SessionEntity sessionEntity = getSessionEntityByDBData(sessionDBEntity, friendInfoDBEntity);
            // The entry whose friend userId is 1000 is moved to the head, ahead of bound-friend
            // entries already in the list; on a later page this happens too if that session falls
            // in the page.
            if (friendInfoDBEntity.userId == 1000L) {// 客服会话 置顶
                sessionEntityList.add(0, sessionEntity);
            } else {
                sessionEntityList.add(sessionEntity);
            }
        }

        return sessionEntityList;
    }

    /**
     * Writes one friend row from FriendBaseInfo with insert-or-replace. Here loginUserId comes
     * from ZAIM, while the session-based converters take it from MyBaseInfoCache.
     */
    public void updateFriendInfo(final FriendBaseInfo friendBaseInfo) {
        UseCaseUtil.with()
                .exe(new UseCase<Object>() {
                    @Override
                    public Object exe() {
                        if (friendBaseInfo == null) return null;
                        try {
                            FriendInfoDBEntity friendInfoDBEntity = getFriendInfoDBEntityByFriendBaseInfo(friendBaseInfo);
                            mFriendInfoDBEntityDao.insertOrReplaceInTx(friendInfoDBEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .callback();
    }

    /**
     * Looks up the friend row on a UseCase and converts it, so callback gets null when the user ID
     * is 0 or no row matches.
     */
    public void queryFriendInfo(final long userId, LifecycleProvider lifecycleProvider, Callback<FriendBaseInfo> callback) {
        UseCaseUtil.with(lifecycleProvider)
                .exe(new UseCase<FriendBaseInfo>() {
                    @Override
                    public FriendBaseInfo exe() {
                        FriendInfoDBEntity friendInfoDBEntity = queryFriendInfo(userId);
                        return getFriendBaseInfoByFriendInfoDBEntity(friendInfoDBEntity);
                    }
                })
                .callback(callback);
    }

    /**
     * Same rules as querySession, but on the friend table keyed by userId.
     */
    public FriendInfoDBEntity queryFriendInfo(long userId) {
        long loginUserId = ZAIM.getLoginUserId();
        if (loginUserId == 0) {
            // 异常  不应该为登录ID为0
            DebugUtils.e(TAG, "异常：getSessions()  loginUserId:" + loginUserId);
            return null;
        }

        List<FriendInfoDBEntity> friendInfoDBEntityList = null;
        try {
            QueryBuilder<FriendInfoDBEntity> queryBuilder = mFriendInfoDBEntityDao.queryBuilder();
            queryBuilder.where(FriendInfoDBEntityDao.Properties.LoginUserId.eq(loginUserId));
            queryBuilder.where(FriendInfoDBEntityDao.Properties.UserId.eq(userId));
            friendInfoDBEntityList = queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (CollectionUtils.isNotEmpty(friendInfoDBEntityList)) {
            return friendInfoDBEntityList.get(0);
        }

        return null;
    }

    /**
     * Lists the logged-in user's friend rows whose binding flag is true. It returns null on user
     * ID 0 or a query error, and an empty list from greenDAO when none match.
     */
    public List<FriendInfoDBEntity> queryBindingFriendInfoList() {
        long loginUserId = ZAIM.getLoginUserId();
        if (loginUserId == 0) {
            // 异常  不应该为登录ID为0
            DebugUtils.e(TAG, "异常：getSessions()  loginUserId:" + loginUserId);
            return null;
        }

        List<FriendInfoDBEntity> resultList = null;
        try {
            QueryBuilder<FriendInfoDBEntity> queryBuilder = mFriendInfoDBEntityDao.queryBuilder();
            queryBuilder.where(FriendInfoDBEntityDao.Properties.LoginUserId.eq(loginUserId));
            queryBuilder.where(FriendInfoDBEntityDao.Properties.Binding.eq(true));
            resultList = queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }

    /**
     * The sessionId set here also becomes the friend row's userId in the next converter, which is
     * how reads pair the two rows again.
     */
    private SessionDBEntity getSessionDBEntityBySessionEntity(SessionEntity sessionEntity) {
        if (sessionEntity == null) return null;
        SessionDBEntity sessionDBEntity = new SessionDBEntity();
        sessionDBEntity.loginUserId = MyBaseInfoCache.getInstance().getUserId();
        sessionDBEntity.sessionId = sessionEntity.getSessionId();
        sessionDBEntity.msgType = sessionEntity.msgType;
        sessionDBEntity.lastTime = sessionEntity.lastTime;
        sessionDBEntity.unreadNum = sessionEntity.unreadNum;
        sessionDBEntity.content = sessionEntity.content;
        sessionDBEntity.contentType = sessionEntity.contentType;
        return sessionDBEntity;
    }

    private FriendInfoDBEntity getFriendInfoDBEntityBySessionEntity(SessionEntity sessionEntity) {
        if (sessionEntity == null) return null;
        FriendInfoDBEntity friendInfoDBEntity = new FriendInfoDBEntity();
        friendInfoDBEntity.loginUserId = MyBaseInfoCache.getInstance().getUserId();
        friendInfoDBEntity.userId = sessionEntity.getSessionId();
        friendInfoDBEntity.binding = sessionEntity.binding;
        friendInfoDBEntity.extraDesc = sessionEntity.getExtraDesc();
        friendInfoDBEntity.avatar = sessionEntity.getAvatar();
        friendInfoDBEntity.nickname = sessionEntity.getNickname();
        return friendInfoDBEntity;
    }

    /**
     * No session ID is copied here; the friend's userId reaches the entity only through objectVo,
     * the FriendBaseInfo built from the friend row. A missing row of either kind gives null.
     */
    private SessionEntity getSessionEntityByDBData(SessionDBEntity sessionDBEntity, FriendInfoDBEntity friendInfoDBEntity) {
        if (sessionDBEntity == null || friendInfoDBEntity == null) return null;

        SessionEntity sessionEntity = new SessionEntity();

        sessionEntity.msgType = sessionDBEntity.msgType;
        sessionEntity.lastTime = sessionDBEntity.lastTime;
        sessionEntity.unreadNum = sessionDBEntity.unreadNum;
        sessionEntity.content = sessionDBEntity.content;
        sessionEntity.contentType = sessionDBEntity.contentType;

        sessionEntity.binding = friendInfoDBEntity.binding;

        FriendBaseInfo friendBaseInfo = getFriendBaseInfoByFriendInfoDBEntity(friendInfoDBEntity);
        sessionEntity.objectVo = friendBaseInfo;

        return sessionEntity;
    }

    private FriendBaseInfo getFriendBaseInfoByFriendInfoDBEntity(FriendInfoDBEntity friendInfoDBEntity) {
        if (friendInfoDBEntity == null) return null;

        return new FriendBaseInfo(friendInfoDBEntity.userId, friendInfoDBEntity.nickname, friendInfoDBEntity.avatar, friendInfoDBEntity.binding, friendInfoDBEntity.extraDesc);
    }

    private FriendInfoDBEntity getFriendInfoDBEntityByFriendBaseInfo(FriendBaseInfo friendBaseInfo) {
        if (friendBaseInfo == null) return null;
        return new FriendInfoDBEntity(ZAIM.getLoginUserId(), friendBaseInfo.userID, friendBaseInfo.binding, friendBaseInfo.nickName, friendBaseInfo.avatar, friendBaseInfo.extraDesc);
    }
}
