/*
 * Debug logging under one fixed tag; String.valueOf turns a null message into the text "null".
 */
package com.talreren.module_guide.util;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "module_guide";

    private LogUtils() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
