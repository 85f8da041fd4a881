/*
 * The level methods echo a message to logcat while Loggo debug is on. Each one also hands a JSON
 * record with the caller's type to Loggo, which drops it before init.
 */
package com.talreren.zaloggo.log;

import android.util.Log;

import com.talreren.zaloggo.api.Loggo;

/**
 * 打印（调试时）并写入本地日志文件
 */
public final class ZALoggoLog {

    private ZALoggoLog() {
    }

    public static void verbose(String tag, String log, int type) {
        log(Log.VERBOSE, tag, log, type);
    }

    public static void debug(String tag, String log, int type) {
        log(Log.DEBUG, tag, log, type);
    }

    public static void info(String tag, String log, int type) {
        log(Log.INFO, tag, log, type);
    }

    public static void warn(String tag, String log, int type) {
        log(Log.WARN, tag, log, type);
    }

    public static void error(String tag, String log, int type) {
        log(Log.ERROR, tag, log, type);
    }

    public static void wtf(String tag, String log, int type) {
        log(Log.ASSERT, tag, log, type);
    }

    /**
     * This only notifies the Loggo status listener with code 1; it touches no files.
     */
    public static void onLogFileUploaded() {
        Loggo.onStatus("loggo_file_uploaded", 1);
    }

    private static void log(int priority, String tag, String log, int type) {
        if (Loggo.isDebug()) {
            // String.valueOf turns a null tag or message into the text "null" before it reaches
            // logcat.
            Log.println(priority, String.valueOf(tag), String.valueOf(log));
        }
        Loggo.writeLine(ZALoggoFormat.format(priority, tag, log, type));
    }
}
