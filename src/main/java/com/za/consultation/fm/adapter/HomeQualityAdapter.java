/*
 * Shows quality-course cards. createItemViewHolder inflates a card and wraps it in
 * HomeQualityItemHolder. bindItem attaches a throttled click listener that opens the course detail
 * page with the adapter's source tag, loads the poster with a default image, and sets the course
 * name. It also shifts the card's padding by the parity of realCount, so neighbouring cards get
 * insets on opposite sides.
 */
package com.za.consultation.fm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.fm.entity.QualityCourseEntity;
import com.za.consultation.utils.ImageDisplayUtils;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ViewUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HomeQualityAdapter extends BaseRecyclerAdapter<QualityCourseEntity> {
    private String sourceTag;
    /**
     * Converted from dp to pixels once, when the class loads, and shared by every instance.
     */
    private static final int itemPadding = DensityUtils.dp2px(7f);
    public static final Companion companion = new Companion(null);

    public HomeQualityAdapter(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * A static accessor that the anonymous click listener uses to read the adapter's tag.
     */
    public static final String getSource(HomeQualityAdapter adapter) {
        return adapter.sourceTag;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final QualityCourseEntity entity, int realCount) {
        if (holder instanceof HomeQualityItemHolder) {
            HomeQualityItemHolder itemHolder = (HomeQualityItemHolder) holder;
            // The listener captures this bind's entity, so a recycled holder gets a new listener
            // on every bind.
            ViewUtils.setThrottledClickListener(itemHolder.getItemRoot(), new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View v) {
                    // Reports the click to the analytics agent before navigating.
                    VdsAgent.onClick(this, v);
                    // A null entity passes a null course ID to the detail screen.
                    Navigator.startQualityCourseDetail(entity != null ? entity.getSupremeCourseID() : null, HomeQualityAdapter.getSource(HomeQualityAdapter.this));
                }
            });
            // The poster uses a 4 dp radius, and the same default drawable is passed for both
            // drawable arguments.
            ImageDisplayUtils.displayBlurImageWithPlaceholder(itemHolder.getPosterView(), entity != null ? entity.getThumbnailMainURL() : null, DensityUtils.dp2px(4f),
                    R.drawable.comment_img_default, R.drawable.comment_img_default);
            itemHolder.getTitleView().setText(entity != null ? entity.getCourseName() : null);
            // An even realCount such as 0 gets a 7 dp left inset, and an odd value such as 1 gets
            // a 7 dp right inset.
            if (realCount % 2 == 0) {
                itemHolder.getRootLayout().setPadding(itemPadding, 0, 0, 0);
            } else {
                itemHolder.getRootLayout().setPadding(0, 0, itemPadding, 0);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.home_quality_item_view,
                parent,
                false);
        return new HomeQualityItemHolder(itemView);
    }

    public final static class HomeQualityItemHolder extends RecyclerView.ViewHolder {
        private final View itemRoot;
        private final ImageView posterView;
        private final TextView titleView;
        private final ConstraintLayout rootLayout;

        public HomeQualityItemHolder(View itemView) {
            super(itemView);
            // The whole inflated card is kept as itemRoot, so the click listener covers the entire
            // item.
            this.itemRoot = itemView;
            this.posterView = (ImageView) ViewUtils.findView(itemView, R.id.iv_poster);
            // The title and root view IDs come from the third_lib module's R class, not from the
            // app's R.
            this.titleView = (TextView) ViewUtils.findView(itemView, com.talreren.third_lib.R.id.tv_title);
            this.rootLayout = (ConstraintLayout) ViewUtils.findView(itemView, com.talreren.third_lib.R.id.root_view);
        }

        public final ImageView getPosterView() {
            return posterView;
        }

        public final ConstraintLayout getRootLayout() {
            return rootLayout;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final View getItemRoot() {
            return itemRoot;
        }
    }

    /**
     * Has no members; the synthetic constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
