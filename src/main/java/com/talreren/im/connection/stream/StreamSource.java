package com.talreren.im.connection.stream;

import com.talreren.im.connection.worker.MessageSender;
import com.talreren.im.core.listener.IMDataPackageReceiveListener;

/**
 * Source of received frames. The sender holds the packets that wait for a reply.
 */
public abstract class StreamSource {
    private MessageSender sender;

    public void setSender(MessageSender sender) {
        this.sender = sender;
    }

    public MessageSender getSender() {
        return sender;
    }

    /** Reads frames until the stream fails or stop() is called. */
    public abstract void read(IMDataPackageReceiveListener listener) throws Exception;

    public abstract void stop();
}
