package com.talreren.applog;

import com.talreren.applog.module.ModuleLogger;

import d.e.b.i;

public final class LoggerFactory {
    public static final LoggerFactory INSTANCE = new LoggerFactory();

    private LoggerFactory() {
    }

    public static final ModuleLogger create(String moduleName) {
        i.b(moduleName, "moduleName");
        return new ModuleLogger(moduleName);
    }
}
