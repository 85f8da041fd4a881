/*
 * Read-only layout for a consultation whose feedback was already submitted. The constructor
 * inflates the layout into this frame, styles the item rows, and after the first layout pass gives
 * the content container a minimum height equal to the top view's height. bindEntity then fills the
 * rows, the comment text and a star bar that cannot be tapped. Child views are found once by id
 * and cached.
 */
package com.za.consultation.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.za.consultation.R;
import com.za.consultation.feedback.model.FeedBackDetail;
import com.za.consultation.widget.ItemLayout;
import com.za.consultation.widget.StarBar;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;

import java.util.HashMap;

/**
 * 已反馈的详情页
 */
public final class HasFeedBackDetailsView extends FrameLayout {

    public HasFeedBackDetailsView(Context context) {
        super(context);
        // Inflating with this as root attaches the layout's children directly to this frame, so
        // the lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.feed_back_details_actiivty_success, this);
        ((ItemLayout) findCachedView(R.id.il_feeback_phone)).setBackGround(R.drawable.bg_left_round_white_10dp);
        ((ItemLayout) findCachedView(R.id.il_feeback_phone)).setTitleSize(14.0f);
        ((ItemLayout) findCachedView(R.id.il_feeback_name)).setTitleSize(14.0f);
        ((ItemLayout) findCachedView(R.id.il_feeback_time)).setTitleSize(14.0f);
        ((ItemLayout) findCachedView(R.id.il_feeback_agree)).setTitleSize(14.0f);
        ((ItemLayout) findCachedView(R.id.il_feeback_phone)).setBottomLineRightMargin(DensityUtils.dp2px(15.0f));
        ((ItemLayout) findCachedView(R.id.il_feeback_name)).setBottomLineRightMargin(DensityUtils.dp2px(15.0f));
        ((ItemLayout) findCachedView(R.id.il_feeback_time)).setBottomLineRightMargin(DensityUtils.dp2px(15.0f));
        // Posted so the height is read after layout; read at once in the constructor, getHeight
        // would still be 0.
        findCachedView(R.id.topView).post(new Runnable() {
            @Override
            public final void run() {
                View topView = findCachedView(R.id.topView);
                int topViewHeight = topView.getHeight();
                ConstraintLayout content_container = (ConstraintLayout) findCachedView(R.id.content_container);
                content_container.setMinHeight(topViewHeight);
            }
        });
    }

    /**
     * Expects a non-null entity; renderDetail returns early on null before it creates this view.
     */
    public final void bindEntity(FeedBackDetail entity) {
        ((ItemLayout) findCachedView(R.id.il_feeback_phone)).setRightContent(entity.getPhone());
        ((ItemLayout) findCachedView(R.id.il_feeback_name)).setRightContent(entity.getNickName());
        ((ItemLayout) findCachedView(R.id.il_feeback_time)).setRightContent(entity.getConsulatePeriod());
        // A null or empty remark shows the placeholder string instead of blank text.
        if (!TextUtils.isEmpty(entity.getRemark())) {
            TextView tv_content = (TextView) findCachedView(R.id.tv_content);
            tv_content.setText(entity.getRemark());
        } else {
            TextView tv_content = (TextView) findCachedView(R.id.tv_content);
            tv_content.setText(ResourceUtils.getString(R.string.consultation_feedback_content_empty));
        }
        StarBar starBar = (StarBar) findCachedView(R.id.starBar);
        // The star count comes straight from the detail, and clicks are turned off so the rating
        // cannot be edited here.
        starBar.setStarMark(entity.getStar());
        ((StarBar) findCachedView(R.id.starBar)).setClickAble(false);
    }

    private HashMap viewCache;

    /**
     * Same caching lookup as the activity's: one findViewById per id, retried while the result is
     * null.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}
