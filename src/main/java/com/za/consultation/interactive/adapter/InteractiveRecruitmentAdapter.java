/*
 * Shows rows for interactive groups that are recruiting members, with cover, title, description
 * and a fixed recruitment tag drawn on a gradient background. Tapping a row runs
 * RecruitClickAction, which opens the group's detail screen. Nothing is kept between binds, so
 * each bind sets every view it touches from the item alone.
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

import kotlin.jvm.internal.DefaultConstructorMarker;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

/**
 * 招募 list adapter
 *
 */
public final class InteractiveRecruitmentAdapter extends BaseRecyclerAdapter<com.za.consultation.interactive.entity.InteractiveInfoEntity> {

    public static final Companion Companion = new Companion(null);

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent != null ? parent.getContext() : null)
                .inflate(R.layout.interactive_recruitment_item, parent, false);
        return new InteractiveRecruimentHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, com.za.consultation.interactive.entity.InteractiveInfoEntity interactiveInfoEntity, int position) {
        // Holders of any other type are left unbound.
        if (viewHolder instanceof InteractiveRecruimentHolder) {
            bindRecruitItem((InteractiveRecruimentHolder) viewHolder, interactiveInfoEntity);
        }
    }

    /**
     * A null item still binds: the cover URL and the texts become null, and the tag text and its
     * background are set as usual.
     */
    private void bindRecruitItem(InteractiveRecruimentHolder holder, com.za.consultation.interactive.entity.InteractiveInfoEntity item) {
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
        // 标签
        holder.getTipsText().setText(ResourceUtils.getString(R.string.interactive_recruitment));

        // 背景样式
        applyBackgroundStyle(R.color.color_ffb84d, R.color.color_ff9742,
                holder.getTipsText(), 8.0F);

        // The click action is replaced on every bind so it carries the item now in this row.
        ViewClickKt.clickWithTrigger(holder.itemView, new RecruitClickAction(item));
    }

    /**
     * Unlike the in-progress adapter, the gradient runs between two different colors. Only the
     * first and third of the four radius values are non-zero, so just two corners are rounded.
     */
    private void applyBackgroundStyle(int startColor, int endColor, View view, float radius) {
        UniversalDrawableFactory
                .createStateless()
                .shape(1)
                .fillMode(2)
                .colorGradient(ResourceUtils.getColor(startColor), ResourceUtils.getColor(endColor))
                .linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(radius), 0, DensityUtils.dp2px(radius), 0)
                .asBackground(view);
    }

    /**
     * Not static, so each holder keeps a reference to its adapter. Views are looked up once by id
     * when the holder is created.
     */
    public final class InteractiveRecruimentHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final TextView titleText;
        private final TextView descText;
        private final TextView consultText;
        private final TextView tipsText;

        public InteractiveRecruimentHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_pic);
            titleText = itemView.findViewById(com.talreren.third_lib.R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_desc);
            consultText = itemView.findViewById(R.id.tv_consult);
            tipsText = itemView.findViewById(R.id.tv_tips_desc);
        }

        public final ImageView getCoverImage() { return coverImage; }
        public final TextView getTitleText() { return titleText; }
        public final TextView getDescText() { return descText; }
        public final TextView getTipsText() { return tipsText; }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
