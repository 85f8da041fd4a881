package com.za.consultation.order;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.event.FeedbackUnreadEvent;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.framework.bus.EventBusUtils;

/**
 * Handles taps on the title-bar feedback view. It holds that view so it can find the red dot
 * inside it.
 */
final class ServiceOrderListActivity$FeedbackClickListener implements View.OnClickListener {
    final View anchorView;


    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Posts an unread count of 0 on the bus and opens feedback. The dot on this view is set
        // INVISIBLE directly, matching how initView hides it.
        EventBusUtils.post(new FeedbackUnreadEvent(0));
        Navigator.openFeedback();
        // 将红点隐藏
        TextView redPoint = (TextView) anchorView.findViewById(R.id.tv_red_point);
        if (redPoint != null) {
            redPoint.setVisibility(View.INVISIBLE);
        }
        StatisticsReporter.reportFeedbackClick();
    }

    ServiceOrderListActivity$FeedbackClickListener(View anchorView) {
        this.anchorView = anchorView;
    }
}
