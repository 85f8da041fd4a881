/*
 * A single shared instance whose only action hands the tip record to
 * CommonPrefs.saveNotificationCloseTime, so callers need no prefs access of their own.
 */
package com.talreren.base.util;

/**
 * 打开通知的提示：记下提示的时间，NotificationUtils 据此一周内不再提示
 */
public class NotificationTipHelper {
    private static final NotificationTipHelper INSTANCE = new NotificationTipHelper();

    public static NotificationTipHelper getInstance() {
        return INSTANCE;
    }

    public void recordShown() {
        CommonPrefs.getInstance().saveNotificationCloseTime();
    }
}
