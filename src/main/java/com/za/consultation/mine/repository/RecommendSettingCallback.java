/*
 * Reports the outcome of a modifySettingRecommend call to its LiveData. Observers get the
 * response's BaseResponse on success, the server message on a server error, or a network error
 * after a thrown failure.
 */
package com.za.consultation.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class RecommendSettingCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {

    final MutableLiveData liveData;

    RecommendSettingCallback(MutableLiveData data) {
        this.liveData = data;
    }

    @Override
    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // The wrapped value is the response's data field, a BaseResponse, not the ApiResponse
        // itself.
        this.liveData.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String code, String msg) {
        this.liveData.setValue(Resource.factory.error(msg));
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        this.liveData.setValue(Resource.factory.networkError());
    }
}
