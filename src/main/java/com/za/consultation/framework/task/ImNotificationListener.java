/*
 * Singleton listener that forwards every IM notification message to
 * ImNotificationHelper.handleLoggoConfig; ImInitTask registers INSTANCE.
 */
package com.za.consultation.framework.task;

import com.za.consultation.im.ImNotificationHelper;
import com.talreren.android.im.business.entity.ContentMessage;
import com.talreren.android.im.business.listener.NotificationListener;

final class ImNotificationListener implements NotificationListener {
    public static final ImNotificationListener INSTANCE = new ImNotificationListener();

    @Override
    public final void onReceiveNotification(ContentMessage it) {
        ImNotificationHelper.handleLoggoConfig(it);
    }
}
