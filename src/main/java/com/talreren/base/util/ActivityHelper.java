/*
 * Keeps the Activity passed to its constructor in a private final field that stays fixed for the
 * helper's lifetime.
 */
package com.talreren.base.util;

import android.app.Activity;

/**
 * 页面的辅助类，持有它所属的 Activity
 */
public class ActivityHelper {

    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
