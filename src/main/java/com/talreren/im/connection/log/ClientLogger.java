package com.talreren.im.connection.log;

/**
 * Log sink of the IM SDK client side.
 */
public interface ClientLogger extends com.talreren.im.core.config.ImLogger {
}
