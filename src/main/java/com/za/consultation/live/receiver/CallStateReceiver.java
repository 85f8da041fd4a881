/*
 * Listens for phone-state broadcasts and turns the device's current call state into PhoneCallEvent
 * posts on the event bus. Ringing and off-hook each post an event with its own string, while idle
 * is only logged.
 */
package com.za.consultation.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.za.consultation.live.event.PhoneCallEvent;
import com.talreren.framework.bus.EventBusUtils;

public class CallStateReceiver extends BroadcastReceiver {
    private final String TAG = CallStateReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "[Broadcast]" + action);
        // Only the phone-state action goes on to handleCallState; other actions are logged and
        // dropped.
        if (action.equals("android.intent.action.PHONE_STATE")) {// 电话状态广播
            Log.i(TAG, "[Broadcast]PHONE_STATE");
            handleCallState(context, intent);
        }
    }

    /**
     * 来电时处理对应的逻辑
     */
    public void handleCallState(Context context, Intent intent) {
        String state;
        // The incoming number extra is used only in log text and is null when the broadcast
        // carries none.
        String incoming_number = intent.getStringExtra("incoming_number");
        // 获取telephonyManager对象
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The state is read from TelephonyManager when the broadcast arrives, not from a state
        // extra in the intent.
        int callState = tm.getCallState();
        switch (callState) {
            case TelephonyManager.CALL_STATE_RINGING:
                state = "等待接电话=" + incoming_number;
                Log.i(TAG, "[Broadcast]" + state);
                EventBusUtils.post(new PhoneCallEvent("call_state_ringing"));
                break;
            // Idle posts no event, so subscribers hear only about ringing and off-hook; a state
            // outside these three does nothing.
            case TelephonyManager.CALL_STATE_IDLE:
                state = "电话挂断=" + incoming_number;
                Log.i(TAG, "[Broadcast]" + state);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                state = "通话中=" + incoming_number;
                Log.i(TAG, "[Broadcast]" + state);
                EventBusUtils.post(new PhoneCallEvent("call_state_offhook"));
                break;
        }
    }
}
