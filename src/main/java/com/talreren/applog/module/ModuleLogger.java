/*
 * Per-module logger with two paths: printLog prints a message locally through ZALoggoLog, while
 * recordLog formats it with ZALoggoFormat and hands it to LogUploader. The severity is mutable
 * state on the instance. Because debug and info change it permanently, a later log or recordLog
 * call on the same instance uses whatever level was set last. Both paths remember the last message
 * in lastLog.
 */
package com.talreren.applog.module;

import com.talreren.applog.LogUploader;
import com.talreren.zaloggo.log.ZALoggoFormat;
import com.talreren.zaloggo.log.ZALoggoLog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ModuleLogger {
    /**
     * Values 2 to 7 select verbose, debug, info, warn, error and wtf, in that order. It starts at
     * 4, which is info.
     */
    private int level;
    private String moduleName;
    private String lastLog;

    public ModuleLogger(String moduleName) {
        this.moduleName = moduleName;
        this.level = 4;
    }

    /**
     * When bit 0 of mask is set, the name is replaced by null, acting as a default argument. The
     * marker is ignored.
     */
    public ModuleLogger(String moduleName, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : moduleName);
    }

    /**
     * Returns this so calls can chain; for example, setLevel(5).printLog(msg) logs as a warning
     * and leaves the level at 5.
     */
    public final ModuleLogger setLevel(int level) {
        this.level = level;
        return this;
    }

    public final ModuleLogger level(int level) {
        return setLevel(level);
    }

    public final ModuleLogger withLevel(int level) {
        return setLevel(level);
    }

    public final void log(String log) {
        printLog(log);
    }

    /**
     * Leaves the level at 3 afterwards, so a following log() call also logs as debug.
     */
    public final void debug(String log) {
        setLevel(3).printLog(log);
    }

    public final void info(String log) {
        setLevel(4).printLog(log);
    }

    public final void printLog(String log) {
        Intrinsics.checkParameterIsNotNull(log, "log");
        this.lastLog = log;
        // Any value outside 2 to 7, such as 0 or 8, falls back to info.
        switch (level) {
            case 2:
                ZALoggoLog.verbose(this.moduleName, log, 1);
                return;
            case 3:
                ZALoggoLog.debug(this.moduleName, log, 1);
                return;
            case 4:
                ZALoggoLog.info(this.moduleName, log, 1);
                return;
            case 5:
                ZALoggoLog.warn(this.moduleName, log, 1);
                return;
            case 6:
                ZALoggoLog.error(this.moduleName, log, 1);
                return;
            case 7:
                ZALoggoLog.wtf(this.moduleName, log, 1);
                return;
            default:
                ZALoggoLog.info(this.moduleName, log, 1);
                return;
        }
    }

    public final void recordLog(String log) {
        Intrinsics.checkParameterIsNotNull(log, "log");
        // Uses the same level mapping as printLog, but the formatted line replaces the raw message
        // before upload.
        switch (level) {
            case 2:
                log = ZALoggoFormat.v(this.moduleName, log, 1);
                Intrinsics.checkExpressionValueIsNotNull(log, "ZALoggoFormat.v(moduleName, log, 1)");
                break;
            case 3:
                log = ZALoggoFormat.d(this.moduleName, log, 1);
                Intrinsics.checkExpressionValueIsNotNull(log, "ZALoggoFormat.d(moduleName, log, 1)");
                break;
            case 4:
                log = ZALoggoFormat.i(this.moduleName, log, 1);
                Intrinsics.checkExpressionValueIsNotNull(log, "ZALoggoFormat.i(moduleName, log, 1)");
                break;
            case 5:
                log = ZALoggoFormat.w(this.moduleName, log, 1);
                Intrinsics.checkExpressionValueIsNotNull(log, "ZALoggoFormat.w(moduleName, log, 1)");
                break;
            case 6:
                log = ZALoggoFormat.e(this.moduleName, log, 1);
                Intrinsics.checkExpressionValueIsNotNull(log, "ZALoggoFormat.e(moduleName, log, 1)");
                break;
            case 7:
                log = ZALoggoFormat.wtf(this.moduleName, log, 1);
                Intrinsics.checkExpressionValueIsNotNull(log, "ZALoggoFormat.wtf(moduleName, log, 1)");
                break;
            default:
                log = ZALoggoFormat.i(this.moduleName, log, 1);
                Intrinsics.checkExpressionValueIsNotNull(log, "ZALoggoFormat.i(moduleName, log, 1)");
                break;
        }
        this.lastLog = log;
        LogUploader logUploader = LogUploader.INSTANCE;
        log = this.lastLog;
        if (log == null) {
            Intrinsics.throwUninitializedPropertyAccessException("log");
        }
        // The uploaded text is the formatted line, sent as a one-element batch, so every recordLog
        // call makes its own network request.
        logUploader.uploadLog(log);
    }

    /**
     * Produces a logger with a null module name at the default level 4.
     */
    public ModuleLogger() {
        this(null, 1, null);
    }
}
