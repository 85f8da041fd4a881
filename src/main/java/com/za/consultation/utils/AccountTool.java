/*
 * Static helpers that persist account state and configuration in preferences through
 * PreferenceUtils under fixed string keys. They also decide when the login token should be
 * refreshed, tear down the session on logout and send the user to the device home screen. Reads
 * supply defaults when a key is absent: an empty string for token, phone and app id, null for the
 * two config blobs, 0 for times and user id, and 14 for token expiry days. isNeedUpdateToken
 * combines the stored update time with the expiry days, so both must be saved together for its
 * answer to hold.
 */
package com.za.consultation.utils;

import android.app.Activity;
import android.content.Intent;

import com.za.consultation.Navigator;
import com.za.consultation.ZAApplication;
import com.za.consultation.framework.usecase.UseCase;
import com.za.consultation.framework.usecase.UseCaseUtil;
import com.za.consultation.home.HomeManager;
import com.za.consultation.live.listener.VoiceLiveControllerManager;
import com.za.consultation.login.LandingPagerActivity;
import com.za.consultation.user.cache.MyBaseInfoCache;
import com.za.consultation.vodplayer.VodPlayerManager;
import com.talreren.android.im.business.ZAIM;
import com.talreren.base.ActivityManager;
import com.talreren.base.util.PreferenceUtils;
import com.talreren.base.util.StringUtils;

public final class AccountTool {

    public static void saveH5Config(String jsonData) {
        PreferenceUtils.saveValue(ZAApplication.getContext(), "h5_config_data", jsonData);
    }

    public static String getH5Config() {
        return PreferenceUtils.getString(ZAApplication.getContext(), "h5_config_data", null);
    }

    public static void saveAppConfig(String jsonData) {
        PreferenceUtils.saveValue(ZAApplication.getContext(), "app_config_data", jsonData);
    }

    public static String getAppConfig() {
        return PreferenceUtils.getString(ZAApplication.getContext(), "app_config_data", null);
    }

    /**
     * 保存Token更新的时间戳
     *
     * @param timeMillis 时间戳：毫秒
     */
    public static void saveTokenUpdateTime(long timeMillis) {
        PreferenceUtils.saveValue(ZAApplication.getContext(), "token_update_time", timeMillis);
    }

    public static long getTokenUpdateTime() {
        return PreferenceUtils.getLong(ZAApplication.getContext(), "token_update_time", 0);
    }

    /**
     * 储存token过期时间
     *
     * @param day 天数
     */
    public static void saveTokenExpiredDay(int day) {
        PreferenceUtils.saveValue(ZAApplication.getContext(), "token_expired_day", day);
    }

    /**
     * 获取token过期时间：天数
     *
     * @return
     */
    public static int getTokenExpiredDay() {
        return PreferenceUtils.getInt(ZAApplication.getContext(), "token_expired_day", 14);
    }


    /**
     * 读取用户Token
     *
     * @return
     */
    public static String getUserToken() {
        return PreferenceUtils.getString(ZAApplication.getContext(), "user_token", "");
    }

    /**
     * 写入用户Token
     *
     * @param userToken
     */
    public static void saveUserToken(String userToken) {
        PreferenceUtils.saveValue(ZAApplication.getContext(), "user_token", userToken);
    }

    /**
     * 读取用户电话号码
     *
     * @return
     */
    public static String getUserPhone() {
        return PreferenceUtils.getString(ZAApplication.getContext(), "user_phone", "");
    }

    /**
     * 写入用户电话号码
     *
     * @param phoneNumber
     */
    public static void saveUserPhone(String phoneNumber) {
        PreferenceUtils.saveValue(ZAApplication.getContext(), "user_phone", phoneNumber);
    }

    /**
     * 读取当前密码
     *
     * @return
     */
    public static String getPW() {
        String ps = PreferenceUtils.getString(ZAApplication.getContext(), "user_pw", "");
        if (StringUtils.isEmpty(ps))
            return null;

        return StringUtils.base64Decode(ps);
    }

    /**
     * 写入当前密码
     *
     * @param pw
     */
    public static void savePW(String pw) {
        String encodeString = StringUtils.base64Encode(pw);
        PreferenceUtils.saveValue(ZAApplication.getContext(), "user_pw", encodeString);
    }

