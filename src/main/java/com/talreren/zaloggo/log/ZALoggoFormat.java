/*
 * Turns one log call into a single-line JSON record for Loggo.writeLine. The short-named methods
 * take the thread and process from the runtime, build the record through the full format, then add
 * an integer type field. Callers that have their own thread data use the full format directly.
 */
package com.talreren.zaloggo.log;

import android.os.Looper;
import android.os.Process;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志记录的格式：一条记录为一个 JSON 对象
 */
public final class ZALoggoFormat {

    /**
     * Indexed by Android priority: VERBOSE (2) gives 'V' and so on up to ASSERT (7), which gives
     * 'A'. Any priority outside 2 to 7 uses index 0, which is '?'.
     */
    private static final String LEVELS = "??VDIWEA";

    private ZALoggoFormat() {
    }

    public static String v(String tag, String log, int type) {
        return format(Log.VERBOSE, tag, log, type);
    }

    public static String d(String tag, String log, int type) {
        return format(Log.DEBUG, tag, log, type);
    }

    public static String i(String tag, String log, int type) {
        return format(Log.INFO, tag, log, type);
    }

    public static String w(String tag, String log, int type) {
        return format(Log.WARN, tag, log, type);
    }

    public static String e(String tag, String log, int type) {
        return format(Log.ERROR, tag, log, type);
    }

    public static String wtf(String tag, String log, int type) {
        return format(Log.ASSERT, tag, log, type);
    }

    static String format(int priority, String tag, String log, int type) {
        Thread thread = Thread.currentThread();
        // A thread counts as main only when it is the main Looper's thread. methodInfo is null
        // here, so the record gets no methodInfo key.
        String record = format(priority, tag, log, thread.getId(), thread.getName(),
                Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == thread, Process.myPid(), null);
        try {
            // The record is parsed back into a JSONObject to add type; if that fails, the record
            // is returned without type.
            return new JSONObject(record).put("type", type).toString();
        } catch (JSONException e) {
            return record;
        }
    }

    public static String format(int priority, String tag, String log, long threadId, String threadName,
                                boolean isMainThread, int processId, String methodInfo) {
        JSONObject json = new JSONObject();
        try {
            // time is the moment of formatting in epoch milliseconds. putOpt leaves out methodInfo
            // when it is null.
            json.put("time", System.currentTimeMillis())
                    .put("level", String.valueOf(LEVELS.charAt(priority < 2 || priority > 7 ? 0 : priority)))
                    .put("tag", tag)
                    .put("content", log)
                    .put("threadId", threadId)
                    .put("threadName", threadName)
                    .put("isMainThread", isMainThread)
                    .put("processId", processId)
                    .putOpt("methodInfo", methodInfo);
        } catch (JSONException e) {
            // If a put fails, the record keeps the fields added so far and is still returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}
