/*
 * Reads and writes the user's token, phone, id, password and related values as app-wide
 * preferences, always through PreferenceUtils with the application context. Token freshness comes
 * from two stored values, the time of the last token update and a lifetime in days, measured
 * against the current clock. Both checks therefore only measure time since setTokenUpdateTime was
 * last called.
 */
package com.talreren.device;

import com.talreren.BaseApplication;
import com.talreren.base.util.PreferenceUtils;
import com.talreren.base.util.StringUtils;

/**
 * 用户信息
 *
 */
public final class UserPrefs {

    /**
     * 记录token刷新/更新时间
     */
    public static void setTokenUpdateTime(long time) {
        PreferenceUtils.put(BaseApplication.getAppContext(), "token_update_time", time);
    }

    public static long getTokenUpdateTime() {
        return PreferenceUtils.getLong(BaseApplication.getAppContext(), "token_update_time", 0L);
    }

    /**
     * 记录token的过期时间
     *
     * @param day 过期时间（天）
     */
    public static void setTokenExpiredDay(int day) {
        PreferenceUtils.put(BaseApplication.getAppContext(), "token_expired_day", day);
    }

    public static int getTokenExpiredDay() {
        // With no stored value, the lifetime is 14 days.
        return PreferenceUtils.getInt(BaseApplication.getAppContext(), "token_expired_day", 14);
    }

    public static String getUserToken() {
        return PreferenceUtils.getString(BaseApplication.getAppContext(), "user_token", "");
    }

    public static void setUserToken(String token) {
        PreferenceUtils.put(BaseApplication.getAppContext(), "user_token", token);
    }

    public static String getUserPhone() {
        return PreferenceUtils.getString(BaseApplication.getAppContext(), "user_phone", "");
    }

    public static void setUserPhone(String phone) {
        PreferenceUtils.put(BaseApplication.getAppContext(), "user_phone", phone);
    }

    public static void setAccount(String phone) {
        setUserPhone(phone);
    }

    public static void setAccount(long userId) {
        setUserId(userId);
    }

    public static String getUserPassword() {
        // An empty or absent stored value yields null rather than ""; any other value goes through
        // StringUtils.decrypt, which pairs with the encrypt call in setUserPassword.
        String pw = PreferenceUtils.getString(BaseApplication.getAppContext(), "user_pw", "");
        if (StringUtils.isEmpty(pw)) {
            return null;
        } else {
            return StringUtils.decrypt(pw);
        }
    }

    public static void setUserPassword(String pw) {
        // 对密码加密再存起来
        String encrypted = StringUtils.encrypt(pw);
        PreferenceUtils.put(BaseApplication.getAppContext(), "user_pw", encrypted);
    }

    public static long getUserId() {
        return PreferenceUtils.getLong(BaseApplication.getAppContext(), "user_userID", 0L);
    }

    /**
     * 保存用户id
     *
     * @param userId 用户id
     */
    public static void setUserId(long userId) {
        PreferenceUtils.put(BaseApplication.getAppContext(), "user_userID", userId);
    }

    /**
     * These generic accessors share the store with the named keys, so passing "user_userID" here
     * reads or overwrites the value behind getUserId.
     */
    public static long getLong(String key) {
        return PreferenceUtils.getLong(BaseApplication.getAppContext(), key, 0L);
    }

    public static void putLong(String key, long value) {
        PreferenceUtils.put(BaseApplication.getAppContext(), key, value);
    }

    /**
     * 保存声网id
     *
     * @param agoraId 声网id
     */
    public static void setAgoraAppId(String agoraId) {
        PreferenceUtils.put(BaseApplication.getAppContext(), "agora_app_id", agoraId);
    }

    public static void setAppId(String agoraId) {
        setAgoraAppId(agoraId);
    }

    /**
     * 获取声网id
     */
    public static String getAgoraAppId() {
        return PreferenceUtils.getString(BaseApplication.getAppContext(), "agora_app_id", "");
    }

    /**
     * 是否存在Token
     */
    public static boolean isLoggedIn() {
        return !StringUtils.isEmpty(getUserToken());
    }

    /**
     * token是否过期，超过一半的时长时即过期
     */
    public static boolean isTokenRefreshDue() {
        long updateTime = getTokenUpdateTime();
        int day = getTokenExpiredDay();
        long timeDiff = System.currentTimeMillis() - updateTime;
        // A zero or negative difference means the stored update time is now or in the future, and
        // it counts as not due.
        if (timeDiff <= 0) {
            return false;
        }
        // The refresh is due once half the lifetime has passed. With 14 days the threshold is 14 ×
        // 86,400,000 / 2 = 604,800,000 ms. The long cast keeps the product from overflowing int.
        // With no stored time, updateTime is 0, so the result is true.
        return (long) day * 24 * 60 * 60 * 1000 / 2 - timeDiff <= 0;
    }

    /**
     * token是否过期
     */
    public static boolean isTokenExpired() {
        long updateTime = getTokenUpdateTime();
        int day = getTokenExpiredDay();
        long timeDiff = System.currentTimeMillis() - updateTime;
        if (timeDiff <= 0) {
            return false;
        }
        // This is the same test against the full lifetime; with 14 days the threshold is
        // 1,209,600,000 ms.
        return (long) day * 24 * 60 * 60 * 1000 - timeDiff <= 0;
    }
}
