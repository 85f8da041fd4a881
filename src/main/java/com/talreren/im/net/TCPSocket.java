/*
 * Owns one blocking TCP socket and its streams, and tracks a volatile ConnectionState that goes
 * from UNCONNECTED to CONNECTING, then to CONNECTED or back to UNCONNECTED. connect is
 * synchronized and skips work when a connection is under way or live. It reports the outcome only
 * through the NetworkListener, on the calling thread. close resets the state first, then closes
 * input, output and socket, nulling each field even when its close fails.
 */
package com.talreren.im.net;

import android.text.TextUtils;

import com.talreren.im.net.listener.NetworkListener;
import com.talreren.im.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

class TCPSocket implements BaseNet, INetConnection {
    private final String TAG = TCPSocket.class.getSimpleName();
    private Socket mSocket;
    private NetworkListener mNetworkListener;

    volatile private ConnectionState connectionState;
    private InputStream mInputStream;
    private OutputStream mOutputStream;

    TCPSocket() {
        setConnectState(ConnectionState.UNCONNECTED);
    }

    @Override
    public synchronized void connect(String host, int port) {
        LogUtil.i(TAG, "tcp connect im server:\nhost:" + host + " port:" + port + "\nThread:" + Thread.currentThread().getName());
        if (connectionState == ConnectionState.CONNECTING) {
            LogUtil.w(TAG, "connect cancel : current connection state:" + connectionState);
            return;
        }
        // isConnected also checks the socket itself, so a CONNECTED state left on a closed socket
        // lets a new socket be made.
        if (isConnected()) {
            LogUtil.w(TAG, "connect cancel : current socket is connect!");
            return;
        }

        long start = System.currentTimeMillis();

        setConnectState(ConnectionState.CONNECTING);
        try {
            // A null or empty host falls back to the default, and a negative port falls back to
            // 3344. Port 0 passes through unchanged.
            if (TextUtils.isEmpty(host)) {
                host = "im-server.example";
            }
            if (port < 0) {
                port = 3344;
            }

            InetSocketAddress address = new InetSocketAddress(host, port);
            mSocket = new Socket();
            mSocket.setKeepAlive(true);
            // Waits up to 8 seconds (8 * 1000 ms); a timeout or an unknown host lands in the catch
            // block.
            mSocket.connect(address, 8 * 1000);
            // A read that sees no data for 30 seconds throws SocketTimeoutException, which ends a
            // read loop such as IMDataReader's.
            mSocket.setSoTimeout(30 * 1000);
            mInputStream = mSocket.getInputStream();
            mOutputStream = mSocket.getOutputStream();
            if (mSocket.isConnected()) {
                setConnectState(ConnectionState.CONNECTED);
                if (mNetworkListener != null) {
                    mNetworkListener.onConnectSuccess();
                }
            } else {
                setConnectState(ConnectionState.UNCONNECTED);
                if (mNetworkListener != null) {
                    mNetworkListener.onConnectFail(new Exception("Error, Socket is no connected!"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            setConnectState(ConnectionState.UNCONNECTED);
            if (mNetworkListener != null) {
                mNetworkListener.onConnectFail(e);
            }
        } finally {
            LogUtil.i(TAG, "im connect consume time:" + (System.currentTimeMillis() - start));
        }
    }

    void setNetworkListener(NetworkListener mNetworkListener) {
        this.mNetworkListener = mNetworkListener;
    }

    @Override
    public void release() {
        close();
    }

    @Override
    public boolean isConnected() {
        // All of these conditions must hold; the state field alone is not taken as proof of a live
        // socket.
        return connectionState == ConnectionState.CONNECTED
                && mSocket != null
                && mSocket.isConnected()
                && !mSocket.isInputShutdown()
                && !mSocket.isOutputShutdown()
                && !mSocket.isClosed();
    }

    void close() {
        // The state is set before teardown so that isConnected turns false before the streams
        // close.
        setConnectState(ConnectionState.UNCONNECTED);
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mInputStream = null;
            }
        }
        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mOutputStream = null;
            }
        }
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mSocket = null;
            }
        }
    }

    @Override
    public ConnectionState getConnectionState() {
        return connectionState;
    }

    /**
     * Replaces the stream field without touching the socket; close will later close whatever
     * stream is set here.
     */
    public void setInputStream(InputStream inputStream) {
        this.mInputStream = inputStream;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.mOutputStream = outputStream;
    }

    @Override
    public InputStream getInputStream() {
        return mInputStream;
    }

    @Override
    public OutputStream getOutputStream() {
        return mOutputStream;
    }

    private void setConnectState(ConnectionState connectionState) {
        this.connectionState = connectionState;
        LogUtil.i(TAG, "TCPSocket ConnectionState :" + connectionState);
    }
}
