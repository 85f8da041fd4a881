package com.talreren.im.core.connection;

import com.talreren.im.core.config.ImLogger;

/**
 * Base of the socket connections: holds the log sink.
 */
public abstract class AbstractConnection {
    private final ImLogger logger;

    public AbstractConnection(ImLogger logger) {
        this.logger = logger;
    }

    protected void log(int level, String message) {
        if (logger != null) logger.log(level, message, false, 2);
    }

    public void close() {
    }
}
