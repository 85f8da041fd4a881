/*
 * Publishes the outcome of one reserve request onto the supplied LiveData, wrapping the response's
 * BaseResponse payload on success and an error or network-error resource otherwise.
 */
package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class ReserveLiveCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {
    ReserveLiveCallback(final MutableLiveData liveData) {
        super();
        data = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // The payload is the nested BaseResponse, not the outer ApiResponse.
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        data.setValue(Resource.factory.error(errorMessage));
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        // Called after the base handler, so its value is the last one set for a failed request.
        data.setValue(Resource.factory.networkError());
    }

    final MutableLiveData data;
}
