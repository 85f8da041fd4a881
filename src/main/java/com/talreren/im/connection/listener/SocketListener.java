/*
 * Reports a socket error, together with the worker type that hit it and the packet, if any.
 */
package com.talreren.im.connection.listener;

import com.talreren.im.connection.packet.SendPacket;

public interface SocketListener {
    enum Type {
        TYPE_SENDER,
        TYPE_RECEIVER,
        TYPE_HEARTBEAT
    }

    void onSocketError(Type type, SendPacket sendPacket, Exception e);
}
