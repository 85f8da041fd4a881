/*
 * Static access to one fixed preferences file, plus three small features built on it: a per-user
 * last-show time, a once-a-day upgrade-dialog check and a statistics flag. Every call builds a
 * PreferenceHelper over that same file, so all methods see the same keys. saveValue and the longer
 * upgrade-dialog names only forward.
 */
package com.talreren.base.util;

import android.content.Context;

import java.util.Calendar;

/**
 * 应用默认 SharedPreferences 文件的读写
 */
public class PreferenceUtils {
    private static final String NAME = "za_preferences";
    private static final String KEY_SHOW_STATISTICS = "show_statistics";
    private static final String KEY_UPGRADE_DIALOG_DAY = "upgrade_dialog_day";

    private static PreferenceHelper helper(Context context) {
        // Context.getSharedPreferences returns the same object for the same name, so building a
        // new helper per call does not reread the file.
        return new PreferenceHelper(context, NAME);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return helper(context).getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return helper(context).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return helper(context).getLong(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return helper(context).getString(key, defaultValue);
    }

    public static void put(Context context, String key, boolean value) {
        helper(context).putBoolean(key, value);
    }

    public static void put(Context context, String key, int value) {
        helper(context).putInt(key, value);
    }

    public static void put(Context context, String key, long value) {
        helper(context).putLong(key, value);
    }

    public static void put(Context context, String key, String value) {
        helper(context).putString(key, value);
    }

    public static void saveValue(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void saveValue(Context context, String key, long value) {
        put(context, key, value);
    }

    public static void saveValue(Context context, String key, int value) {
        put(context, key, value);
    }

    /**
     * 非强制升级的弹窗一天只弹一次：今天还没弹过时为 true
     */
    public static long getLastShowTime(Context context, long userId) {
        // Each user gets a key of its own: user 42 reads "last_show_time_42", and 0 means nothing
        // was saved.
        return getLong(context, "last_show_time_" + userId, 0L);
    }

    public static void saveLastShowTime(Context context, long userId, long time) {
        put(context, "last_show_time_" + userId, time);
    }

    public static boolean isShowUpgradeDialog(Context context) {
        // The default -1 never equals a real day number, so this returns true before the first
        // mark. After markUpgradeDialogShown it returns false until the local day changes.
        return getLong(context, KEY_UPGRADE_DIALOG_DAY, -1) != today();
    }

    public static void setShowUpgradeDialog(Context context) {
        put(context, KEY_UPGRADE_DIALOG_DAY, today());
    }

    public static boolean isUpgradeDialogAllowed(Context context) {
        return isShowUpgradeDialog(context);
    }

    public static void markUpgradeDialogShown(Context context) {
        setShowUpgradeDialog(context);
    }

    private static long today() {
        Calendar calendar = Calendar.getInstance();
        // The day number is the year times 1000 plus the day of the year, so year Y, day 45 gives
        // Y*1000+45. Day of year stays under 1000, so each calendar day maps to one distinct
        // value.
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isShowStatistics(Context context) {
        // This stays false until setShowStatistics(true) has stored a value in this file.
        return getBoolean(context, KEY_SHOW_STATISTICS, false);
    }

    public static void setShowStatistics(Context context, boolean show) {
        put(context, KEY_SHOW_STATISTICS, show);
    }
}
