/*
 * Reports one question-list request through the LiveData passed in: data on success, the message
 * on a server error, a network-error resource on a failure.
 */
package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interlocution.model.InterlocutionQuestionEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class QuestionListCallback extends BaseResponseHandler<ApiResponse<InterlocutionQuestionEntity>> {
    QuestionListCallback(final MutableLiveData liveData) {
        super();
        data = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<InterlocutionQuestionEntity> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // Success means the handler routed the response here; the observer gets response.data,
        // which may itself be null.
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        // errorCode is ignored; observers can tell server errors apart only by message.
        data.setValue(Resource.factory.error(errorMessage));
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        data.setValue(Resource.factory.networkError());
    }

    final MutableLiveData data;
}
