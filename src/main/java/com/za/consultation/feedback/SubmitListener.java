/*
 * Submits a star rating and comment for the feedback shown by FeedBackDetailsActiivty when its
 * form view calls onSubmit. The request is observed on the activity's lifecycle; success reports
 * statistics, shows a toast, posts an IdEvent carrying the feedback id, hides the keyboard and
 * reloads the detail.
 */
package com.za.consultation.feedback;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.za.consultation.R;
import com.za.consultation.event.IdEvent;
import com.za.consultation.feedback.model.FeedBackDetail;
import com.za.consultation.feedback.viewmodel.FeedBackViewModel;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.Resource;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.request.ApiResponse;

public final class SubmitListener implements NormalFeedBackDetailsView.OnSubmitListener {

    final FeedBackDetailsActiivty activity;
    final FeedBackDetail detail;

    SubmitListener(FeedBackDetail detail, FeedBackDetailsActiivty activity) {
        this.detail = detail;
        this.activity = activity;
    }

    @Override
    public void onSubmit(int star, String content) {
        // Reaches the activity's private view model through its static accessor.
        FeedBackViewModel viewModel = FeedBackDetailsActiivty.getViewModel(this.activity);
        viewModel.submitConsulateFeedback(this.activity.feedbackId, star, content).observe(activity, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleResult((Resource<? extends ApiResponse.BaseResponse>) o);
            }

            public final void handleResult(Resource<? extends ApiResponse.BaseResponse> resource) {
                // A null resource falls through to the failure branch below.
                if (resource != null && resource.isSuccess()) {
                    StatisticsReporter.reportMySpaceReviewSubmitEnter(detail.getConsulateID());
                    ToastUtils.showText((Context) activity, ResourceUtils.getString(R.string.sumbit_consultation_comment_success));
                    //发送refresh
                    IdEvent idEvent = new IdEvent(activity.feedbackId);
                    EventBusUtils.post(idEvent);
                    activity.hideSoftInput();
                    // Reloading re-renders the container from fresh data, which replaces the form
                    // if the detail now reports isFeedback 1.
                    activity.observeViewModel();
                    return;
                }
                // On failure the server message is toasted; a null resource leaves the message
                // null.
                String message = null;
                Context context = (Context) activity;
                if (resource != null) {
                    message = resource.getMessage();
                }
                ToastUtils.showText(context, message);
            }
        });
    }
}
