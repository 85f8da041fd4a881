/*
 * Publishes the result of the unread-feedback count request as a Resource on the LiveData handed
 * in by FeedBackRepository, separating success data, a server error message and a network failure.
 */
package com.za.consultation.feedback.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.za.consultation.feedback.model.FeedBackUnReadCount;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

final class CountUnReadCallback extends BaseResponseHandler<ApiResponse<FeedBackUnReadCount>> {

    final MutableLiveData liveData;

    CountUnReadCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<FeedBackUnReadCount> response) {
        liveData.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String requestId, String msg) {
        liveData.setValue(Resource.factory.error(msg));
    }

    @Override
    public void onError(Throwable t) {
        // The base handler's onError runs before observers are told of the network error.
        super.onError(t);
        liveData.setValue(Resource.factory.networkError());
    }
}
