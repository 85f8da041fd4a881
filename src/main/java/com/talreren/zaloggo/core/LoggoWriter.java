/*
 * Lets callers that already have the thread and process details append one JSON record to the
 * current day's log file.
 */
package com.talreren.zaloggo.core;

import com.talreren.zaloggo.log.ZALoggoFormat;
import com.talreren.zaloggo.api.Loggo;

/**
 * 写入带线程、进程信息的日志记录（如 IM SDK 的日志）
 */
public final class LoggoWriter {

    private LoggoWriter() {
    }

    public static void write(int priority, String tag, String log, long threadId, String threadName,
                             boolean isMainThread, int processId, String methodInfo) {
        // Unlike ZALoggoLog, this sends nothing to logcat and adds no type field.
        Loggo.writeLine(ZALoggoFormat.format(priority, tag, log, threadId, threadName, isMainThread, processId, methodInfo));
    }
}
