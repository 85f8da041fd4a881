/*
 * Decides whether a push should be kept out of the notification bar because the app is already
 * showing what it refers to.
 */
package com.za.consultation.framework.push;

import android.app.Activity;

import com.za.consultation.ZAApplication;
import com.za.consultation.message.P2PChatSessionActivity;
import com.talreren.SessionInfo;
import com.talreren.base.ActivityStackManager;

public class PushInterceptor {

    public static boolean shouldIntercept(PushDataEntity pushDataEntity) {
        if (pushDataEntity == null) {
            return false;
        }
        // Only directType 1 pushes that arrive while the app is in the foreground are suppressed.
        // These are pushes flagged as a P2P video session, or pushes whose sender is the user in
        // the open chat screen.
        if (pushDataEntity.directType == 1) {
            if (ZAApplication.isAppInBackground()) {
                return false;
            }
            SessionInfo sessionInfo = pushDataEntity.parseParams(SessionInfo.class);
            if (sessionInfo != null && sessionInfo.isP2PVideo == 1) {
                return true;
            }
            if (sessionInfo != null && isChattingWithUser(sessionInfo.userID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the top activity only, so a chat further down the stack does not count.
     */
    public static boolean isChattingWithUser(long userId) {
        Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
        if (currentActivity != null && currentActivity instanceof P2PChatSessionActivity) {
            if (userId == ((P2PChatSessionActivity) currentActivity).getChatUserId()) {
                return true;
            }
        }
        return false;
    }
}
