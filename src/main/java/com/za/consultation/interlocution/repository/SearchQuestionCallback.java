/*
 * Maps the outcome of a question search onto the given LiveData as a Resource. A success wraps
 * response.data, which may be null. A thrown failure yields netError after the base handling, and
 * a server rejection yields error with its message.
 */
package com.za.consultation.interlocution.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interlocution.model.InterlocutionQuestionEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class SearchQuestionCallback extends BaseResponseHandler<ApiResponse<InterlocutionQuestionEntity>> {
    final MutableLiveData liveData;

    SearchQuestionCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<InterlocutionQuestionEntity> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        liveData.setValue(Resource.Companion.success(response.data));
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        liveData.setValue(Resource.Companion.netError());
    }

    @Override
    public void onServerError(String resultCode, String errorMessage) {
        // The resultCode is not passed on; only the message reaches the error Resource.
        liveData.setValue(Resource.Companion.error(errorMessage));
    }
}
