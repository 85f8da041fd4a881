/*
 * Wraps the unread-count reply as a Resource in the supplied LiveData. The data becomes a success,
 * a server error becomes a business error with its message, and a thrown error becomes a network
 * error.
 */
package com.za.consultation.order.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.order.entity.OrderUnReadEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class UnreadCountCallback extends BaseResponseHandler<ApiResponse<OrderUnReadEntity>> {
    final MutableLiveData data;

    UnreadCountCallback(MutableLiveData mutableLiveData) {
        this.data = mutableLiveData;
    }

    @Override
    public void onSuccess(ApiResponse<OrderUnReadEntity> apiResponse) {
        Intrinsics.checkParameterIsNotNull(apiResponse, "response");
        // setValue is main-thread only, so this callback must be invoked on that thread.
        this.data.setValue(Resource.factory.success(apiResponse.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        this.data.setValue(Resource.factory.businessError(errorMessage));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        this.data.setValue(Resource.factory.networkError());
    }
}
