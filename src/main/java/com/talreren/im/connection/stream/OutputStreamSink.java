/*
 * Turns a SendPacket into a MsgDataPackage and writes it through IMDataWriter, logging each frame
 * first.
 */
package com.talreren.im.connection.stream;

import android.util.Log;

import com.talreren.im.connection.packet.SendPacket;
import com.talreren.im.core.config.ImLogger;
import com.talreren.im.core.io.IMDataWriter;
import com.talreren.im.core.model.MsgDataPackage;

import java.io.OutputStream;

/**
 * Writes frames to the socket through the protocol's IMDataWriter.
 */
public class OutputStreamSink {
    private final IMDataWriter writer;
    private final ImLogger log;

    public OutputStreamSink(OutputStream outputStream, ImLogger log) {
        this.writer = new IMDataWriter(outputStream);
        this.log = log;
    }

    public void write(SendPacket packet) throws Exception {
        // Logged at INFO with the message type and the full content, before the write is
        // attempted.
        log.log(Log.INFO, "write type:" + packet.messageType + " " + packet.content, false, 1);
        // Exceptions from the writer propagate to the caller; HeartBeat, for example, reports them
        // as a socket error.
        writer.writeData(new MsgDataPackage(packet.messageType, packet.content));
    }
}
