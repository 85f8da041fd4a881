/*
 * Pager adapter for GiftEntity lists: it passes the fixed values 2 and 4 to the base class, and
 * createGridAdapter supplies a GiftGridAdapterImpl for each page.
 */
package com.za.consultation.gift.panel;

import android.content.Context;

import com.za.consultation.gift.model.GiftEntity;
import com.talreren.gift.panel.AbsGiftPagerAdapter;
import com.talreren.gift.panel.GiftPagerAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 描述：礼物Pager适配器的实现
 */
public final class GiftPagerAdapterImpl extends AbsGiftPagerAdapter<GiftEntity> {

    public GiftPagerAdapterImpl() {
        // Passing n=1 gives the no-argument form a null gift list.
        this(null, 1, null);
    }

    public GiftPagerAdapterImpl(List<? extends GiftEntity> allGifts) {
        super(allGifts, 2, 4);
    }

    /**
     * Bit 0 of n set means the list takes its default of null; otherwise the given list is used.
     */
    public GiftPagerAdapterImpl(List list, int n, DefaultConstructorMarker marker) {
        this((n & 1) != 0 ? null : list);
    }

    @Override
    public GiftPagerAdapter<GiftEntity> createGridAdapter(Context context, List<? extends GiftEntity> gifts, int pos) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The page position is passed on so that the grid adapter knows which page it serves.
        return new GiftGridAdapterImpl(gifts, pos);
    }
}
