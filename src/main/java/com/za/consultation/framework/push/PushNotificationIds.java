/*
 * Hands out rotating notification ids: starting from 1001, calls return 1002 up to 3000, then 1002
 * again.
 */
package com.za.consultation.framework.push;

public class PushNotificationIds {

    private static int notificationId = 1001;

    public static int nextNotificationId() {
        if (notificationId == 3000) {
            notificationId = 1001;
        }
        notificationId = notificationId + 1;
        return notificationId;
    }
}
