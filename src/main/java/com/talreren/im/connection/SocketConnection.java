/*
 * Opens, tracks and tears down one blocking TCP socket to the IM server. connect moves the
 * volatile state through CONNECTING to either CONNECTED or back to UNCONNECTED, and reports the
 * outcome once to the ResultCallback; the raw streams are then handed out through the getters.
 * close runs the base-class close, then releases the streams and socket and resets the state, so a
 * later connect opens a fresh socket.
 */
package com.talreren.im.connection;

import android.text.TextUtils;
import android.util.Log;

import com.talreren.im.callback.ResultCallback;
import com.talreren.im.core.config.ImLogger;
import com.talreren.im.core.connection.AbstractConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

class SocketConnection extends AbstractConnection implements Connection {

    private ResultCallback listener;

    private volatile ConnectionState state;

    private Socket socket;

    private InputStream input;

    private OutputStream output;

    SocketConnection(ImLogger logger) {
        super(logger);
        this.setState(ConnectionState.UNCONNECTED);
    }

    public synchronized void connect(final String address, int port) {
        log(Log.INFO, "TCP connect im server: " + address + ":" + port);
        // Both early returns skip the listener, so a caller waiting on a callback gets none when a
        // connection is already up or underway.
        if (state == ConnectionState.CONNECTING) {
            log(Log.WARN, "connect cancel : current connection state:" + state);
            return;
        }

        if (isConnected()) {
            log(Log.WARN, "connect cancel : current socket is connect!");
            return;
        }

        long start = System.currentTimeMillis();
        this.setState(ConnectionState.CONNECTING);
        // An empty or null address falls back to the built-in host, and a negative port falls back
        // to 3344; port 0 is passed through unchanged.
        String host = TextUtils.isEmpty(address) ? "im.messenger.example" : address;
        try {
            if (port < 0) {
                port = 3344;
            }

            // 指定host和端口号
            SocketAddress socketAddress = new InetSocketAddress(host, port);
            // A new socket is created on every attempt. The 8000 ms connect limit and the 30000 ms
            // read limit below bound each blocking call, and keep-alive lets the OS probe an idle
            // link.
            socket = new Socket();
            socket.setKeepAlive(true);

            // 连接超时时间
            socket.connect(socketAddress, 8 * 1000);
            // 设置响应超时
            socket.setSoTimeout(30 * 1000);

            this.input = socket.getInputStream();
            this.output = socket.getOutputStream();

            if (socket.isConnected()) {
                this.setState(ConnectionState.CONNECTED);
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                this.setState(ConnectionState.UNCONNECTED);
                if (listener != null) {
                    listener.onError(new Exception("Error, Socket is no connected!"));
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unknown host or the connect timeout, leaves the state
            // UNCONNECTED and reports the exception; the socket stays referenced until
            // closeStreams runs.
            e.printStackTrace();
            this.setState(ConnectionState.UNCONNECTED);
            if (listener != null) {
                listener.onError(e);
            }
        } finally {
            log(
                    Log.INFO,
                    "IM connect consume time:" + (System.currentTimeMillis() - start) + "ms");
        }
    }

    void setListener(final ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void close() {
        super.close();
        closeStreams();
    }

    /**
     * Trusts the cached state only when the socket also reports being connected, open and not shut
     * down in either direction, so a socket closed elsewhere reads as disconnected.
     */
    public boolean isConnected() {
        if (state != ConnectionState.CONNECTED ||
                socket == null ||
                !socket.isConnected() ||
                socket.isInputShutdown() ||
                socket.isOutputShutdown() ||
                socket.isClosed()) {
            return false;
        }
        return true;
    }

    /**
     * Each resource is closed separately and nulled in finally, so one failing close does not stop
     * the rest and repeated calls do nothing.
     */
    private synchronized void closeStreams() {
        setState(ConnectionState.UNCONNECTED);
        if (this.input != null) {
            try {
                this.input.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                this.input = null;
            }
        }
        if (this.output != null) {
            try {
                this.output.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                this.output = null;
            }
        }
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                this.socket = null;
            }
        }
    }

    public ConnectionState getState() {
        return this.state;
    }

    public InputStream getInputStream() {
        return this.input;
    }

    public OutputStream getOutputStream() {
        return this.output;
    }

    private void setState(final ConnectionState state) {
        this.state = state;
        log(Log.INFO, "TCPSocket ConnectionState :" + state);
    }

}
