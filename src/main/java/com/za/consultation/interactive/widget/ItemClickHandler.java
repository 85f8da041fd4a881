/*
 * Adapts a guest-view click to UserPanelView's listener. Kotlin click helpers call invoke with the
 * clicked View, which forwards to handleClick and returns Unit.
 */
package com.za.consultation.interactive.widget;

import android.view.View;

import com.za.consultation.interactive.entity.GuestInfo;
import com.talreren.device.UserPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class ItemClickHandler extends Lambda implements Function1 {
    final Ref.ObjectRef<GuestInfo> entity;
    final UserPanelView panel;

    public Object invoke(Object view) {
        this.handleClick((View) view);
        return Unit.INSTANCE;
    }

    /**
     * Reports the guest held in the shared ObjectRef only when UserPrefs.isLoggedIn() is true and
     * a listener is set; otherwise the click is dropped.
     */
    public final void handleClick(View it) {
        if (UserPrefs.isLoggedIn()) {
            UserPanelView.UserPanelListener listener = this.panel.getMListener();
            if (listener != null) {
                listener.onUserItemClick((GuestInfo) this.entity.element);
            }
        }

    }

    ItemClickHandler(Ref.ObjectRef entity, UserPanelView panel) {
        super(1);
        this.entity = entity;
        this.panel = panel;
    }
}
