package com.talreren.im.api.listener;

import com.talreren.im.api.entity.ZAIMMessage;
import com.talreren.im.api.entity.ZAIMResult;

/**
 * IM接收消息及连接的状态
 */
public interface ZAIMListener {
    /**
     * 被踢下线
     *
     * @param result 结果，例错误码，错误信息
     */
    void onBeKickedAway(ZAIMResult result);

    /**
     * 连接IM服务器的结果
     *
     * @param connectState 连接状态
     * @param result       结果，例错误码，错误信息
     */
    void onConnectIMServer(int connectState, ZAIMResult result);

    /**
     * 登录IM服务器的结果
     *
     * @param success true/false
     * @param result  结果，例错误码，错误信息
     */
    void onLogin(boolean success, ZAIMResult result);

    /**
     * 发送聊天消息的结果
     *
     * @param success 成功/失败
     * @param result  结果
     */
    void onSendChat(boolean success, ZAIMResult result);

    /**
     * 发送命令消息的结果
     *
     * @param success 成功/失败
     * @param result  结果
     */
    void onSendInstruction(boolean success, ZAIMResult result);

    /**
     * 接收到会话消息
     *
     * @param message 消息
     */
    void onReceiveChatMessage(ZAIMMessage message);

    /**
     * 接收到通知消息
     *
     * @param message 消息
     */
    void onReceiveNotification(ZAIMMessage message);
}
