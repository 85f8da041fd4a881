/*
 * Consumes IM notifications with code 299 by passing their content to LoggoManager as
 * configuration JSON.
 */
package com.za.consultation.im;

import com.talreren.android.im.business.entity.ContentMessage;
import com.talreren.applog.upload.LoggoManager;

public class ImNotificationHelper {
    /**
     * IM消息（通用）推送： code=299 的消息
     *
     * @param notificationEntity 消息实体
     */
    public static boolean handleLoggoConfig(final ContentMessage notificationEntity) {
        // Null or any other code returns false; true means the content was applied.
        if (null == notificationEntity) {
            return false;
        }
        if (notificationEntity.code != 299) {
            return false;
        }
        LoggoManager.applyConfigJson(notificationEntity.content);
        return true;
    }
}
