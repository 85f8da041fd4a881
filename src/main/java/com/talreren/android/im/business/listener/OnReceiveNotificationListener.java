/*
 * Callback given one notification entity each time a notification message arrives.
 */
package com.talreren.android.im.business.listener;

import com.talreren.android.im.business.entity.IMNotificationEntity;

/**
 * 收到通知消息的监听
 */

public interface OnReceiveNotificationListener {

    void onReceiveNotification(IMNotificationEntity notificationEntity);
}