    /**
     * 获取用户ID
     *
     * @return
     */
    public static long getUserId() {
        // 0 means no user id was saved; MyBaseInfoCache.getUserId falls back here when its own
        // cached id is 0.
        return PreferenceUtils.getLong(ZAApplication.getContext(), "user_userID", 0);
    }

    /**
     * 保存用户ID
     *
     * @param userId
     */
    public static void saveUserId(long userId) {
        PreferenceUtils.saveValue(ZAApplication.getContext(), "user_userID", Long.valueOf(userId));
    }


    /**
     * 获取上一次调用认证的时间
     *
     * @param key 认证类型
     * @return 记录的时间
     */
    public static long getIdentifyStartTime(String key) {
        // The key itself names the identify type, so each type keeps its own timestamp, defaulting
        // to 0 when never recorded.
        return PreferenceUtils.getLong(ZAApplication.getContext(), key, 0);
    }

    /**
     * 记录调用认证的时间
     *
     * @param key   认证类型
     * @param value 记录的时间
     */
    public static void saveIdentifyStartTime(String key, long value) {
        PreferenceUtils.saveValue(ZAApplication.getContext(), key, Long.valueOf(value));
    }

    /**
     * 保存Agora app id
     *
     * @param appId
     */
    public static void saveAgoraAppId(String appId) {
        PreferenceUtils.saveValue(ZAApplication.getContext(), "agora_app_id", appId);
    }

    /**
     * 获取Agora app id
     *
     * @return
     */
    public static String getAgoraAppId() {
        return PreferenceUtils.getString(ZAApplication.getContext(), "agora_app_id", "");
    }

    /**
     * 是否需要更新 Token
     *
     * @return true: 表示要更新
     */
    public static boolean isNeedUpdateToken() {
        long tokenUpdateTime = AccountTool.getTokenUpdateTime();
        int tokenExpiredDay = AccountTool.getTokenExpiredDay();

        // A non-positive gap means the stored time is now or in the future, for example after the
        // device clock moved back, and no refresh is requested.
        long jumpMilli = System.currentTimeMillis() - tokenUpdateTime;
        if (jumpMilli <= 0) {
            return false;
        }

        // The 24L makes the product a long; in int arithmetic 25 days would be 2,160,000,000 ms
        // and overflow.
        long totalMilli = tokenExpiredDay * 24L * 60 * 60 * 1000;
        long threshold = totalMilli / 2;
        // Refresh once half the lifetime has passed. With the default 14 days the threshold is
        // 604,800,000 ms (7 days), so 8 days elapsed returns true and 6 days returns false. An
        // update time never saved is 0, which makes the gap the whole epoch time and the result
        // true.
        if (threshold - jumpMilli <= 0) {
            return true;
        } else {
            return false;
        }
    }

    public static void logout() {
        //清空用户数据
        UseCaseUtil.with().exe(new UseCase<Void>() {
            @Override
            public Void exe() {
                // The token is overwritten with an empty string, which is also what getUserToken
                // returns when nothing is stored.
                AccountTool.saveUserToken("");
                MyBaseInfoCache.clear();
                return null;
            }
        }).callback(null);

        //回到登录界面
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        // Without a current activity no landing page is started, yet the closing of other
        // activities and the teardown below still run.
        if (activity != null) {
            Navigator.toLandingPage(activity);
        }

        // Runs after the landing page is launched and passes LandingPagerActivity's class name,
        // the screen just navigated to.
        ActivityManager.getInstance().closeOtherActivity(LandingPagerActivity.class.getName());

        //注销IM
        ZAIM.logout();

        //释放直播和视频播放
        VoiceLiveControllerManager.getInstance().releaseAllLiveContoller();
        // Playback resources are released whether or not an activity was found above.
        VodPlayerManager.getInstance().releaseAll();

        HomeManager.getInstance().setLiveStop();
    }

    /**
     * Starts the device home screen via ACTION_MAIN with CATEGORY_HOME, leaving the given activity
     * in the background rather than finishing it; overridePendingTransition(0, 0) suppresses the
     * switch animation.
     */
    public static void homeLauncher(Activity activity) {
        Intent homeIntent = new Intent();
        homeIntent.setAction(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.addCategory(Intent.CATEGORY_DEFAULT);
        homeIntent.addCategory(Intent.CATEGORY_MONKEY);
        activity.startActivity(homeIntent);
        activity.overridePendingTransition(0, 0);
    }

}
