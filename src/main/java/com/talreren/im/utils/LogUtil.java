/*
 * Wraps android.util.Log so that every message goes out under the one tag ZA_IM, and only once
 * debugging has been switched on. Each level (i, d, w, e, v) has three overloads: a string tag is
 * prepended to the message with two spaces, an object tag has its simple class name prepended the
 * same way, or the message is logged alone. A null message is logged as an empty string.
 */
package com.talreren.im.utils;

import android.util.Log;

/**
 * @description: 日志类
 */
public class LogUtil {

    /**
     * Android tag for all output; the caller's tag becomes part of the message text instead, e.g.
     * i("Chat", "sent") logs "Chat  sent" under ZA_IM.
     */
    public static final String TAG = "ZA_IM";

    /**
     * False by default, so every call does nothing until isEnableDebug(true) is called; it is read
     * on each call, so a change takes effect at once.
     */
    private static boolean isDebug = false;

    public static void isEnableDebug(boolean debug) {
        isDebug = debug;
    }


    // Info
    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(TAG, tag + "  " + (msg == null ? "" : msg));
        }
    }

    /**
     * The tag object must not be null, because getClass() is called on it; an instance of a class
     * named Foo prefixes "Foo".
     */
    public static void i(Object tag, String msg) {
        if (isDebug) {
            Log.i(TAG, tag.getClass().getSimpleName() + "  " + (msg == null ? "" : msg));
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg == null ? "" : msg);
        }
    }

    // Debug
    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(TAG, tag + "  " + (msg == null ? "" : msg));
        }
    }

    public static void d(Object tag, String msg) {
        if (isDebug) {
            Log.d(TAG, tag.getClass().getSimpleName() + "  " + (msg == null ? "" : msg));
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg == null ? "" : msg);
        }
    }

    // warn
    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(TAG, tag + "  " + (msg == null ? "" : msg));
        }
    }

    public static void w(Object tag, String msg) {
        if (isDebug) {
            Log.w(TAG, tag.getClass().getSimpleName() + "  " + (msg == null ? "" : msg));
        }
    }

    public static void w(String msg) {
        if (isDebug) {
            Log.w(TAG, msg == null ? "" : msg);
        }
    }

    //Error
    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(TAG, tag + "  " + (msg == null ? "" : msg));
        }
    }

    public static void e(Object tag, String msg) {
        if (isDebug) {
            Log.e(TAG, tag.getClass().getSimpleName() + "  " + (msg == null ? "" : msg));
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg == null ? "" : msg);
        }
    }

    //Verbose
    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(TAG, tag + "  " + (msg == null ? "" : msg));
        }
    }

    public static void v(Object tag, String msg) {
        if (isDebug) {
            Log.v(TAG, tag.getClass().getSimpleName() + "  " + (msg == null ? "" : msg));
        }
    }

    public static void v(String msg) {
        if (isDebug) {
            Log.v(TAG, msg == null ? "" : msg);
        }
    }
}
