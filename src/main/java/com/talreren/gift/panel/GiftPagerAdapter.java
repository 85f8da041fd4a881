/*
 * Base list adapter for one page of gifts: it reports the list size as its count, keeps the
 * selected gift and an item listener, and exposes the column count; getItem, getItemId and getView
 * are left to subclasses.
 */
package com.talreren.gift.panel;

import android.widget.BaseAdapter;

import com.talreren.gift.GiftConfig;

import java.util.List;

public abstract class GiftPagerAdapter<G extends GiftConfig> extends BaseAdapter {

    private final List<G> gifts;
    private final int columnCount;

    private G selectedGift;
    private OnGiftItemListener<G> listener;

    public GiftPagerAdapter(List<? extends G> gifts, int columnCount) {
        // Keeps the caller's list reference without copying, so later changes to that list change
        // getCount.
        this.gifts = (List<G>) gifts;
        this.columnCount = columnCount;
    }

    public final G getSelectedGift() {
        return selectedGift;
    }

    /**
     * Only stores the gift; unlike clearSelection it does not call notifyDataSetChanged, so
     * callers must refresh views themselves.
     */
    public final void setSelectedGift(G gift){
        this.selectedGift = gift;
    }

    public final void setListener(OnGiftItemListener<G> listener) {
        this.listener = listener;
    }

    public final OnGiftItemListener<G> getListener() {
        return this.listener;
    }

    @Override
    public int getCount() {
        List<G> list = this.gifts;
        // A null list counts as 0 items.
        return list != null ? list.size() : 0;
    }

    protected final List<G> getGifts() {
        return gifts;
    }

    public final int getColumnCount() {
        return columnCount;
    }

    public final void clearSelection() {
        this.selectedGift = null;
        this.notifyDataSetChanged();
    }

}
