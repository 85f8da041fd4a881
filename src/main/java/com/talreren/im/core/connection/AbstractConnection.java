package com.talreren.im.core.connection;

import com.talreren.im.core.config.ImConfig;

/**
 * Base of the socket connections: holds the log sink.
 */
public abstract class AbstractConnection {
    private final ImConfig imConfig;

    public AbstractConnection(ImConfig imConfig) {
        this.imConfig = imConfig;
    }

    protected void log(int level, String message) {
        if (imConfig != null) imConfig.log(level, message, false, 2);
    }

    public void close() {
    }
}
