/*
 * Handles taps on playback rows by posting an InteractiveEvent with type 1005, the row's group id
 * and the source tag "playbacklist" to the default EventBus.
 */
package com.za.consultation.interactive.adapter;

import android.view.View;

import com.talreren.event.InteractiveEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

final class PlaybackClickAction extends Lambda implements Function1 {
    final com.za.consultation.interactive.entity.InteractiveInfoEntity item;

    @Override
    public Object invoke(Object view) {
        // The argument is cast to View, so passing any other type throws ClassCastException.
        this.onItemClick((View) view);
        return Unit.INSTANCE;
    }

    public final void onItemClick(View it) {
        InteractiveEvent event = new InteractiveEvent();
        event.type = 1005;
        // A null item posts room id 0. The source string lets subscribers tell this list apart
        // from other senders.
        event.roomId = this.item != null ? item.getInteractiveGroupID() : 0L;
        event.source = "playbacklist";
        EventBus.getDefault().post(event);
    }

    PlaybackClickAction(com.za.consultation.interactive.entity.InteractiveInfoEntity item) {
        super(1);
        this.item = item;
    }
}
