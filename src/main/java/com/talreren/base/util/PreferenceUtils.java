package com.talreren.base.util;

import android.content.Context;

/**
 * 应用默认 SharedPreferences 文件的读写
 */
public class PreferenceUtils {
    private static final String NAME = "za_preferences";
    private static final String KEY_SHOW_STATISTICS = "show_statistics";

    private static PreferenceHelper helper(Context context) {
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

    public static boolean isShowStatistics(Context context) {
        return getBoolean(context, KEY_SHOW_STATISTICS, false);
    }

    public static void setShowStatistics(Context context, boolean show) {
        put(context, KEY_SHOW_STATISTICS, show);
    }
}
