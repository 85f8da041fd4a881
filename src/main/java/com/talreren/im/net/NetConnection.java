/*
 * Forwards every connection call to one TCPSocket created in the constructor, so the same socket
 * object is reused across connect and release calls.
 */
package com.talreren.im.net;

import com.talreren.im.net.listener.NetworkListener;

import java.io.InputStream;
import java.io.OutputStream;

public class NetConnection implements INetConnection {
    private final String TAG = NetConnection.class.getSimpleName();
    private TCPSocket mBaseNet;

    public NetConnection() {
        mBaseNet = new TCPSocket();
    }

    @Override
    public void connect(String host, int port) {
        // Returns at once if a connect is running or the connection is live. Results arrive only
        // through the NetworkListener set via setNetworkListener.
        mBaseNet.connect(host, port);
    }

    @Override
    public ConnectionState getConnectionState() {
        return mBaseNet.getConnectionState();
    }

    @Override
    public void release() {
        if (mBaseNet != null) {
            mBaseNet.close();
        }
    }

    @Override
    public boolean isConnected() {
        return mBaseNet.isConnected();
    }

    public void setNetworkListener(NetworkListener networkListener) {
        mBaseNet.setNetworkListener(networkListener);
    }

    /**
     * This is null before any connect and after release, because close clears the stream fields.
     */
    @Override
    public InputStream getInputStream() {
        return mBaseNet.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() {
        return mBaseNet.getOutputStream();
    }
}
