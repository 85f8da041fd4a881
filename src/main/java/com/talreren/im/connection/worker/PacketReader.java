/*
 * Runs one reader thread over a StreamSource and routes each incoming data package to the
 * ClientCallback. start stops any earlier reader, captures the current source and starts a thread
 * whose read callback dispatches only while that thread is still the one held in the volatile
 * thread field, so frames from a replaced or cancelled reader are dropped. Replies are matched on
 * the source's MessageSender thread against its pending-ack table. Other frames are acked through
 * the client and then delivered as chat, notice or kicked events. setSource and detach only change
 * which source the next start or cancel uses.
 */
package com.talreren.im.connection.worker;

import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.ResultPacket;
import com.talreren.im.connection.listener.ClientCallback;
import com.talreren.im.connection.listener.SocketListener;
import com.talreren.im.connection.packet.SendPacket;
import com.talreren.im.connection.stream.StreamSource;
import com.talreren.im.core.model.MsgDataPackage;
import com.talreren.im.protocol.message.ContentResponse;
import com.talreren.im.utils.JsonUtils;

/**
 * Reads frames on its own thread and hands them to the client: replies (type 6) to the packet
 * that waits for them, chat messages (5) and notifications (8, code -2 = kicked), acking those
 * that ask for it.
 */
public class PacketReader {
    private final ClientCallback client;
    private volatile StreamSource source;
    private volatile SocketListener socketListener;
    /**
     * Identity of the live reader thread, null after cancel; both the read callback and the error
     * path compare against it.
     */
    private volatile Thread thread;

    public PacketReader(StreamSource source, ClientCallback client) {
        this.source = source;
        this.client = client;
    }

    public void setSource(StreamSource source) {
        this.source = source;
    }

    public void setSocketListener(SocketListener socketListener) {
        this.socketListener = socketListener;
    }

    public synchronized void start() {
        // Ends any previous reader first, so at most one thread is marked as current at a time.
        cancel();
        // Captured once, so this thread keeps reading the source it started with even if setSource
        // changes the field later.
        final StreamSource current = source;
        if (current == null) return;
        thread = new Thread("im-reader") {
            @Override
            public void run() {
                try {
                    current.read(dataPackage -> {
                        if (thread == Thread.currentThread()) dispatch(current, dataPackage);
                    });
                } catch (Exception e) {
                    SocketListener listener = socketListener;
                    // Errors are reported only for the current reader; a read that fails because
                    // cancel stopped the source goes unreported, since cancel has already cleared
                    // thread.
                    if (thread == this && listener != null) listener.onSocketError(SocketListener.Type.TYPE_RECEIVER, null, e);
                }
            }
        };
        thread.start();
    }

    private void dispatch(StreamSource current, MsgDataPackage dataPackage) {
        ImPacket packet = JsonUtils.parseResponse(dataPackage.content);
        // A frame that fails to parse or fails isValid is dropped without an ack or a callback.
        if (packet == null || !packet.isValid()) return;
        String body = JsonUtils.extractBody(dataPackage.content);
        // response is null when the frame has no body, and a type 8 frame then counts as a plain
        // notice.
        ContentResponse response = body == null ? null : JsonUtils.fromJson(body, ContentResponse.class);
        if (dataPackage.messageType == 6) {
            MessageSender sender = current.getSender();
            // A reply without body answers a heartbeat. The client registers a sent packet after handing it to the
            // writer, in a task on the sender's thread, so the reply is matched there, after that task.
            if (response != null && sender != null) sender.post(() -> answer(sender, packet, response));
            return;
        }
        // Every non-reply frame that asks for an ack is acked before delivery, including types
        // other than 5 and 8, which get no further callback.
        if (packet.getNeedAck()) client.onResend(packet.getId());
        if (dataPackage.messageType == 5) {
            client.onChatReceived(packet);
        } else if (dataPackage.messageType == 8) {
            if (response != null && response.code == -2) client.onBeClickedAway(new ResultPacket(packet.getHead(), response));
            else client.onNoticeReceived(packet);
        }
    }

    private void answer(MessageSender sender, ImPacket packet, ContentResponse response) {
        SendPacket sent = sender.getPendingAck(packet.getId());
        // A reply whose id has no pending packet, such as a duplicate or late reply, is ignored.
        if (sent == null) return;
        ResultPacket result = new ResultPacket(packet.getHead(), response);
        // Code -4 reports not logged in and returns before removal, so the sent packet stays
        // pending.
        if (response.code == -4) {
            client.onUnLogin(result);
            return;
        }
        sender.removePendingAck(packet.getId());
        // The type of the sent packet picks the callback: 1 is login, 5 is chat, anything else is
        // command; success comes from the reply code.
        if (sent.messageType == 1) client.onLoginResult(result.isCodeSuccess(), result);
        else if (sent.messageType == 5) client.onSendChatResult(result.isCodeSuccess(), result);
        else client.onSendCommandResult(result.isCodeSuccess(), result);
    }

    public boolean isRunning() {
        return thread != null;
    }

    public synchronized void cancel() {
        // Cleared before the source is stopped, so the reader thread already sees it is no longer
        // current when its read ends.
        thread = null;
        StreamSource current = source;
        if (current != null) current.stop();
    }

    public void detach() {
        // Does not stop a running reader; a later start returns without starting a thread, and
        // cancel has no source to stop.
        source = null;
    }

    public void stop() {
        cancel();
    }
}
