/*
 * Keeps a local database copy of chat sessions and of the peer users they belong to, using session
 * and friend DAOs taken from the DbManager singleton when the cache is built. The save methods
 * hand their writes to a DataLoader run through Requests and return nothing, and every database
 * error is printed and dropped. Each SessionItem is split into a session row and a friend row,
 * both stamped with an owner user id. queryFriend, and fetchFriend through it, later read a peer
 * back as a UserBindingInfo filtered by the logged-in user.
 */
package com.za.consultation.message.cache;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.za.consultation.message.model.SessionItem;
import com.za.consultation.user.model.UserBindingInfo;
import com.talreren.UserManager;
import com.talreren.android.im.business.ImConfig;
import com.talreren.android.im.business.util.ImLog;
import com.talreren.base.util.CollectionUtils;
import com.talreren.db.DbManager;
import com.talreren.db.entity.FriendInfoDBEntity;
import com.talreren.db.entity.SessionDBEntity;
import com.talreren.db.gen.FriendInfoDBEntityDao;
import com.talreren.db.gen.SessionDBEntityDao;
import com.talreren.framework.rx.DataLoader;
import com.talreren.framework.rx.Requests;
import com.talreren.framework.rx.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 会话数据缓存
 */

public class SessionCache {

  private static final String TAG = "a";

  private SessionDBEntityDao sessionDao;
  private FriendInfoDBEntityDao friendDao;

  /**
   * Both DAOs are fetched once here from the same DaoSession and reused by every later call.
   */
  public SessionCache() {
    sessionDao = DbManager.getInstance().getDaoSession().getSessionDBEntityDao();
    friendDao = DbManager.getInstance().getDaoSession().getFriendInfoDBEntityDao();
  }

  public void saveSession(final SessionItem sessionItem) {
    Requests.createDefault().withLoader(new DataLoader<Object>() {
      @Override
      public Object load() {
        if (sessionItem == null) {
          return null;
        }
        // The two writes sit in separate try blocks, so a failing session write still lets the
        // friend row be saved, and the reverse also holds.
        try {
          sessionDao.insertOrReplaceInTx(toSessionEntity(sessionItem));
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        try {
          friendDao.insertOrReplaceInTx(toFriendEntity(sessionItem));
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        return null;
      }
    }).execute();
  }

  public void saveSessionList(final List<SessionItem> sessionItems) {
    // A null or empty list returns before any loader is scheduled.
    if (CollectionUtils.isEmpty(sessionItems)) {
      return;
    }
    Requests.createDefault().withLoader(new DataLoader<Object>() {
      @Override
      public Object load() {
        List<SessionDBEntity> mSessions = new ArrayList<>();
        List<FriendInfoDBEntity> mUsers = new ArrayList<>();
        // Null items are skipped in both lists together, so item n of each list comes from the
        // same SessionItem.
        for (SessionItem item : sessionItems) {
          if (item != null) {
            mSessions.add(toSessionEntity(item));
            mUsers.add(toFriendEntity(item));
          }
        }
        // Each list is written in one transaction, and insertOrReplace overwrites any row that has
        // the same key.
        try {
          sessionDao.insertOrReplaceInTx(mSessions);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        try {
          friendDao.insertOrReplaceInTx(mUsers);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        return null;
      }
    }).execute();
  }

  public void saveFriend(final UserBindingInfo userInfo) {
    Requests.createDefault().withLoader(new DataLoader<Object>() {
      @Override
      public Object load() {
        if (userInfo == null) {
          return null;
        }
        try {
          friendDao.insertOrReplaceInTx(toFriendEntityFromUser(userInfo));
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        return null;
      }
    }).execute();
  }

  /**
   * Reads the friend row through queryFriend inside a request created with lifecycleProvider and
   * passes the loaded value to callback; that value is null when no row matches or the login id is
   * 0.
   */
  public void fetchFriend(long userId, LifecycleProvider lifecycleProvider, ResultCallback<UserBindingInfo> callback) {
    Requests.create(lifecycleProvider).withLoader(new DataLoader<UserBindingInfo>() {
      @Override
      public UserBindingInfo load() {
        return fetchUserInfo();
      }

      private UserBindingInfo fetchUserInfo() {
        FriendInfoDBEntity user = queryFriend(userId);
        return toUserInfo(user);
      }
    }).subscribe(callback);
  }

  public FriendInfoDBEntity queryFriend(long userId) {
    // Rows are scoped to the IM login id, and an id of 0 is logged as an error and returns null
    // without querying the database.
    long loginUserId = ImConfig.getLoginUserId();
    if (loginUserId == 0) {
      ImLog.logError(TAG, "异常：getSessions()  loginUserId:" + loginUserId);
      return null;
    }
    // users stays null if the query throws, which leads to the null return at the end.
    List<FriendInfoDBEntity> users = null;
    try {
      users = friendDao.queryBuilder()
          .where(FriendInfoDBEntityDao.Properties.LoginUserId.eq(loginUserId))
          .where(FriendInfoDBEntityDao.Properties.UserId.eq(userId))
          .list();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // When several rows match, only the first one is returned.
    if (CollectionUtils.isNotEmpty(users)) {
      return users.get(0);
    }
    return null;
  }

  private SessionDBEntity toSessionEntity(SessionItem item) {
    if (item == null) {
      return null;
    }
    SessionDBEntity session = new SessionDBEntity();
    // Session and friend rows built from a SessionItem take the owner id from UserManager, while
    // queryFriend and toFriendEntityFromUser use ImConfig.getLoginUserId, so the two ids must
    // agree for saved rows to be found again.
    session.loginUserId = UserManager.getInstance().getUserId();
    // The session is keyed by the peer's user id, which is 0 when the item has no objectVo.
    session.sessionId = item.getUserId();
    session.msgType = item.msgType;
    session.lastTime = item.lastTime;
    session.unreadNum = item.unreadNum;
    session.content = item.content;
    session.contentType = item.contentType;
    return session;
  }

  private FriendInfoDBEntity toFriendEntity(SessionItem item) {
    if (item == null) {
      return null;
    }
    FriendInfoDBEntity user = new FriendInfoDBEntity();
    user.loginUserId = UserManager.getInstance().getUserId();
    user.userId = item.getUserId();
    user.binding = item.binding;
    user.extraDesc = item.getExtraDesc();
    user.avatar = item.getAvatar();
    user.nickname = item.getNickname();
    return user;
  }

  private UserBindingInfo toUserInfo(FriendInfoDBEntity entity) {
    if (entity == null) {
      return null;
    }
    // Only the five stored fields are carried back into the UserBindingInfo.
    return new UserBindingInfo(entity.userId, entity.nickname, entity.avatar,
        entity.binding, entity.extraDesc);
  }

  private FriendInfoDBEntity toFriendEntityFromUser(UserBindingInfo user) {
    if (user == null) {
      return null;
    }
    return new FriendInfoDBEntity(null, ImConfig.getLoginUserId(), user.userID,
        user.binding, user.nickName, user.avatar, user.extraDesc);
  }
}
