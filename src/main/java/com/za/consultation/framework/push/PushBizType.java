/*
 * Push business types: 0 is a system notification and 1 is a one-to-one chat.
 */
package com.za.consultation.framework.push;

public interface PushBizType
{

    /**
     * 系统通知
     */
    int TYPE_SYSTEM_NOTIFICAIONT = 0;
    /**
     * 聊天（单聊）
     */
    int TYPE_CHAT_P2P            = 1;

}
