/*
 * Reports the outcome of one paged info-flow request through the LiveData given at construction,
 * mapping success, server error and failure to the matching Resource kind.
 */
package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.fm.entity.InfoFlowListEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class InfoFlowPageCallback extends BaseResponseHandler<ApiResponse<InfoFlowListEntity>> {
    InfoFlowPageCallback(final MutableLiveData liveData) {
        super();
        data = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<InfoFlowListEntity> response) {
        // A null response fails with an exception naming the parameter before setValue is reached.
        Intrinsics.checkParameterIsNotNull(response, "response");
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        // The error resource carries only the message; errorCode is not passed on.
        data.setValue(Resource.factory.error(errorMessage));
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        data.setValue(Resource.factory.networkError());
    }

    final MutableLiveData data;
}
