/*
 * Maps the result of a feedback submission onto the LiveData it was given. Observers get success
 * with the returned data, an error carrying the server message, or a network error after a thrown
 * failure.
 */
package com.za.consultation.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.mine.model.FeedBackInfo;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackCallback extends BaseResponseHandler<ApiResponse<FeedBackInfo>> {

    final MutableLiveData liveData;

    FeedbackCallback(MutableLiveData data) {
        this.liveData = data;
    }

    @Override
    public void onSuccess(ApiResponse<FeedBackInfo> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        this.liveData.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String code, String message) {
        this.liveData.setValue(Resource.factory.error(message));
    }

    @Override
    public void onError(Throwable e) {
        // The base handler runs first. The networkError then posted carries nothing from e.
        super.onError(e);
        this.liveData.setValue(Resource.factory.networkError());
    }
}
