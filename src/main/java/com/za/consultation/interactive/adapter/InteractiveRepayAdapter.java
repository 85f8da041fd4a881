/*
 * Shows rows for interactive groups in the playback list: cover, title, description, a
 * latest-update line and a status tag taken from the room status. Tapping a row runs
 * PlaybackClickAction, which posts a playback event for the group. No state is kept between binds.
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
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;

/**
 * 回放 list adapter
 *
 */
public final class InteractiveRepayAdapter extends BaseRecyclerAdapter<com.za.consultation.interactive.entity.InteractiveInfoEntity> {

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent != null ? parent.getContext() : null)
                .inflate(R.layout.interactive_repay_item, parent, false);
        return new InteractiveRepayHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, com.za.consultation.interactive.entity.InteractiveInfoEntity interactiveInfoEntity, int position) {
        // Holders of any other type are left unbound.
        if (viewHolder instanceof InteractiveRepayHolder) {
            bindRepayItem((InteractiveRepayHolder) viewHolder, interactiveInfoEntity);
        }
    }

    /**
     * Each text view is set on every bind, even to null, so a recycled holder never shows a
     * previous row's content.
     */
    private void bindRepayItem(InteractiveRepayHolder holder, com.za.consultation.interactive.entity.InteractiveInfoEntity item) {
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
        // 最近更新群号描述
        holder.getUpdateGroupText().setText(item != null ? item.getUpdatedDesc() : null);

        // 房间状态：2、3、4 显示进行中，5 显示已结束
        Integer status = item != null ? item.getRoomStatus() : null;
        // The null check comes first so that unboxing never throws. A null status, or a value
        // outside 2–5, clears the text.
        if (status != null && (status == 2 || status == 3 || status == 4)) {
            // Example: status 3 shows the ongoing text, and status 5 shows the ended text.
            holder.getStatusTipsText().setText(ResourceUtils.getString(R.string.ongoing));
        } else if (status != null && status == 5) {
            holder.getStatusTipsText().setText(ResourceUtils.getString(R.string.has_end));
        } else {
            // Clearing is needed here because holders are recycled, and otherwise a status left
            // from another row would still show.
            holder.getStatusTipsText().setText(null);
        }

        // The click action is replaced on every bind so it refers to the current item.
        ViewClickKt.clickWithTrigger(holder.itemView, new PlaybackClickAction(item));
    }

    /**
     * Finds each child view once by id when the holder is built.
     */
    public static final class InteractiveRepayHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final TextView titleText;
        private final TextView descText;
        private final TextView updateGroupText;
        private final TextView playbackText;
        private final TextView statusTipsText;

        public InteractiveRepayHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_pic);
            titleText = itemView.findViewById(com.talreren.third_lib.R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_desc);
            updateGroupText = itemView.findViewById(R.id.tv_update_group_no);
            playbackText = itemView.findViewById(R.id.tv_view_playback);
            statusTipsText = itemView.findViewById(R.id.tv_status_tips);
        }

        public final ImageView getCoverImage() { return coverImage; }
        public final TextView getTitleText() { return titleText; }
        public final TextView getDescText() { return descText; }
        public final TextView getUpdateGroupText() { return updateGroupText; }
        public final TextView getStatusTipsText() { return statusTipsText; }
    }

}
