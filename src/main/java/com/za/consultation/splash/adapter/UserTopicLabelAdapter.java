/*
 * Shows selectable options as fixed-width labels sized so three share a row. A tap toggles the
 * option's id in selectedIds and redraws the whole list. Each bind reads selectedIds and mode to
 * choose the label style, so setMode must be called before rows bind for the selected color to
 * match. getSelectedIds exposes the live selection, which has no size limit here.
 */
package com.za.consultation.splash.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.splash.entity.OptionsEntity;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

public final class UserTopicLabelAdapter extends BaseRecyclerAdapter<OptionsEntity> {
    /**
     * Ids of chosen options. bindTopic reads it, and the click handler changes it through
     * selectedIdsOf.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    /**
     * 1 picks color_738cff for selected labels. Any other value, including the default 0, picks
     * color_f15a6c.
     */
    private int mode;

    public static final class UserTopicHolder extends RecyclerView.ViewHolder {
        private final TextView label;

        public final TextView getLabel() {
            return this.label;
        }

        public UserTopicHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.tv_tag);
            this.label = (TextView)view;
            // Three labels per row, sharing the screen width minus the margins
            int width = (DensityUtils.getScreenWidth(this.label.getContext()) - DensityUtils.dp2px(58.0F)) / 3;
            ViewGroup.LayoutParams params = this.label.getLayoutParams();
            params.width = width;
            this.label.setLayoutParams(params);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, OptionsEntity entity, int position) {
        if (holder instanceof UserTopicLabelAdapter.UserTopicHolder) {
            this.bindTopic((UserTopicLabelAdapter.UserTopicHolder)holder, entity);
        }

    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.user_topic_item, parent, false);
        return new UserTopicLabelAdapter.UserTopicHolder(view);
    }

    private final void bindTopic(UserTopicHolder holder, final OptionsEntity entity) {
        // A null entity leaves the label's text and style as they were, but still gets a click
        // handler below.
        if (entity != null) {
            holder.getLabel().setText(entity.getValue());
            TextView labelView;
            // Selected labels get white text on a filled background in the mode's color.
            // Unselected ones get gray text on white with a thin border.
            if (this.selectedIds.contains(entity.getId())) {
                labelView = holder.getLabel();
                labelView.setTextColor(ResourceUtils.getColor(R.color.white));
                if (this.mode == 1) {
                    this.applyStyle(R.color.color_738cff, R.color.color_738cff, holder.getLabel(), 18.0F);
                } else {
                    this.applyStyle(R.color.color_f15a6c, R.color.color_f15a6c, holder.getLabel(), 18.0F);
                }
            } else {
                labelView = holder.getLabel();
                labelView.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                this.applyStyleWithBorder(R.color.color_white, R.color.color_white, R.color.color_33_999, holder.getLabel(), 18.0F);
            }
        }
        // Each tap on the row toggles membership, then redraws the whole list so every label picks
        // up its new style.
        ViewClickKt.click(holder.itemView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                // With a null entity the lookup searches for null, finds nothing, and the tap adds
                // id 0.
                if (CollectionsKt.contains((Iterable) UserTopicLabelAdapter.selectedIdsOf(UserTopicLabelAdapter.this), entity != null ? Integer.valueOf(entity.getId()) : null)) {
                    ArrayList ids = UserTopicLabelAdapter.selectedIdsOf(UserTopicLabelAdapter.this);
                    // Boxed so the id is removed by value, not used as an index.
                    ids.remove(Integer.valueOf(entity != null ? entity.getId() : 0));
                } else {
                    ArrayList ids = UserTopicLabelAdapter.selectedIdsOf(UserTopicLabelAdapter.this);
                    ids.add(Integer.valueOf(entity != null ? entity.getId() : 0));
                }

                // Rebinding every row is what restyles the labels, because bindTopic reads
                // selectedIds each time.
                UserTopicLabelAdapter.this.notifyDataSetChanged();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Returns the same list object the adapter keeps mutating, not a snapshot.
     */
    public final ArrayList<Integer> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Uses the same builder chain as applyStyle and adds a 1dp stroke in strokeColor. Resource
     * colors and the dp radius are converted before the background is set on target.
     */
    private final void applyStyleWithBorder(int bgColorStart, int bgColorEnd, int strokeColor, View target, float cornerRadius) {
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(bgColorStart), ResourceUtils.getColor(bgColorEnd)).linearGradientOrientation(0).colorStroke(ResourceUtils.getColor(strokeColor)).strokeWidth(DensityUtils.dp2px(1.0F)).radius(DensityUtils.dp2px(cornerRadius)).asBackground(target);
    }

    /**
     * Both callers pass the same start and end color, so the gradient renders as one solid fill.
     */
    private final void applyStyle(int bgColorStart, int bgColorEnd, View target, float cornerRadius) {
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(bgColorStart), ResourceUtils.getColor(bgColorEnd)).linearGradientOrientation(0).radius(DensityUtils.dp2px(cornerRadius)).asBackground(target);
    }

    /**
     * Static accessor used by the anonymous click handler, returning the adapter's own list.
     */
    public static final ArrayList selectedIdsOf(UserTopicLabelAdapter receiver) {
        return receiver.selectedIds;
    }
}
