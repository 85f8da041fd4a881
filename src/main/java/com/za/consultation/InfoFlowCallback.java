/*
 * Receives the result of one info-flow request and reports it through the LiveData handed in by
 * the repository, as success data, a server error message or a network error.
 */
package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.fm.entity.InfoFlowListEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class InfoFlowCallback extends BaseResponseHandler<ApiResponse<InfoFlowListEntity>> {
    InfoFlowCallback(final MutableLiveData liveData) {
        super();
        data = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<InfoFlowListEntity> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // The payload is the response's data field; the ApiResponse wrapper itself is not kept.
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        data.setValue(Resource.factory.error(errorMessage));
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        // Runs after the base handler has processed the throwable, replacing any earlier value
        // with a network-error resource.
        data.setValue(Resource.factory.networkError());
    }

    final MutableLiveData data;
}
