/*
 * Builds group chat packets: sets the current user's uid and the group id on the message, wraps it
 * in a MessageBase and creates an ImPacket with the flag true.
 */
package com.talreren.android.im.business.send;

import com.talreren.android.im.business.ImConfig;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.entity.message.MessageBase;
import com.talreren.im.api.model.ImPacket;

/**
 * 群聊发送协议消息体组装
 */
public class GroupSendChannel extends BaseSendChannel<String, ChatMessage> {
    public GroupSendChannel(String groupId) {
        super(groupId);
    }

    /**
     * 组装群聊发送协议参数（用消息实体）封装MessageBase
     */
    @Override
    protected ImPacket buildIMMessage(ChatMessage message) {
        // 在同步服务器（会话模型 - 【消息表ChatMessage】 - 规范参数）
        message.uid = ImConfig.getUid();
        message.group = sessionId;
        // 拼接消息体内容（属性当前用户id，发送给目标用户id，消息内容【body】，时间戳，唯一标志，推送）
        MessageBase mb = new MessageBase(message);
        // 组装im消息体
        ImPacket ip;
        // A message without an id takes the packet's generated id, so results keyed by packet id
        // match it; the packet's timestamp is copied back to the message in both cases.
        if (message.id == null) { // 当前消息无id，使用ImPacket生成的id
            ip = new ImPacket(true, mb);
            message.id = ip.getId();
        } else ip = new ImPacket(message.id, true, mb);
        message.timestamp = ip.getTimestamp();
        return ip;
    }
}
