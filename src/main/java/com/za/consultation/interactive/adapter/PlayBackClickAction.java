/*
 * Click handler for a home playback row. Each click posts an InteractiveEvent of type 1005 on the
 * default EventBus. The event carries the entity's group id and the source tag "shouye_playback".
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

final class PlayBackClickAction extends Lambda implements Function1 {
    /**
     * Kept from construction; onClick does not read it.
     */
    final HomeInteractiveRepayAdapter.InteractivePlayBackHolder holder;
    final InteractiveInfoEntity entity;

    @Override
    public Object invoke(Object obj) {
        onClick((View) obj);
        return Unit.INSTANCE;
    }

    public final void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "it");
        InteractiveEvent interactiveEvent = new InteractiveEvent();
        //互动点击事件
        interactiveEvent.type = 1005;
        // entity is not null-checked. HomeInteractiveRepayAdapter only creates this action for a
        // non-null item.
        interactiveEvent.roomId = entity.getInteractiveGroupID();
        // Fixed tag passed along with the event to identify the home playback list as the source
        // of the click.
        interactiveEvent.source = "shouye_playback";
        EventBus.getDefault().post(interactiveEvent);
    }

    PlayBackClickAction(HomeInteractiveRepayAdapter.InteractivePlayBackHolder interactivePlayBackHolder, InteractiveInfoEntity interactiveInfoEntity) {
        // Arity 1: invoke receives the clicked View.
        super(1);
        this.holder = interactivePlayBackHolder;
        this.entity = interactiveInfoEntity;
    }
}
