/*
 * A single callback that receives each incoming notification as a ContentMessage.
 */
package com.talreren.android.im.business.listener;

import com.talreren.android.im.business.entity.ContentMessage;

/**
 * 系统消息监听器
 */
public interface NotificationListener {
    void onReceiveNotification(ContentMessage message);
}
