/*
 * Turns the outcome of a question-list request into a Resource set on the given LiveData. A
 * success carries response.data, which may be null. A transport failure becomes netError, and a
 * server failure becomes error with the server's message while the result code is dropped.
 */
package com.za.consultation.interlocution.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interlocution.model.InterlocutionQuestionEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class QuestionListCallback extends BaseResponseHandler<ApiResponse<InterlocutionQuestionEntity>> {
    final MutableLiveData liveData;

    QuestionListCallback(MutableLiveData liveData){
        this.liveData=liveData;
    }

    @Override
    public void onSuccess(ApiResponse<InterlocutionQuestionEntity> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // LiveData.setValue must run on the main thread, so this handler needs its callbacks
        // delivered there.
        liveData.setValue(Resource.Companion.success(response.data));
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        liveData.setValue(Resource.Companion.netError());
    }

    @Override
    public void onServerError(String resultCode, String errorMessage) {
        liveData.setValue(Resource.Companion.error(errorMessage));
    }
}
