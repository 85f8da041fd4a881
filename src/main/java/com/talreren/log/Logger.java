/*
 * Static wrappers over android.util.Log that add caller context. A missing tag is replaced by the
 * calling class's simple name. Each message is prefixed with the current thread and the caller's
 * location, followed by the content as a string or as Gson JSON. One static flag turns all output
 * off.
 */
package com.talreren.log;

import android.util.Log;

import com.google.gson.Gson;

public final class Logger {

    /**
     * Shared by every method; when false, nothing is written at all.
     */
    private static boolean enabled = true;

    public static void debug(Object content) {
        log(Log.DEBUG, null, content);
    }

    public static void debug(String tagString, Object content) {
        log(Log.DEBUG, tagString, content);
    }

    public static void info(Object content) {
        log(Log.INFO, null, content);
    }

    public static void info(String tagString, Object content) {
        log(Log.INFO, tagString, content);
    }

    public static void warn(String tagString, Object content) {
        log(Log.WARN, tagString, content);
    }

    public static void error(Object content) {
        log(Log.ERROR, null, content);
    }

    public static void error(String tagString, Object content) {
        log(Log.ERROR, tagString, content);
    }

    public static void error(Throwable t) {
        printError(null, "", t);
    }

    public static void error(String tagString, Object content, Throwable t) {
        printError(tagString, content, t);
    }

    /**
     * Depth 2 makes CallerInfo read frame 3, skipping CallerInfo itself, this method and the
     * public wrapper, so it must be called directly from a public method for tags to name app
     * code.
     */
    private static void printError(String tagString, Object content, Throwable t) {
        if (enabled) {
            Log.e(tagString == null ? CallerInfo.getCallerClassName(2) : tagString,
                    Thread.currentThread().toString() + ", " + CallerInfo.getCallerLocation(2) + "\n" + toJsonString(content), t);
        }
    }

    public static void log(String content) {
        log(Log.DEBUG, null, content);
    }

    public static void log(String tagString, String content) {
        log(Log.DEBUG, tagString, content);
    }

    public static void logError(String tagString, Exception e) {
        printError(tagString, "", e);
    }

    public static void logException(Exception e) {
        printError(null, "", e);
    }

    public static void printStackTrace(Throwable t) {
        printError(null, "", t);
    }

    /**
     * Writes tag and content unchanged, with no caller lookup, thread prefix or JSON conversion.
     */
    public static void println(int level, String tagString, String content) {
        if (enabled)
            Log.println(level, tagString, content);
    }

    /**
     * Same depth rule as printError: only the public wrappers may call this, so that frame 3 is
     * the app's caller.
     */
    private static void log(int type, String tagString, Object content) {
        if (enabled)
            Log.println(type, tagString == null ? CallerInfo.getCallerClassName(2) : tagString,
                    Thread.currentThread().toString() + ", " + CallerInfo.getCallerLocation(2) + "\n" + toJsonString(content));
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    /**
     * Strings pass through and null stays null, which the concatenation prints as the text null.
     * Other objects go through Gson; a serialization failure prints its stack trace and yields
     * null.
     */
    private static String toJsonString(Object content) {
        if (content == null) {
            return null;
        }
        if (content instanceof String) {
            return (String) content;
        }
        try {
            return new Gson().toJson(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
