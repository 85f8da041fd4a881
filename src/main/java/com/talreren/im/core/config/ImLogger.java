package com.talreren.im.core.config;

/**
 * Log sink of the IM connection classes.
 */
public interface ImLogger {
    void log(int level, String message, boolean push, int methodDepth);
}
