/*
 * Delivers the result of one feedback item's detail request to the caller's LiveData as a
 * Resource: success with the parsed detail, error with the server message, or a network error.
 */
package com.za.consultation.feedback.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.za.consultation.feedback.model.FeedBackDetailResult;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

final class GetFeedbackCallback extends BaseResponseHandler<ApiResponse<FeedBackDetailResult>> {

    final MutableLiveData liveData;

    GetFeedbackCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<FeedBackDetailResult> response) {
        liveData.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String requestId, String msg) {
        // requestId is dropped, so observers only receive msg; like the other setValue calls here,
        // this needs a main-thread call.
        liveData.setValue(Resource.factory.error(msg));
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        liveData.setValue(Resource.factory.networkError());
    }
}
