/*
 * Handles taps on the audio replay notification. With no activity open it starts the app from the
 * splash screen with no route; otherwise it brings the existing task forward.
 */
package com.za.consultation.framework.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talreren.base.ActivityStackManager;

/**
 * 功能：语音重播广播
 */
public class PushReplayAudioClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (ActivityStackManager.getInstance().getStackSize() == 0) {
            AppForegroundHelper.launchWithEntity(context, null);
        } else {
            AppForegroundHelper.bringAppToFront();
        }
    }
}
