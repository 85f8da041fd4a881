package com.talreren.im.api.listener;

import com.talreren.im.api.model.ConnectState;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.LogRecord;
import com.talreren.im.api.model.ResultPacket;

/** IM消息的监听 */
public interface MessageListener {

  /** IM SDK 的日志记录 */
  void onLog(LogRecord logRecord);

  /** 收到聊天消息 */
  void onChatReceived(ImPacket imPacket);

  /** 连接IM服务器的结果：type 0 成功，1 失败，2 重连中 */
  void onConnectResult(int type, ResultPacket resultPacket);

  /** 该账号在别的客户端登录，连接已关闭 */
  void onBeClickedAway(ResultPacket resultPacket);

  /**
   * 连接状态变化
   *
   * @param connectState 新的连接状态
   * @param reason 变化的原因，可为 null
   */
  void onStateChange(ConnectState connectState, String reason);

  /**
   * 登录IM服务器的结果
   *
   * @param isSuccess {@code true} 登录成功, {@code false} 登录失败
   * @param resultPacket {@link ResultPacket}
   */
  void onLoginResult(boolean isSuccess, ResultPacket resultPacket);

  /**
   * 收到通知消息
   *
   * @param imPacket IM消息包
   */
  void onNoticeReceived(ImPacket imPacket);

  /**
   * 聊天消息发送结果通知
   *
   * @param isSuccess {@code true} 发送成功, {@code false} 发送失败
   * @param rtPacket {@link ResultPacket}
   */
  void onSendChatResult(boolean isSuccess, ResultPacket rtPacket);

  /**
   * 指令消息发送结果通知
   *
   * @param isSuccess {@code true} 发送成功, {@code false} 发送失败
   * @param rtPacket {@link ResultPacket}
   */
  void onSendCommandResult(boolean isSuccess, ResultPacket rtPacket);
}
