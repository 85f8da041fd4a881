package com.za.consultation.framework.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.za.consultation.event.RouteTarget;
import com.talreren.base.ActivityStackManager;
import com.talreren.framework.bus.EventBusUtils;

/**
 * 功能：推送通知点击广播
 */
public class PushNotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        PushDataEntity pushDataEntity = (PushDataEntity) intent.getSerializableExtra("router_entity");
        // With no activity on the stack, the app is started through the splash screen, which hands
        // the route on. Otherwise the running main screen routes it.
        if (ActivityStackManager.getInstance().getStackSize() == 0) {
            AppForegroundHelper.launchWithEntity(context, pushDataEntity);
        } else if (pushDataEntity != null) {
            EventBusUtils.post(new RouteTarget(pushDataEntity, pushDataEntity.source));
        }
    }
}
