/*
 * Passes each broadcast that carries ACTION_MESSAGE, with its "package" and "data" extras, to
 * ZAPush. ZAPush decides whether the app's IConfig gets the message. Broadcasts with other actions
 * are ignored.
 */
package com.talreren.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收推送服务送达的消息（action com.talreren.push.action.MESSAGE，extra "package" 与 "data"）
 */
public class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.talreren.push.action.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_MESSAGE.equals(intent.getAction())) {
            ZAPush.getPush().onMessage(context, intent.getStringExtra("package"), intent.getStringExtra("data"));
        }
    }
}
