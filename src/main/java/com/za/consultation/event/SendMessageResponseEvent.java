/*
 * Plain mutable holder. The sender fills the message and the two independent flags.
 */
package com.za.consultation.event;

import com.za.consultation.live.entity.ImMessageWrapper;

/**
 * 直播间消息的发送结果：sent 为已发出，success 为服务端确认成功
 */
public class SendMessageResponseEvent {
    public ImMessageWrapper message;
    public boolean sent;
    public boolean success;
}
