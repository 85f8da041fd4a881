/*
 * Sends outbound SendPackets through one single-threaded executor, so writes go out in the order
 * send was called and never overlap on the sink. Each task reads the sink and the error listener
 * when it runs, so setOutput reaches every task not yet run. Failures, a missing sink among them,
 * go to the listener as sender errors instead of reaching the caller.
 */
package com.talreren.im.connection.worker;

import com.talreren.im.connection.listener.SocketListener;
import com.talreren.im.connection.packet.SendPacket;
import com.talreren.im.connection.stream.OutputStreamSink;
import com.talreren.im.core.config.ImLogger;
import com.talreren.im.protocol.message.Packet;
import com.talreren.im.protocol.message.PacketHeader;
import com.talreren.im.utils.JsonUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes packets on its own thread, in the order they are handed in.
 */
public class PacketWriter {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "im-writer"));
    private volatile OutputStreamSink output;
    private volatile SocketListener socketListener;

    public PacketWriter(OutputStreamSink output, ImLogger log) {
        this.output = output;
    }

    public void setOutput(OutputStreamSink output) {
        this.output = output;
    }

    public void setSocketListener(SocketListener socketListener) {
        this.socketListener = socketListener;
    }

    public void send(final SendPacket packet) {
        // After stop, new packets are dropped without any error report.
        if (executor.isShutdown()) return;
        executor.execute(() -> {
            OutputStreamSink sink = output;
            try {
                // A null sink becomes an IOException, so it takes the same listener path as a
                // write failure.
                if (sink == null) throw new java.io.IOException("socket output is null");
                sink.write(packet);
            } catch (Exception e) {
                SocketListener listener = socketListener;
                if (listener != null) listener.onSocketError(SocketListener.Type.TYPE_SENDER, packet, e);
            }
        });
    }

    /** Acks the received packet of this id (message type 6, header only). */
    public void resend(String id, boolean needAck) {
        send(new SendPacket((short) 6, JsonUtils.toJson(new Packet(new PacketHeader(id, needAck)))));
    }

    public boolean isRunning() {
        return !executor.isShutdown();
    }

    public void stop() {
        // Tasks already queued still run; only new sends are refused.
        executor.shutdown();
    }
}
