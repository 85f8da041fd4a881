/*
 * RecyclerView adapter for the home page playback list. createHolder inflates the playback layout
 * into an InteractivePlayBackHolder. bindItem fills that holder's title, group number, mutual-aid
 * count and rounded thumbnail from an InteractiveInfoEntity. bindItem also attaches a
 * PlayBackClickAction, which posts the playback event when the row is clicked. Holders of any
 * other type are skipped.
 */
package com.za.consultation.interactive.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.interactive.entity.InteractiveInfoEntity;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

public final class HomeInteractiveRepayAdapter extends BaseRecyclerAdapter<InteractiveInfoEntity> {
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, InteractiveInfoEntity item, int position) {
        // Any other holder type is left unbound.
        if (holder instanceof InteractivePlayBackHolder) {
            bindHolder((InteractivePlayBackHolder) holder, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. A null parent gives
        // from() a null context.
        return new InteractivePlayBackHolder(LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.home_interactive_playback_item, parent, false));
    }

    private void bindHolder(InteractivePlayBackHolder holder, InteractiveInfoEntity item) {
        // A null item skips every update, so a recycled row keeps the text, image and click action
        // of its previous item.
        if (item != null) {
            holder.getTitleView().setText(item.getTitle());
            // The group number is placed into the group_no format string.
            holder.getGroupIdView().setText(ResourceUtils.getFormattedString(R.string.group_no, item.getGroupNO()));
            // The actual recruit count is placed into the times_of_mutual_aid format string.
            holder.getHelpView().setText(ResourceUtils.getFormattedString(R.string.times_of_mutual_aid, item.getActualRecruitNum()));
            // The thumbnail URL asks for an 85dp square, converted to pixels. The image is drawn
            // with 8dp rounded corners and falls back to teacher_img_default.
            ImageDisplayUtils.displayRoundImage(holder.getPicView(), ImageUrlUtils.resizeUrl(item.getThumbnailURL(), DensityUtils.dp2px(85f), DensityUtils.dp2px(85f)), DensityUtils.dp2px(8f), R.drawable.teacher_img_default);
            //点击事件
            ViewClickKt.clickWithTrigger(holder.itemView, new PlayBackClickAction(holder, item));
        }
    }

    /**
     * Static nested class, so it holds no reference to the adapter. The constructor looks up every
     * view once, and the getters hand them to bindHolder.
     */
    public static final class InteractivePlayBackHolder extends RecyclerView.ViewHolder {
        private final ImageView picView;
        private final TextView titleView;
        private final TextView groupIdView;
        private final TextView helpView;
        /**
         * Used only to receive the rounded background in the constructor; it has no getter.
         */
        private final ConstraintLayout rootLayout;

        public InteractivePlayBackHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            // The title id comes from the third_lib R class, while the other ids come from the
            // app's own R.
            View ivPic = ViewUtils.findView(itemView, R.id.iv_pic);
            Intrinsics.checkExpressionValueIsNotNull(ivPic, "ViewsUtil.findView(itemView, R.id.iv_pic)");
            this.picView = (ImageView) ivPic;
            View tvTitle = ViewUtils.findView(itemView, com.talreren.third_lib.R.id.tv_title);
            Intrinsics.checkExpressionValueIsNotNull(tvTitle, "ViewsUtil.findView(itemView, R.id.tv_title)");
            this.titleView = (TextView) tvTitle;
            View tvGroupId = ViewUtils.findView(itemView, R.id.tv_group_id);
            Intrinsics.checkExpressionValueIsNotNull(tvGroupId, "ViewsUtil.findView(itemView, R.id.tv_group_id)");
            this.groupIdView = (TextView) tvGroupId;
            View tvHelp = ViewUtils.findView(itemView, R.id.tv_help_each_other);
            Intrinsics.checkExpressionValueIsNotNull(tvHelp, "ViewsUtil.findView(itemV… R.id.tv_help_each_other)");
            this.helpView = (TextView) tvHelp;
            View clRoot = ViewUtils.findView(itemView, R.id.cl_root);
            Intrinsics.checkExpressionValueIsNotNull(clRoot, "ViewsUtil.findView(itemView,R.id.cl_root)");
            this.rootLayout = (ConstraintLayout) clRoot;
            // Both gradient colours are color_f0f0f0, so the background is a flat fill with 8dp
            // corner radius.
            UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(R.color.color_f0f0f0), ResourceUtils.getColor(R.color.color_f0f0f0)).linearGradientOrientation(0).radius(DensityUtils.dp2px(8f)).asBackground(this.rootLayout);
        }

        public final ImageView getPicView() {
            return this.picView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getGroupIdView() {
            return this.groupIdView;
        }

        public final TextView getHelpView() {
            return this.helpView;
        }
    }
}
