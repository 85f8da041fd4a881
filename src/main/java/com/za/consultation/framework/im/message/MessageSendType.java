package com.za.consultation.framework.im.message;

/**
 * 消息发送类型
 */
public interface MessageSendType {

    /**
     * 正在写入
     */
    int WRITE = 1;
}
