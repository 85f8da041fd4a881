/*
 * Shows a row of selectable gift count strings in a RecyclerView and remembers a chosen count per
 * key. updateGiftCounts replaces the list and sets selectedIndex, which is not a row but the key
 * into countMap whose value decides which row is highlighted. Clicking a row stores its text under
 * that key, notifies the listener and rebinds every row. recordCount seeds a key only when it has
 * no value yet.
 */
package com.za.consultation.gift.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.gift.R;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;
import me.yintaibing.universaldrawable.view.UniversalDrawableTextView;

/**
 * 礼物赠送数量选择列表
 */
public final class GiftCountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnGiftCountListener listener;
    private ArrayList<String> giftCounts = new ArrayList<>();
    /**
     * Stays -1 until updateGiftCounts sets it; it is used as a countMap key, so when there is no
     * entry for it no row matches and all rows render unselected.
     */
    private int selectedIndex = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_gift_count_item, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new GiftCountAdapter.GiftCountViewHolder(view);
    }

    public final void updateGiftCounts(ArrayList<String> giftCount, int selectedIndex) {
        Intrinsics.checkParameterIsNotNull(giftCount, "giftCount");
        // The caller's list is copied, so later changes to it do not reach the adapter until the
        // next call.
        this.giftCounts.clear();
        if (giftCount.size() > 0) {
            this.giftCounts.addAll(giftCount);
        }

        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return giftCounts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        if (itemView.getContext() == null)
            return;

        if (holder instanceof GiftCountAdapter.GiftCountViewHolder) {
            bindItem((GiftCountAdapter.GiftCountViewHolder) holder, position);
        }

    }

    private void bindItem(final GiftCountViewHolder holder, final int position) {
        final String text = giftCounts.get(position);
        Intrinsics.checkExpressionValueIsNotNull(text, "giftCountList[position]");
        holder.getTextView().setText(text);
        // A row is highlighted when its text equals the count stored for selectedIndex; the same
        // text in two rows would highlight both.
        if (!TextUtils.equals(countMap.get(selectedIndex), text)) {
            setItemStyle(R.color.color_f4f4f4, R.color.color_f4f4f4, holder.getTextView(), 4);
            holder.getTextView().setTextColor(ResourceUtils.getColor(R.color.color_999999));
        } else {
            setItemStyle(R.color.color_ff706a, R.color.color_ff706a, holder.getTextView(), 4);
            holder.getTextView().setTextColor(ResourceUtils.getColor(R.color.white));
        }
        holder.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View it) {
                VdsAgent.onClick(this, it);
                // Overwrites the stored count for the current key, so the newest click wins;
                // notifyDataSetChanged then rebinds all rows, which clears the old highlight and
                // restyles this one.
                countMap.put(selectedIndex, text);
                OnGiftCountListener onGiftCountListener = listener;
                if (onGiftCountListener != null) {
                    onGiftCountListener.onCountSelected(text);
                }
                setItemStyle(R.color.color_ff706a, R.color.color_ff706a, holder.getTextView(), 4);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Maps a selectedIndex key to the count chosen for it; it outlives updateGiftCounts calls, so
     * choices persist while the list changes, and getCountMap hands out this same map.
     */
    private HashMap<Integer, String> countMap = new HashMap<>();

    /**
     * 记录每个位置的赠送数量选中的
     */
    public final void recordCount(int position, String count) {
        Intrinsics.checkParameterIsNotNull(count, "count");
        String stored;
        // An existing value wins: recordCount(2, "10") then recordCount(2, "99") reports "10" both
        // times and keeps "10"; a key mapped to null reports nothing.
        if (this.countMap.containsKey(position)) {
            stored = this.countMap.get(position);
            if (stored != null) {
                OnGiftCountListener onGiftCountListener = this.listener;
                if (onGiftCountListener != null) {
                    Intrinsics.checkExpressionValueIsNotNull(stored, "it");
                    onGiftCountListener.onCountSelected(stored);
                }

            }
        } else {
            this.countMap.put(position, count);
            if (this.listener != null) {
                this.listener.onCountSelected(count);
            }
        }
    }


    /**
     * startColor and endColor are color resource ids and radius is in dp, converted by
     * DensityUtils.dp2px; every caller passes the same color twice, so the background is a solid
     * rounded fill.
     */
    private void setItemStyle(int startColor, int endColor, View view, float radius) {
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                .colorGradient(ResourceUtils.getColor(startColor), ResourceUtils.getColor(endColor)).linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(radius)).asBackground(view);
    }

    public final HashMap<Integer, String> getCountMap() {
        return countMap;
    }

    /**
     * 数量列表条目监听回调
     */
    public interface OnGiftCountListener {
        void onCountSelected(String giftCount);
    }

    public final void setListener(OnGiftCountListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    public final class GiftCountViewHolder extends RecyclerView.ViewHolder {
        private final UniversalDrawableTextView textView;

        public final UniversalDrawableTextView getTextView() {
            return this.textView;
        }

        public GiftCountViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");

            // Each item layout must contain a UniversalDrawableTextView with id tv_gift_count,
            // because this holder binds only that view.
            UniversalDrawableTextView found = ViewUtils.findView(itemView, R.id.tv_gift_count);
            Intrinsics.checkExpressionValueIsNotNull(found, "ViewsUtil.findView(itemView, R.id.tv_gift_count)");
            this.textView = found;
        }
    }

}
