package com.za.consultation.framework.im;

/**
 * IM相关的常量
 */
public interface IMConstants {

    /**
     * 系统消息的会话id
     */
    int SYSTEM_MESSAGE_SESSION_ID = 1000;

}
