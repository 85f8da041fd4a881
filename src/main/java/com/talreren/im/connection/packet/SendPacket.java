package com.talreren.im.connection.packet;

/**
 * One frame to write: message type (1 login, 3 heartbeat, 5 chat, 6 ack, 10 command) and JSON text.
 */
public class SendPacket {
    public short messageType;
    public String content;
    /** When it was first queued, for the ack timeout. */
    public long createTime = System.currentTimeMillis();

    public SendPacket(short messageType, String content) {
        this.messageType = messageType;
        this.content = content;
    }
}
