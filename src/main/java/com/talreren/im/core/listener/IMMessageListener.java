package com.talreren.im.core.listener;

import com.talreren.im.api.entity.ZAIMMessage;
import com.talreren.im.api.entity.ZAIMResult;
import com.talreren.im.core.model.MsgDataPackage;

/**
 * 描述　: IM的消息监听器（回调），供最外层调用处使用
 *
 */
public interface IMMessageListener {
	/**
	 * 登录回调
	 *
	 * @param success    登录是否成功
	 * @param resultInfo 返回信息描述
	 */
	void onLogin(boolean success, ZAIMResult resultInfo);

	/**
	 * 未登录时的回调
	 *
	 * @param resultInfo 返回信息描述
	 */
	void onUnLogin(ZAIMResult resultInfo);

	/**
	 * 发送IM服务指令后的回调
	 *
	 * @param success    请求是否成功
	 * @param resultInfo 返回信息描述
	 */
	void onSendInstruction(boolean success, ZAIMResult resultInfo);

	/**
	 * 发送聊天消息后的回调
	 *
	 * @param success    发送是否成功
	 * @param resultInfo 返回信息描述
	 */
	void onSendChatMessage(boolean success, ZAIMResult resultInfo);

	/**
	 * 收到聊天消息的回调
	 */
	void onReceiveChatMessage(ZAIMMessage zaChatMessage);

	/**
	 * 收到系统通知的回调
	 */
	void onReceiveNotification(ZAIMMessage message);

	/**
	 * 接收心跳包的回调
	 *
	 * @param contents 心跳包包含的信息
	 */
	void onReceiveHeartbeat(String contents);

	/**
	 * 角色账号被踢下线的回调
	 *
	 * @param resultInfo 被踢下线的消息描述
	 */
	void onBeKickedAway(ZAIMResult resultInfo);

	/**
	 * 发送确认消息的回调
	 *
	 * @param msgId 返回的消息ID
	 */
	void onSendAck(String msgId);

	/**
	 * 重发IM消息的回调
	 *
	 * @param msgDataPackage 重发的MsgDataPackage对象
	 */
	void onResendIMMsgBecauseTimeOut(MsgDataPackage msgDataPackage);
}
