/*
 * Runs connecting and all posted client tasks in order on one scheduler thread. It also holds
 * login, chat and command packets in pendingAcks, keyed by id, until a reply removes them.
 * markSent starts a repeating timer for a held packet. Every 5 s the timer calls onSendTimeout
 * while the packet is younger than 20 s, then removes it and reports a failed result by message
 * type. shutdown() stops the thread and empties pendingAcks.
 */
package com.talreren.im.connection.worker;

import com.talreren.im.api.model.ResultPacket;
import com.talreren.im.api.model.ServerAddress;
import com.talreren.im.connection.listener.ClientCallback;
import com.talreren.im.connection.packet.SendPacket;
import com.talreren.im.connection.ConnectionFacade;
import com.talreren.im.utils.JsonUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The client's one work thread: connects, runs the client's tasks in order, and keeps the sent
 * login, chat and command packets until their reply comes. An unanswered packet is written again
 * every 5 s and fails after 20 s.
 */
public class MessageSender {
    private static final long RESEND_INTERVAL = 5000L;
    private static final long ACK_TIMEOUT = 20000L;

    private final ConnectionFacade connection;
    private final ScheduledExecutorService executor;
    /**
     * Maps each posted runnable to its future so removeCallbacks can cancel it. Posting the same
     * runnable again replaces the stored future, and only that latest one can then be cancelled.
     */
    private final Map<Runnable, Future<?>> scheduled = new ConcurrentHashMap<>();
    /**
     * Packets waiting for a reply, keyed by id. The timer's identity check relies on each id
     * mapping to one SendPacket object.
     */
    private final Map<String, SendPacket> pendingAcks = new ConcurrentHashMap<>();
    /**
     * While this is null, ack timers end without reporting anything.
     */
    private ClientCallback callback;

    public MessageSender(ConnectionFacade connection, ClientCallback log) {
        this.connection = connection;
        this.executor = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "im-sender"));
    }

    public void setCallback(ClientCallback callback) {
        this.callback = callback;
    }

    public void connect(ServerAddress address) {
        connection.connect(address.ip, address.port);
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public void postDelayed(final Runnable runnable, long delayMillis) {
        // After shutdown(), posts are silently dropped.
        if (executor.isShutdown()) return;
        synchronized (scheduled) {
            scheduled.put(runnable, executor.schedule(() -> {
                // The entry is removed before the task runs, so a runnable that posts itself
                // again, like markSent's timer, gets a fresh map entry.
                synchronized (scheduled) {
                    scheduled.remove(runnable);
                }
                runnable.run();
            }, delayMillis, TimeUnit.MILLISECONDS));
        }
    }

    public void removeCallbacks(Runnable runnable) {
        Future<?> future = scheduled.remove(runnable);
        // cancel(false) stops a task that has not started, and lets a running one finish.
        if (future != null) future.cancel(false);
    }

    public void shutdown() {
        // shutdownNow drops every queued task, including pending ack timers, and the held packets
        // are discarded along with them.
        executor.shutdownNow();
        pendingAcks.clear();
    }

    public void addPendingAck(String id, SendPacket packet) {
        pendingAcks.put(id, packet);
    }

    public SendPacket getPendingAck(String id) {
        return pendingAcks.get(id);
    }

    public SendPacket removePendingAck(String id) {
        return pendingAcks.remove(id);
    }

    /** Starts the reply timer of a packet handed to the writer (or left waiting for the login). */
    public void markSent(final String id) {
        final SendPacket packet = pendingAcks.get(id);
        if (packet == null) return;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the id was removed by a reply, or now maps to a different packet, this timer
                // ends quietly.
                if (pendingAcks.get(id) != packet || callback == null) return;
                // Example: the packet is created at t = 0 and markSent is called at once. At 5, 10
                // and 15 s the age is under 20000 ms, so onSendTimeout is called and the check is
                // posted again. At 20 s the packet is dropped as failed.
                if (System.currentTimeMillis() - packet.createTime < ACK_TIMEOUT) {
                    callback.onSendTimeout(packet);
                    postDelayed(this, RESEND_INTERVAL);
                    return;
                }
                pendingAcks.remove(id);
                ResultPacket result = new ResultPacket(id);
                // The result carries the fixed error code and a fixed timeout text followed by the
                // packet content encoded as JSON.
                result.setCode(-100000002);
                result.setContent("消息发送超时:" + JsonUtils.toJson(packet.content));
                // Type 1 (login) gets a login result and type 5 (chat) gets a chat result. Any
                // other type, including 10 (command), gets a command result.
                if (packet.messageType == 1) callback.onLoginResult(false, result);
                else if (packet.messageType == 5) callback.onSendChatResult(false, result);
                else callback.onSendCommandResult(false, result);
            }
        }, RESEND_INTERVAL);
    }
}
