/*
 * Sends the result of one topic search back through the LiveData the repository returned, as
 * success data, a server error message or a network error.
 */
package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interlocution.model.QuestionTitleList;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class TopicQueryCallback extends BaseResponseHandler<ApiResponse<QuestionTitleList>> {
    TopicQueryCallback(final MutableLiveData liveData) {
        super();
        data = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<QuestionTitleList> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // An empty search result still arrives as success with whatever data the response held.
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        data.setValue(Resource.factory.error(errorMessage));
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        // The base handler processes the throwable first; the observer then gets a plain network
        // error with no detail.
        data.setValue(Resource.factory.networkError());
    }

    final MutableLiveData data;
}
