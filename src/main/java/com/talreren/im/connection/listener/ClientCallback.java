package com.talreren.im.connection.listener;

import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.ResultPacket;
import com.talreren.im.connection.packet.SendPacket;

/**
 * What the packet reader and the message sender report to the client.
 */
public interface ClientCallback extends com.talreren.im.connection.log.ClientLogger {
    void onLoginResult(boolean success, ResultPacket result);

    void onBeClickedAway(ResultPacket result);

    void onUnLogin(ResultPacket result);

    void onSendChatResult(boolean success, ResultPacket result);

    void onSendCommandResult(boolean success, ResultPacket result);

    /** A received packet with this id wants an ack. */
    void onResend(String id);

    void onSendTimeout(SendPacket packet);

    void onChatReceived(ImPacket packet);

    void onNoticeReceived(ImPacket packet);
}
