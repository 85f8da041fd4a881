/*
 * Builds one-to-one chat packets as the group channel does, but without setting a group and with
 * the packet flag false, and writes messages to a DbMessageCache: put once a send succeeds, upsert
 * each time a message is delivered.
 */
package com.talreren.android.im.business.send;

import com.talreren.android.im.business.ImConfig;
import com.talreren.android.im.business.session.chat.cache.DbMessageCache;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.entity.message.MessageBase;
import com.talreren.im.api.model.ImPacket;

/**
 * 单聊发送消息（发送成功后存入本地）（泛型：单聊ID，单聊消息实体）
 * 说明：
 * 1.组装发送1/N人之间的单聊消息
 * 2.保存发送1/N人之间的单聊消息
 */
public class PrivateSendChannel extends BaseSendChannel<Long, ChatMessage> {
    // 消息缓存处理类[用于，消息存入缓存]
    protected DbMessageCache store;

    public PrivateSendChannel(Long sessionId, DbMessageCache store) {
        super(sessionId);
        this.store = store;
    }

    /**
     * 组装单聊发送协议参数（用消息实体）封装MessageBase
     */
    @Override
    protected ImPacket buildIMMessage(ChatMessage message) {
        // 在同步服务器（会话模型- 【消息表ChatMessage】）
        message.uid = ImConfig.getUid();
        // 拼接消息体内容（属性当前用户id，发送给目标用户id，消息内容【body】，时间戳，唯一标志，推送）
        MessageBase mb = new MessageBase(message);
        // 组装im消息体
        ImPacket ip;
        // An existing message id is reused for the packet; otherwise the packet's generated id
        // becomes the message id.
        if (message.id == null) { // 当前消息无id，使用ImPacket生成的id
            ip = new ImPacket(false, mb);
            message.id = ip.getId();
        } else ip = new ImPacket(message.id, false, mb);
        message.timestamp = ip.getTimestamp();
        return ip;
    }

    /**
     * 单聊发送1/N个人的消息后（保存该消息）
     */
    @Override
    protected void onSent(ChatMessage message) {
        // Called from onResult only after a successful send, by which time the entity carries the
        // server timestamp and, when one was returned, its sid.
        saveMessage(message);
    }

    /**
     * 单聊发送消息（保存到缓存）
     */
    protected void saveMessage(ChatMessage message) {
        store.put(message);
    }

    @Override
    protected void onDelivered(ChatMessage message) {
        // upsert rather than put, so a delivered message that is already stored is updated instead
        // of added again.
        updateMessage(message);
    }

    /**
     * 更新缓存中的消息
     */
    protected void updateMessage(ChatMessage message) {
        store.upsert(message);
    }
}
