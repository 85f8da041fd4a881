package com.talreren.im.api.listener;

import com.talreren.im.api.model.ConnectState;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.LogRecord;
import com.talreren.im.api.model.ResultPacket;

/** IM消息的监听 */
public interface MessageListener {

  /** 请求转为日志记录 */
  void onRequest(LogRecord logRecord);

  /** 回复转为日志记录 */
  void onReply(ImPacket imPacket);

  /** 响应转为日志记录 */
  void onResult(int serial, ResultPacket resultPacket);

  /** ack */
  void onAck(ResultPacket ackResultPacket);

  /**
   * 发送前
   *
   * @param connectState 连接状态
   * @param involveNumbers 当前消息所涉及到的人员
   */
  void sendTo(ConnectState connectState, String involveNumbers);

  /**
   * 消息发送结果
   *
   * @param isSuccess {@code true} 发送成功, {@code false} 发送失败
   * @param resultPacket {@link ResultPacket}
   */
  void onSendResult(boolean isSuccess, ResultPacket resultPacket);

  /**
   * 消息回复时的回调
   *
   * @param imPacket IM消息包
   */
  void onReplyReceived(ImPacket imPacket);

  /**
   * 接收消息结果通知
   *
   * @param isSuccess {@code true} 接收成功, {@code false} 接收失败
   * @param rtPacket {@link ResultPacket}
   */
  void onReceiveResult(boolean isSuccess, ResultPacket rtPacket);

  /**
   * 补发消息结果通知
   *
   * @param isSuccess {@code true} 接收成功, {@code false} 接收失败
   * @param rtPacket {@link ResultPacket}
   */
  void onResendResult(boolean isSuccess, ResultPacket rtPacket);
}
