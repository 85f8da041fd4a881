/*
 * Publishes the outcome of an order detail request as a Resource in the LiveData it was built
 * with. Success wraps the reply's data, a server error keeps only the message, and any other
 * failure becomes a network error.
 */
package com.za.consultation.order.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.order.entity.OrderDetailEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class OrderDetailCallback extends BaseResponseHandler<ApiResponse<OrderDetailEntity>> {
    final MutableLiveData data;

    OrderDetailCallback(MutableLiveData mutableLiveData) {
        this.data = mutableLiveData;
    }

    @Override
    public void onSuccess(ApiResponse<OrderDetailEntity> apiResponse) {
        Intrinsics.checkParameterIsNotNull(apiResponse, "response");
        // The reply's data may be null, and it is wrapped as is.
        this.data.setValue(Resource.factory.success(apiResponse.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        // errorCode is dropped, so observers see only the message.
        this.data.setValue(Resource.factory.businessError(errorMessage));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        this.data.setValue(Resource.factory.networkError());
    }
}
