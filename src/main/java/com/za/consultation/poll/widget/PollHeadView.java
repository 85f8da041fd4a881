/*
 * Shows the header of a poll screen, with a back icon, a participant count and a title. All three
 * constructors funnel into one that inflates the layout and keeps references to its child views.
 * Callers then change the visibility or text of each child through separate setters. Each setter
 * does nothing if its view was not found.
 */
package com.za.consultation.poll.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.za.consultation.R;
import com.talreren.base.util.ResourceUtils;

public final class PollHeadView extends ConstraintLayout {
    private ConstraintLayout clHeader;
    private ImageView ivBack;
    private TextView tvPollPeople;
    private TextView tvTitlePoll;

    public PollHeadView(Context context) {
        // Chains to the three-argument constructor with no attributes and default style 0.
        this(context, null);
    }

    public PollHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PollHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.poll_head_item, this, true);
        View backView = view.findViewById(R.id.iv_back);
        this.ivBack = (ImageView) backView;
        View pollPeopleView = view.findViewById(R.id.tv_poll_people);
        this.tvPollPeople = (TextView) pollPeopleView;
        View headerView = view.findViewById(R.id.cl_header);
        this.clHeader = (ConstraintLayout) headerView;
        View titlePollView = view.findViewById(R.id.tv_title_poll);
        this.tvTitlePoll = (TextView) titlePollView;
    }

    /**
     * Exposes the inflated header container so callers can style or measure it directly.
     */
    public final ConstraintLayout getPollHeadRootView() {
        ConstraintLayout constraintLayout = this.clHeader;
        return constraintLayout;
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE.
     */
    public final void setIvBackView(int visibility) {
        ImageView imageView = this.ivBack;
        if (imageView != null) {
            imageView.setVisibility(visibility);
        }
    }

    /**
     * This overload takes a visibility constant, while the String overload below sets the count
     * text.
     */
    public final void setTvPollPeople(int visibility) {
        TextView textView = this.tvPollPeople;
        if (textView != null) {
            textView.setVisibility(visibility);
        }
    }

    /**
     * Inserts num into the poll_people_num format string rather than showing the raw value.
     */
    public final void setTvPollPeople(String num) {
        TextView textView = this.tvPollPeople;
        if (textView != null) {
            textView.setText(ResourceUtils.getFormatString(R.string.poll_people_num, num));
        }
    }

    /**
     * A null or empty title falls back to the default title_poll string, so the label is never
     * left blank by this call.
     */
    public final void setTvTitlePoll(String string) {
        if (!TextUtils.isEmpty(string)) {
            TextView textView = this.tvTitlePoll;
            if (textView != null) {
                textView.setText(string);
            }
        } else {
            TextView textView = this.tvTitlePoll;
            if (textView != null) {
                textView.setText(ResourceUtils.getString(R.string.title_poll));
            }
        }
    }

    /**
     * This overload changes only the visibility of the title and leaves its text as it is.
     */
    public final void setTvTitlePoll(int visibility) {
        TextView textView = this.tvTitlePoll;
        if (textView != null) {
            textView.setVisibility(visibility);
        }
    }
}
