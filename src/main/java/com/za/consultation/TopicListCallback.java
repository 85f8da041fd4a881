/*
 * Carries the full topic list request's outcome to the LiveData passed in, as the title list, a
 * server error message or a network-error resource.
 */
package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interlocution.model.QuestionTitleList;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class TopicListCallback extends BaseResponseHandler<ApiResponse<QuestionTitleList>> {
    TopicListCallback(final MutableLiveData liveData) {
        super();
        data = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<QuestionTitleList> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // Throws on a null response, before setValue, so observers see no value in that case.
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        // The server's code is discarded and only its message is shown to observers.
        data.setValue(Resource.factory.error(errorMessage));
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        data.setValue(Resource.factory.networkError());
    }

    final MutableLiveData data;
}
