/*
 * Holds the signed-in user's id, nickname and avatar in memory as a lazily created singleton.
 * Reads and partial updates go through getBaseInfoCache. After clear() has nulled the cached
 * object, getBaseInfoCache recreates an empty UserBaseInfo, so the getters never see a null
 * object.
 */
package com.za.consultation.user.cache;

import com.za.consultation.user.info.UserBaseInfo;
import com.za.consultation.utils.AccountTool;
import com.talreren.base.util.StringUtils;

/**
 * 自己的基础信息缓存
 */
public class MyBaseInfoCache {
    private static MyBaseInfoCache instance;
    private UserBaseInfo mBaseInfoCache = new UserBaseInfo();

    private MyBaseInfoCache() {

    }

    public synchronized static MyBaseInfoCache getInstance() {
        if (instance == null) {
            instance = new MyBaseInfoCache();
        }

        return instance;
    }

    /**
     * Null is ignored so an existing nickname is not wiped; the cached userID is kept.
     */
    public void updateNickname(String newNickname) {
        if (newNickname == null) {
            return;
        }
        getBaseInfoCache().nickName = newNickname;
    }

    public void updateAvatar(String avatarUrl) {
        if (avatarUrl == null) {
            return;
        }
        getBaseInfoCache().avatar = avatarUrl;
    }

    public void updateCache(long userID, String nickName, String avatar) {
        // Replaces the whole cached object rather than editing it in place.
        mBaseInfoCache = new UserBaseInfo(userID, nickName, avatar);
    }

    /**
     * 获取当前用户的userID
     *
     * @return
     */
    public long getUserId() {
        long userID = getBaseInfoCache().userID;
        // A cached id of 0, as after clear() or before updateCache, falls back to the id persisted
        // by AccountTool.
        return userID == 0 ? AccountTool.getUserId() : userID;
    }

    /**
     * 获取当前用户的头像的地址
     *
     * @return
     */
    public String getAvatar() {
        return getBaseInfoCache().avatar;
    }

    /**
     * 获取当前用户的昵称
     *
     * @return
     */
    public String getNickname() {
        return getBaseInfoCache().nickName;
    }

    private UserBaseInfo getBaseInfoCache() {
        if (mBaseInfoCache == null) {
            mBaseInfoCache = new UserBaseInfo();
        }
        return mBaseInfoCache;
    }

    public boolean isBaseInfoEmpty() {
        UserBaseInfo baseInfo = getBaseInfoCache();
        // True only when both avatar and nickname are empty; a nickname alone makes it non-empty.
        return StringUtils.isEmpty(baseInfo.avatar) && StringUtils.isEmpty(baseInfo.nickName);
    }

    public synchronized static void clear() {
        if (instance != null) {
            instance.mBaseInfoCache = null;
        }
    }

}
