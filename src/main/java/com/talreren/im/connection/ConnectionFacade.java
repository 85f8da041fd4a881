/*
 * Public entry point to the TCP link: each call is forwarded to a package-private SocketConnection
 * built with the given logger, so state, streams and callbacks all come from that one socket
 * object.
 */
package com.talreren.im.connection;

import com.talreren.im.callback.ResultCallback;
import com.talreren.im.core.config.ImLogger;

import java.io.InputStream;
import java.io.OutputStream;

public class ConnectionFacade implements Connection {

    private SocketConnection connection;

    public ConnectionFacade(ImLogger logger) {
        connection = new SocketConnection(logger);
    }

    public void connect(final String address, final int port) {
        connection.connect(address, port);
    }

    public ConnectionState getState() {
        return connection.getState();
    }

    public void close() {
        if (connection != null) {
            connection.close();
        }
    }

    public boolean isConnected() {
        return connection.isConnected();
    }

    /**
     * The listener is read when connect runs, so set it before connecting to receive the success
     * or error callback.
     */
    public void setListener(final ResultCallback listener) {
        connection.setListener(listener);
    }

    public InputStream getInputStream() {
        return connection.getInputStream();
    }

    public OutputStream getOutputStream() {
        return connection.getOutputStream();
    }
}
