/*
 * Shows the rows of interactive groups that are in progress, and keeps a live countdown for each
 * row whose target time is still in the future. Each bind either hides the countdown and shows the
 * paying layout, or records the item's group id in three maps: position, countdown TextView and
 * end time. The owner calls refreshCountdowns repeatedly. It rewrites each tracked TextView from
 * those maps and drops ids whose time has passed, calling notifyDataSetChanged so those rows
 * rebind into the paying state. Whenever tracking changes, the listener is told whether
 * positionById is now empty. clearCountdowns empties all three maps without notifying anyone.
 */
package com.za.consultation.interactive.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.za.consultation.utils.TimeUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

/**
 * 进行中 list adapter
 *
 */
public final class InteractiveOnGoingAdapter extends BaseRecyclerAdapter<com.za.consultation.interactive.entity.InteractiveInfoEntity> {

    public static final Companion Companion = new Companion(null);

    /**
     * Receives whether positionById is empty after tracking changes; while it is null, no
     * notification is sent.
     */
    private OnListEmptyListener listener;
    /**
     * All three maps share keys: bindOngoingItem adds an id to all three, and
     * removeEntriesForView, refreshCountdowns and clearCountdowns remove from all three together.
     * This map holds the bind-time adapter position as a string, and its emptiness is what the
     * listener hears.
     */
    private final Map<Long, String> positionById = new HashMap<>();
    /**
     * Holders are recycled, so one TextView can later be bound to a different id.
     * removeEntriesForView drops the stale entry before each bind, which leaves at most one id per
     * TextView.
     */
    private final Map<Long, TextView> timerViewById = new HashMap<>();
    /**
     * End times in epoch milliseconds, compared against System.currentTimeMillis() on every bind
     * and refresh.
     */
    private final Map<Long, Long> endTimeById = new HashMap<>();

    /**
     * isEmpty is true when no row has a countdown running.
     */
    public interface OnListEmptyListener {
        void onListEmptyChanged(boolean isEmpty);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(parent != null ? parent.getContext() : null)
                .inflate(R.layout.interactive_ongoing_item, parent, false);
        return new InteractiveOngoingHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, com.za.consultation.interactive.entity.InteractiveInfoEntity interactiveInfoEntity, int position) {
        // Holders of any other type are left unbound without error.
        if (viewHolder instanceof InteractiveOngoingHolder) {
            bindOngoingItem((InteractiveOngoingHolder) viewHolder, interactiveInfoEntity, position);
        }
    }

    /**
     * Fills the cover, texts and background, then decides between the countdown and the paying
     * state from the time left. The result of that choice also updates the shared maps that
     * refreshCountdowns reads.
     */
    private void bindOngoingItem(InteractiveOngoingHolder holder, com.za.consultation.interactive.entity.InteractiveInfoEntity item, int position) {
        // 封面
        ImageDisplayUtils.displayImageWithFallback(
                holder.getCoverImage(),
                ImageUrlUtils.centerCropUrl(item != null ? item.getThumbnailURL() : null, 190, 190),
                DensityUtils.dp2px(8.0F),
                R.drawable.bg_live_default);

        // 标题
        holder.getTitleText().setText(item != null ? item.getTitle() : null);
        // 描述
        holder.getDescText().setText(item != null ? item.getDepict() : null);

        // 背景样式
        applyBackgroundStyle(R.color.color_ffe4e2, R.color.color_ffe4e2,
                holder.getPayingLayout(), 6.0F);

        // The item's start time is the countdown target. A null item gives 0, which makes delta
        // negative and sends the row to the paying branch.
        long endTime = item != null ? item.getStartTime() : 0L;
        long delta = endTime - System.currentTimeMillis();
        // Any id still tied to this holder's TextView from an earlier bind is dropped first.
        boolean removed = removeEntriesForView(holder.getCountdownText());
        // Example: a target 30 000 ms ago gives delta -30 000, so this row shows the paying
        // layout. The listener is notified only if the removal above actually dropped an id,
        // because only then can emptiness have changed.
        if (delta <= 0) {
            if (removed) notifyListenerIfEmpty();
            holder.getCountdownText().setVisibility(View.GONE);
            holder.getPayingLayout().setVisibility(View.VISIBLE);
        } else {
            // Example: binding group 42 at position 3 stores "3" under 42. A later bind of the
            // same id overwrites all three entries.
            positionById.put(item != null ? item.getInteractiveGroupID() : 0L, String.valueOf(position));
            timerViewById.put(item != null ? item.getInteractiveGroupID() : 0L, holder.getCountdownText());
            endTimeById.put(item != null ? item.getInteractiveGroupID() : 0L, endTime);
            // positionById has just gained an entry, so this always reports false.
            notifyListenerIfEmpty();
            // refreshCountdowns builds the same text with the same arguments, so the first frame
            // and later ticks look alike.
            holder.getCountdownText().setText(AppUtils.highlightText(
                    R.string.live_list_left_time,
                    TimeUtils.formatDurationDays(delta),
                    4,
                    ResourceUtils.getColor(R.color.color_FE4A3A)));
            holder.getCountdownText().setVisibility(View.VISIBLE);
            holder.getPayingLayout().setVisibility(View.GONE);
        }

        // The click action is replaced on every bind so it always refers to the item currently in
        // this row.
        ViewClickKt.clickWithTrigger(holder.itemView, new OnGoingPayClickAction(item));
    }

