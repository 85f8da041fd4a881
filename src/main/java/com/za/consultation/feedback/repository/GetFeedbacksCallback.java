/*
 * Delivers one page of the feedback list to the LiveData created by fetchConsulateFeedbacks,
 * wrapping the page data, the server message or a network error in a Resource.
 */
package com.za.consultation.feedback.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.za.consultation.feedback.model.FeedBackListResult;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

final class GetFeedbacksCallback extends BaseResponseHandler<ApiResponse<FeedBackListResult>> {

    final MutableLiveData liveData;

    GetFeedbacksCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<FeedBackListResult> response) {
        liveData.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String requestId, String msg) {
        liveData.setValue(Resource.factory.error(msg));
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        // Published after super.onError, so the base handler deals with the throwable before this
        // update; setValue needs the main thread.
        liveData.setValue(Resource.factory.networkError());
    }
}
