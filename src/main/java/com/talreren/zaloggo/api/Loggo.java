/*
 * Keeps one append-only log file per local day and records when the process crashed, so the next
 * launch can read that time back. init must run first: it stores the config, creates both
 * directories and chains a default uncaught-exception handler. Until then, writeLine,
 * getLastCrashTime and upload return without doing anything. write, LoggoWriter and ZALoggoLog all
 * end in writeLine, which picks the file from the start of the current day; upload maps the given
 * timestamps to the same files. Status events go to at most one listener, which may be absent.
 */
package com.talreren.zaloggo.api;

import android.content.Context;
import android.util.Log;

import com.talreren.zaloggo.core.LogFileUploadHandler;
import com.talreren.zaloggo.core.LoggoStatusListener;
import com.talreren.zaloggo.util.LoggoTimeUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 本地日志：每天一个文件，按天上传；进程崩溃时记下崩溃时间，下次启动时取出
 */
public final class Loggo {

    private static final String TAG = "Loggo";
    private static final String CRASH_FILE = "last_crash";

    /**
     * ZALoggoLog reads this to decide whether to echo lines to logcat, and writeText reads it to
     * decide whether to log write failures.
     */
    private static boolean debug;
    private static LoggoConfig config;
    private static LoggoStatusListener statusListener;

    private Loggo() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static synchronized void init(Context context, LoggoConfig loggoConfig) {
        config = loggoConfig;
        new File(config.logPath).mkdirs();
        new File(config.cachePath).mkdirs();
        // The current handler is captured before it is replaced, so the crash still reaches it
        // after both writes. Each init call wraps whatever handler is current, including one
        // installed by an earlier init.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                write("crash", Log.getStackTraceString(throwable));
                // The crash time overwrites the single last_crash file (append is false), so only
                // the latest crash is kept until getLastCrashTime consumes it.
                writeText(new File(config.cachePath, CRASH_FILE), String.valueOf(System.currentTimeMillis()), false);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
        // Code 1 tells the listener that init finished.
        onStatus("loggo_init", 1);
    }

    public static void setStatusListener(LoggoStatusListener listener) {
        statusListener = listener;
    }

    public static void onStatus(String cmd, int code) {
        if (statusListener != null) {
            statusListener.onStatus(cmd, code);
        }
    }

    public static void write(String tag, String log) {
        // A new formatter is made on every call because SimpleDateFormat holds mutable state. The
        // line reads "<local time with milliseconds> <tag>: <log>".
        writeLine(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date())
                + " " + tag + ": " + log);
    }

    /**
     * 追加一行到当天的日志文件，未初始化时丢弃
     */
    public static synchronized void writeLine(String line) {
        // Lines written before init are dropped, not buffered.
        if (config == null) {
            return;
        }
        // The file name is the millisecond timestamp of local midnight, so every line of one day
        // shares a file. A failed write reports code -1 under loggo_write.
        if (!writeText(getLogFile(System.currentTimeMillis()), line + "\n", true)) {
            onStatus("loggo_write", -1);
        }
    }

    /**
     * 上次运行崩溃的时间，没有崩溃为 0；取出后清除
     */
    public static synchronized long getLastCrashTime() {
        if (config == null) {
            return 0;
        }
        File file = new File(config.cachePath, CRASH_FILE);
        long time = 0;
        try {
            // A missing file or non-numeric content throws here, and time stays 0.
            time = Long.parseLong(new String(java.nio.file.Files.readAllBytes(file.toPath())).trim());
        } catch (Exception ignored) {
        }
        // The file is deleted on every call, so a second call returns 0 until the next crash.
        file.delete();
        return time;
    }

    /**
     * 把给定各天的日志文件交给 handler 上传
     */
    public static void upload(Long[] dayTimestamps, LogFileUploadHandler handler) {
        if (config == null || dayTimestamps == null || handler == null) {
            return;
        }
        ArrayList<String> files = new ArrayList<>();
        for (Long time : dayTimestamps) {
            File file = getLogFile(time);
            // Two timestamps from the same day resolve to the same path, and the contains check
            // keeps that path once. Days that have no file are skipped.
            if (file.exists() && !files.contains(file.getAbsolutePath())) {
                files.add(file.getAbsolutePath());
            }
        }
        // The code is the number of files found, which can be 0; the handler is still called with
        // an empty list.
        onStatus("loggo_upload", files.size());
        handler.upload(files);
    }

    private static File getLogFile(long time) {
        // This reads config without a null check; every caller checks it first.
        return new File(config.logPath, String.valueOf(LoggoTimeUtils.toDayStart(time)));
    }

    private static boolean writeText(File file, String text, boolean append) {
        // try-with-resources closes the writer whether the write succeeds or fails. With append
        // false the file is truncated before writing.
        try (Writer writer = new FileWriter(file, append)) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            // The exception is swallowed and false is returned, so each caller decides how to
            // report the failure.
            if (debug) {
                Log.w(TAG, e);
            }
            return false;
        }
    }
}
