/*
 * RecyclerView adapter for finished interactive rooms. createHolder inflates
 * interactive_completed_item into an InteractiveOngoingHolder. bindItem requires a non-null item
 * and then sets a rounded thumbnail, the title and the description. It also attaches a
 * CompletedClickAction, which posts event type 1004 with the group id on click.
 */
package com.za.consultation.interactive.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.interactive.entity.InteractiveInfoEntity;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;

import kotlin.jvm.internal.Intrinsics;

public final class InteractiveCompletedAdapter extends BaseRecyclerAdapter<InteractiveInfoEntity> {
    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView adds the row itself.
        return new InteractiveOngoingHolder(LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.interactive_completed_item, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, InteractiveInfoEntity item, int position) {
        // A null item throws here, so the null checks in bindHolder never see null from this path.
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (holder instanceof InteractiveOngoingHolder) {
            bindHolder((InteractiveOngoingHolder) holder, item);
        }
    }

    private final void bindHolder(InteractiveOngoingHolder holder, InteractiveInfoEntity item) {
        // The resize size of 190 by 190 is passed as plain numbers, unlike the 8dp radius, which
        // is converted from dp. bg_live_default is used when the image cannot be shown.
        ImageDisplayUtils.displayRoundImage(holder.getPicView(), ImageUrlUtils.resizeUrl(item != null ? item.getThumbnailURL() : null, 190, 190), DensityUtils.dp2px(8f), R.drawable.bg_live_default);
        holder.getTitleView().setText(item != null ? item.getTitle() : null);
        holder.getDescView().setText(item != null ? item.getDepict() : null);
        // A new click action is made on every bind, so the posted group id always matches the
        // current item.
        ViewClickKt.clickWithTrigger(holder.itemView, new CompletedClickAction(item));
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public final class InteractiveOngoingHolder extends RecyclerView.ViewHolder {
        private final ImageView picView;
        private final TextView titleView;
        private final TextView descView;

        public InteractiveOngoingHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View ivPic = itemView.findViewById(R.id.iv_pic);
            Intrinsics.checkExpressionValueIsNotNull(ivPic, "itemView.findViewById(R.id.iv_pic)");
            this.picView = (ImageView) ivPic;
            // The title id comes from the third_lib R class; the other ids come from the app's R.
            View tvTitle = itemView.findViewById(com.talreren.third_lib.R.id.tv_title);
            Intrinsics.checkExpressionValueIsNotNull(tvTitle, "itemView.findViewById(R.id.tv_title)");
            this.titleView = (TextView) tvTitle;
            View tvDesc = itemView.findViewById(R.id.tv_desc);
            Intrinsics.checkExpressionValueIsNotNull(tvDesc, "itemView.findViewById(R.id.tv_desc)");
            this.descView = (TextView) tvDesc;
        }

        public final ImageView getPicView() {
            return this.picView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getDescView() {
            return this.descView;
        }
    }
}
