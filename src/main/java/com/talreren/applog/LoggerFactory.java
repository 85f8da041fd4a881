/*
 * Creates a fresh ModuleLogger on each call for the given module name. A null name is rejected,
 * and instances are neither cached nor shared.
 */
package com.talreren.applog;

import com.talreren.applog.module.ModuleLogger;

import kotlin.jvm.internal.Intrinsics;

public final class LoggerFactory {
    public static final LoggerFactory INSTANCE = new LoggerFactory();

    private LoggerFactory() {
    }

    public static final ModuleLogger create(String moduleName) {
        Intrinsics.checkParameterIsNotNull(moduleName, "moduleName");
        return new ModuleLogger(moduleName);
    }
}
