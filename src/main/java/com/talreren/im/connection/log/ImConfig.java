package com.talreren.im.connection.log;

/**
 * Log sink of the IM SDK client side.
 */
public interface ImConfig extends com.talreren.im.core.config.ImConfig {
}
