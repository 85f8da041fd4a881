/*
 * Turns the outcome of a question-list request into a Resource stored in the LiveData given at
 * construction, so observers of that LiveData see success, error or failure.
 */
package com.za.consultation.poll.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.home.entity.HomeInterlocutionListEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class QuestionListCallback extends BaseResponseHandler<ApiResponse<HomeInterlocutionListEntity>> {

    final MutableLiveData data;

    QuestionListCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onSuccess(ApiResponse<HomeInterlocutionListEntity> response) {
        data.setValue(Resource.Companion.success(response.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMsg) {
        // The server's error code is dropped; only its message reaches the Resource.
        data.setValue(Resource.Companion.error(errorMsg));
    }

    @Override
    public void onError(Throwable e) {
        // Base handling runs first, then observers get a failure built without arguments.
        super.onError(e);
        data.setValue(Resource.Companion.failure());
    }
}
