/*
 * Process-wide holder of the logged-in user's SessionInfo behind a lazily created singleton. Every
 * getter and setter goes through getOrCreateUserInfo, so after clearInstance drops the data the
 * next access starts from an empty SessionInfo instead of failing. The user ID falls back to
 * UserPrefs while the value in memory is 0.
 */
package com.talreren;

import com.talreren.base.util.StringUtils;
import com.talreren.device.UserPrefs;

/**
 * 登录用户信息
 */
public class UserManager {
    private static UserManager instance;
    private SessionInfo userInfo = new SessionInfo();

    UserManager() {
    }

    public synchronized static UserManager getInstance() {
        if (instance == null) {
            // The single instance is a MyBaseInfoCache, which the assignment requires to be a
            // UserManager subclass.
            instance = new MyBaseInfoCache();
        }
        return instance;
    }

    public void setNickName(String nickName) {
        // Null is ignored so that a partial update cannot erase the stored name; an empty string
        // is still stored.
        if (nickName == null) return;
        getOrCreateUserInfo().nickName = nickName;
    }

    public void setAvatar(String avatar) {
        if (avatar == null) return;
        getOrCreateUserInfo().avatar = avatar;
    }

    public void setUserInfo(long userId, String nickName, String avatar) {
        // Replaces the whole SessionInfo, so the user type, VIP flag, A/B type, modified flags and
        // recommend parameter all go back to their defaults.
        userInfo = new SessionInfo(userId, nickName, avatar);
    }

    public long getUserId() {
        long userID = getOrCreateUserInfo().userID;
        // 0 means no ID is held in memory, for example after clearInstance, and the ID persisted
        // in UserPrefs is returned instead.
        if (userID == 0) {
            userID = UserPrefs.getUserId();
        }
        return userID;
    }

    public int getAbUserType() {
        return getOrCreateUserInfo().abUserType;
    }

    public void setAbUserType(int abUserType) {
        getOrCreateUserInfo().abUserType = abUserType;
    }

    public String getAbUserGroup() {
        // abUserType 0 maps to group "a"; any other value, such as 3, maps to "b".
        return getOrCreateUserInfo().abUserType == 0 ? "a" : "b";
    }

    public String getAvatar() {
        return getOrCreateUserInfo().avatar;
    }

    public String getNickName() {
        return getOrCreateUserInfo().nickName;
    }

    public boolean isSpecialUser() {
        return getOrCreateUserInfo().userType == 2;
    }

    /**
     * Returns the value just stored, as the result of the assignment expression.
     */
    public int setUserType(int userType) {
        return getOrCreateUserInfo().userType = userType;
    }

    public boolean setModifiedAvatar(boolean modifiedAvatar) {
        getOrCreateUserInfo().modifiedAvatar = modifiedAvatar;
        return modifiedAvatar;
    }

    public boolean setModifiedNickName(boolean modifiedNickName) {
        getOrCreateUserInfo().modifiedNickName = modifiedNickName;
        return modifiedNickName;
    }

    public boolean isModifiedAvatar() {
        return getOrCreateUserInfo().modifiedAvatar;
    }

    public boolean isModifiedNickName() {
        return getOrCreateUserInfo().modifiedNickName;
    }

    /**
     * 推荐参数
     */
    public int getRecommendParam() {
        return getOrCreateUserInfo().recommendParam;
    }

    public int setRecommendParam(int recommendParam) {
        getOrCreateUserInfo().recommendParam = recommendParam;
        return recommendParam;
    }

    public SessionInfo getOrCreateUserInfo() {
        if (userInfo == null) {
            userInfo = new SessionInfo();
        }
        return userInfo;
    }

    /**
     * 是否完善过头像和昵称
     *
     * @return true表示已经完善
     */
    public boolean isProfileComplete() {
        // Both avatar and nickname must pass StringUtils.isNotEmpty for the profile to count as
        // complete.
        return StringUtils.isNotEmpty(getOrCreateUserInfo().avatar) &&
                StringUtils.isNotEmpty(getOrCreateUserInfo().nickName);
    }

    public synchronized static void clearInstance() {
        if (instance != null) {
            // Only the session data is dropped; the singleton stays, and getOrCreateUserInfo later
            // builds a fresh empty SessionInfo.
            instance.userInfo = null;
        }
    }
}
