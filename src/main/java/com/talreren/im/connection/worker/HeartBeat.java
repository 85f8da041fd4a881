/*
 * Keeps the connection alive from one scheduler thread. trigger() keeps at most one pending beat.
 * Each beat checks for a timeout, writes a type 3 frame, and then schedules the next beat. Beats
 * continue only while an output sink is attached, writes succeed and cancel() has not cleared the
 * pending future. cancel() pauses beating and trigger() can resume it. stop() ends it for good by
 * shutting down the executor.
 */
package com.talreren.im.connection.worker;

import com.talreren.im.api.model.ImPacket;
import com.talreren.im.connection.ImClient;
import com.talreren.im.connection.listener.SocketListener;
import com.talreren.im.connection.packet.SendPacket;
import com.talreren.im.connection.stream.OutputStreamSink;
import com.talreren.im.core.config.ImLogger;
import com.talreren.im.protocol.message.Packet;
import com.talreren.im.protocol.message.PacketHeader;
import com.talreren.im.utils.JsonUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Sends a heartbeat (message type 3) every HeartBeatConfig.heartBeatInterval seconds, twice
 * as far apart in the background. A heartbeat carries the client's current message when one is set.
 */
public class HeartBeat {
    public interface Listener {
        void onTimeout(long timeOutTimestamp);
    }

    /** No heartbeat written for this long counts as a timeout. */
    private static final long TIMEOUT = 30000L;

    /**
     * One thread, so beats never overlap. Once stop() shuts it down, trigger() returns without
     * doing anything.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "im-heartbeat"));
    /**
     * detach() sets this to null, and then a beat that fires returns without writing or
     * rescheduling.
     */
    private volatile OutputStreamSink output;
    private volatile SocketListener socketListener;
    private volatile Listener heartBeatListener;
    private volatile boolean foreground = true;
    /**
     * Zero means no write is counted, and then isTimeOut() is false. reset() returns the value to
     * zero.
     */
    private volatile long lastSendTime;
    private Future<?> next;

    public HeartBeat(OutputStreamSink output, ImLogger log) {
        this.output = output;
    }

    public void setOutput(OutputStreamSink output) {
        this.output = output;
    }

    public void setSocketListener(SocketListener socketListener) {
        this.socketListener = socketListener;
    }

    public void setHeartBeatListener(Listener heartBeatListener) {
        this.heartBeatListener = heartBeatListener;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void start() {
        // Stamping the time here makes the first timeout check measure from start() rather than
        // report no timeout.
        lastSendTime = System.currentTimeMillis();
        trigger(false);
    }

    /** Schedules the next heartbeat: now, or after the interval. */
    public synchronized void trigger(boolean immediately) {
        if (executor.isShutdown()) return;
        // The current message is captured when the beat is scheduled, not when it is sent.
        final ImPacket current = ImClient.getCurrentMessage();
        // The earlier beat is cancelled first, so onTick replaces the scheduled beat instead of
        // adding a second one.
        if (next != null) next.cancel(false);
        // Example: if heartBeatInterval is 30, the delay is 30000 ms in the foreground and 60000
        // ms in the background.
        long interval = ImClient.getGlobalConfig().heartBeatInterval * 1000 * (foreground ? 1 : 2);
        next = executor.schedule(() -> beat(current), immediately ? 0 : interval, TimeUnit.MILLISECONDS);
    }

    private void beat(ImPacket current) {
        OutputStreamSink sink = output;
        if (sink == null) return;
        // The timeout is checked before writing. If the last write was 35 s ago, onTimeout(35000)
        // is called and the write is still attempted.
        if (isTimeOut() && heartBeatListener != null) heartBeatListener.onTimeout(System.currentTimeMillis() - lastSendTime);
        // The payload is the captured message's totalJson, or otherwise a Packet built around a
        // PacketHeader(false) and serialized to JSON.
        String json = current != null ? current.totalJson : JsonUtils.toJson(new Packet(new PacketHeader(false)));
        try {
            sink.write(new SendPacket((short) 3, json));
            lastSendTime = System.currentTimeMillis();
        } catch (Exception e) {
            SocketListener listener = socketListener;
            if (listener != null) listener.onSocketError(SocketListener.Type.TYPE_HEARTBEAT, null, e);
            // After a failed write nothing is rescheduled, and beating stays stopped until
            // trigger() is called again.
            return;
        }
        synchronized (this) {
            // The beat reschedules only if cancel() has not cleared next in the meantime. Both
            // locks are the same object, and Java locks are reentrant.
            if (next != null) trigger(false);
        }
    }

    /** An external tick sends one heartbeat now. */
    public void onTick() {
        trigger(true);
    }

    public boolean isTimeOut() {
        // Example: with the last write at t = 0 s, this is false at 30 s and true at 30.001 s.
        return lastSendTime > 0 && System.currentTimeMillis() - lastSendTime > TIMEOUT;
    }

    public void reset() {
        lastSendTime = 0;
    }

    /**
     * The executor stays alive, so a later trigger() or start() can resume beating.
     */
    public synchronized void cancel() {
        if (next != null) next.cancel(false);
        next = null;
    }

    public void detach() {
        output = null;
    }

    public boolean isRunning() {
        return !executor.isShutdown();
    }

    public void stop() {
        cancel();
        executor.shutdownNow();
    }
}
