/*
 * Turns the outcome of one enqueued answer-list request into a Resource on the LiveData given at
 * construction, so its observer sees the response data, a server error message or a network error.
 */
package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interlocution.model.InterlocutionCommentEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class AnswerListCallback extends BaseResponseHandler<ApiResponse<InterlocutionCommentEntity>> {
    /**
     * Package-private; the repository makes one per request and hands in the same LiveData it
     * returns to its caller.
     */
    AnswerListCallback(final MutableLiveData liveData) {
        super();
        data = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<InterlocutionCommentEntity> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        data.setValue(Resource.factory.error(errorMessage));
    }

    @Override
    public void onError(Throwable t) {
        // The base handler sees the throwable first; the value published is the same network-error
        // resource whatever the cause.
        super.onError(t);
        data.setValue(Resource.factory.networkError());
    }

    final MutableLiveData data;
}
