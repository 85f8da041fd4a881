/*
 * Callbacks for chat traffic: content messages, raw event packets, a result packet with a send
 * flag, and a completion with an ack flag.
 */
package com.talreren.android.im.business.listener;

import com.talreren.android.im.business.entity.ContentMessage;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.ResultPacket;

public interface ChatListener {

    void onMessage(ContentMessage message);

    void onEvent(ImPacket packet);

    void onResult(boolean isSend, ResultPacket result);

    void onComplete(boolean isAck, ResultPacket result);

}
