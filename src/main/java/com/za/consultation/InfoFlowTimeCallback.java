/*
 * Maps the result of one info-flow request sent with a page and a time onto the LiveData passed
 * in, as success data, a server error message or a network error.
 */
package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.fm.entity.InfoFlowListEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class InfoFlowTimeCallback extends BaseResponseHandler<ApiResponse<InfoFlowListEntity>> {
    InfoFlowTimeCallback(final MutableLiveData liveData) {
        super();
        data = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<InfoFlowListEntity> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // Each callback writes into the single LiveData its repository call created, so results
        // from different requests never share a holder.
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        data.setValue(Resource.factory.error(errorMessage));
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        data.setValue(Resource.factory.networkError());
    }

    /**
     * Assigned in the constructor and never reassigned.
     */
    final MutableLiveData data;
}
