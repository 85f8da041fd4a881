/*
 * Reads the transition animation time from the default SharedPreferences, under a key taken from a
 * string resource, and returns 150 when no value is stored. init must run first, because
 * getTransitionTime reads the key from the static instance.
 */
package com.za.consultation.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.za.consultation.R;
import com.za.consultation.ZAApplication;

/**
 * 转场动画过渡时间
 */
public class TransitionTimeConfig {
    private static TransitionTimeConfig instance;
    private final String transitionTimeKey;

    private TransitionTimeConfig(Context context) {
        transitionTimeKey = context.getString(R.string.pref_key_transition_time);
    }

    /**
     * Each call replaces the instance; only the preference key is taken from the given context.
     */
    public static void init(Context context) {
        instance = new TransitionTimeConfig(context);
    }

    public static int getTransitionTime() {
        return getPreferences().getInt(instance.transitionTimeKey, 150);
    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(ZAApplication.getAppContext());
    }
}
