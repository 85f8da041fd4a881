/*
 * Declares the three states a connection moves between during connect and close.
 */
package com.talreren.im.connection;

public interface Connection {

    public enum ConnectionState {
        CONNECTING,
        CONNECTED,
        UNCONNECTED
    }

}
