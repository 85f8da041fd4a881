/*
 * Maps the general order list reply into a Resource on the wrapped LiveData. Success carries the
 * entity, a server error carries its message, and an exception becomes a network error after the
 * base handling runs.
 */
package com.za.consultation.order.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.order.entity.OrderListEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class OrderListCallback extends BaseResponseHandler<ApiResponse<OrderListEntity>> {
    final MutableLiveData data;

    OrderListCallback(MutableLiveData mutableLiveData) {
        this.data = mutableLiveData;
    }

    @Override
    public void onSuccess(ApiResponse<OrderListEntity> apiResponse) {
        Intrinsics.checkParameterIsNotNull(apiResponse, "response");
        this.data.setValue(Resource.factory.success(apiResponse.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        // Only errorMessage reaches the Resource; the code is not kept.
        this.data.setValue(Resource.factory.businessError(errorMessage));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        this.data.setValue(Resource.factory.networkError());
    }
}
