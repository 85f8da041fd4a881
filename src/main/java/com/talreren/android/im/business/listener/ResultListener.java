/*
 * A single callback for a result packet, with a flag telling whether this side was the sender.
 */
package com.talreren.android.im.business.listener;

import com.talreren.im.api.model.ResultPacket;

/**
 * 专门监听消息发送状态
 */
public interface ResultListener {
    void onResult(boolean isSender, ResultPacket result);
}
