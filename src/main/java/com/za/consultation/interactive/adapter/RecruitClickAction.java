/*
 * Handles taps on recruitment rows by opening the interactive detail screen through Navigator,
 * passing the row's group id and a fixed source tag.
 */
package com.za.consultation.interactive.adapter;

import android.view.View;

import com.za.consultation.Navigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RecruitClickAction extends Lambda implements Function1 {
    final com.za.consultation.interactive.entity.InteractiveInfoEntity item;

    @Override
    public Object invoke(Object view) {
        // The argument is cast to View, so passing any other type throws ClassCastException.
        this.onItemClick((View) view);
        return Unit.INSTANCE;
    }

    public final void onItemClick(View it) {
        // A null item opens the detail screen with id 0.
        Navigator.openInteractiveDetail(item != null ? item.getInteractiveGroupID() : 0L, "xiaozu_list");
    }

    RecruitClickAction(com.za.consultation.interactive.entity.InteractiveInfoEntity item) {
        super(1);
        this.item = item;
    }
}
