/*
 * Turns the consulting-order list reply into a Resource pushed into the LiveData given at
 * construction. Server data becomes a success, a server error becomes a business error carrying
 * only its message, and a thrown failure becomes a network error.
 */
package com.za.consultation.order.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.order.entity.ConsultingOrderListEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class ConsultingOrderCallback extends BaseResponseHandler<ApiResponse<ConsultingOrderListEntity>> {
    final MutableLiveData data;

    ConsultingOrderCallback(MutableLiveData mutableLiveData) {
        this.data = mutableLiveData;
    }

    @Override
    public void onSuccess(ApiResponse<ConsultingOrderListEntity> apiResponse) {
        Intrinsics.checkParameterIsNotNull(apiResponse, "response");
        // setValue must run on the main thread, so this handler has to be delivered there.
        this.data.setValue(Resource.factory.success(apiResponse.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        this.data.setValue(Resource.factory.businessError(errorMessage));
    }

    @Override
    public void onError(Throwable throwable) {
        // The base handler's onError runs first, then the network-error Resource is published.
        super.onError(throwable);
        this.data.setValue(Resource.factory.networkError());
    }
}