    /**
     * Only forgets the tracked ids. TextViews keep their last text until rebound, and the listener
     * is not called.
     */
    public void clearCountdowns() {
        if (null != positionById) positionById.clear();
        if (null != timerViewById) timerViewById.clear();
        if (null != endTimeById) endTimeById.clear();
    }

    /**
     * Walks every tracked TextView and either writes the new remaining time or marks the id as
     * expired. Example: an end time 90 000 ms ahead gets its text reformatted from 90 000, while
     * one already reached is collected in endIds.
     */
    public void refreshCountdowns() {
        if (AppUtils.isMapEmpty(timerViewById)) {
            return;
        }
        // Expired ids are collected and removed after the loop, because removing from
        // timerViewById during the for-each would throw ConcurrentModificationException.
        List<Long> endIds = new ArrayList<>();
        for (Map.Entry<Long, TextView> entry : timerViewById.entrySet()) {
            long id = entry.getKey();
            Long endTime = endTimeById.get(entry.getKey());
            // An id with no stored end time counts as expired, with delta 0.
            long delta = endTime != null ? endTime - System.currentTimeMillis() : 0L;
            if (delta <= 0) {
                // RecyclerView rebinds on the next layout pass, not inside this
                // loop, so the maps are not changed mid-iteration.
                notifyDataSetChanged();
                endIds.add(id);
            } else {
                if (null != timerViewById) {
                    TextView textView = timerViewById.get(id);
                    if (null != textView) {
                        textView.setText(AppUtils.highlightText(
                                R.string.live_list_left_time,
                                TimeUtils.formatDurationDays(delta),
                                4,
                                ResourceUtils.getColor(R.color.color_FE4A3A)));
                    }
                }
            }
        }
        // The expired ids are removed from all three maps, then the listener is notified once for
        // the whole batch.
        if (!AppUtils.isCollectionEmpty(endIds)) {
            int size = endIds.size();
            for (int i = 0; i < size; i++) {
                if (null != positionById) positionById.remove(endIds.get(i));
                if (null != timerViewById) timerViewById.remove(endIds.get(i));
                if (null != endTimeById) endTimeById.remove(endIds.get(i));
            }
            notifyListenerIfEmpty();
        }
    }

    /**
     * Finds entries by reference to the same TextView, not by equals. It removes them through the
     * iterator so the map is not changed behind the loop, and returns true if any id was dropped.
     */
    private boolean removeEntriesForView(TextView view) {
        boolean removed = false;
        Iterator<Map.Entry<Long, TextView>> it = timerViewById.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, TextView> e = it.next();
            if (e.getValue() == view) {
                positionById.remove(e.getKey());
                endTimeById.remove(e.getKey());
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Returns the adapter's own map, so callers see live state and any change they make affects
     * the emptiness reports.
     */
    public Map<Long, String> getPositionById() {
        return positionById;
    }

    public void setListener(OnListEmptyListener listener) {
        this.listener = listener;
    }

    /**
     * Emptiness is judged on positionById, which is kept in step with the other two maps.
     */
    private void notifyListenerIfEmpty() {
        if (listener != null) {
            listener.onListEmptyChanged(AppUtils.isMapEmpty(positionById));
        }
    }

    /**
     * Builds a gradient background with the radius converted from dp to px and sets it on view.
     * Here both colors are the same resource, so the fill looks flat.
     */
    private void applyBackgroundStyle(int startColor, int endColor, View view, float radius) {
        UniversalDrawableFactory.createStateless()
                .shape(1)
                .fillMode(2)
                .colorGradient(ResourceUtils.getColor(startColor), ResourceUtils.getColor(endColor))
                .linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(radius))
                .asBackground(view);
    }

    /**
     * Looks up each child view once by id. The title id comes from a different R class than the
     * others.
     */
    public static final class InteractiveOngoingHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final TextView titleText;
        private final TextView countdownText;
        private final TextView descText;
        private final LinearLayout payingLayout;

        public InteractiveOngoingHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_pic);
            titleText = itemView.findViewById(com.talreren.third_lib.R.id.tv_title);
            countdownText = itemView.findViewById(R.id.tv_pay_left_time);
            descText = itemView.findViewById(R.id.tv_desc);
            payingLayout = itemView.findViewById(R.id.ll_paying);
        }

        public final ImageView getCoverImage() { return coverImage; }
        public final TextView getTitleText() { return titleText; }
        public final TextView getCountdownText() { return countdownText; }
        public final TextView getDescText() { return descText; }
        public final LinearLayout getPayingLayout() { return payingLayout; }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
