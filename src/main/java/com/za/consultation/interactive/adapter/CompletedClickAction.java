/*
 * Click handler for a completed-room list item. Each click posts an InteractiveEvent of type 1004
 * carrying the item's group id on the default EventBus.
 */
package com.za.consultation.interactive.adapter;

import android.view.View;

import com.za.consultation.interactive.entity.InteractiveInfoEntity;
import com.talreren.event.InteractiveEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

final class CompletedClickAction extends Lambda implements Function1 {
    final InteractiveInfoEntity item;

    @Override
    public Object invoke(Object obj) {
        onClick((View) obj);
        return Unit.INSTANCE;
    }

    public final void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "it");
        InteractiveEvent interactiveEvent = new InteractiveEvent();
        InteractiveInfoEntity interactiveInfoEntity = this.item;
        // A null item still posts the event, with room id 0.
        interactiveEvent.roomId = interactiveInfoEntity != null ? interactiveInfoEntity.getInteractiveGroupID() : 0L;

        //互动点击事件
        interactiveEvent.type = 1004;
        EventBus.getDefault().post(interactiveEvent);
    }

    CompletedClickAction(InteractiveInfoEntity interactiveInfoEntity) {
        // Arity 1: the one argument is the clicked View passed to invoke.
        super(1);
        this.item = interactiveInfoEntity;
    }
}
