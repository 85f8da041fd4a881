/*
 * Static logging helper in which each public method does nothing unless the enabled flag is set.
 * Otherwise it logs at its own level under one shared tag and passes the same text to a matching
 * private write hook. Null input becomes empty text first.
 */
package com.talreren.lib.image.loader.util;

import android.util.Log;

public class ImageLog {

    private static final String TAG = "ZA_IMAGE_LOADER";
    /**
     * 是否启用打印能力
     */
    private static boolean enabled;


    public static void infoWithDetail(String countId, String detail) {
        if (enabled) {
            // Two spaces join the parts, so countId "a" with a null detail gives "a  ", and a null
            // countId prints as "null".
            String log = countId + "  " + (detail == null ? "" : detail);
            Log.i(TAG, log);
            writeInfo(log);
        }
    }

    public static void info(String msg) {
        if (enabled) {
            if (msg == null) {
                msg = "";
            }
            Log.i(TAG, msg);
            writeInfo(msg);
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            if (msg == null) {
                msg = "";
            }
            Log.d(TAG, msg);
            writeDebug(msg);
        }
    }

    public static void errorWithDetail(String countId, String detail) {
        if (enabled) {
            String log = countId + "  " + (detail == null ? "" : detail);
            Log.e(TAG, log);
            writeError(log);
        }
    }

    private static void writeDebug(String msg) {
    }

    private static void writeInfo(String msg) {
    }

    private static void writeError(String msg) {
    }

}
