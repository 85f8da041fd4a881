/*
 * Reports an order fetched by order ID to the supplied LiveData, setting success with the body,
 * error with the server message, or network error after the base class has handled a thrown
 * failure.
 */
package com.za.consultation.advisory.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.advisory.order.ConsultationServiceOrderVo;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class OrderCallback extends BaseResponseHandler<ApiResponse<ConsultationServiceOrderVo>> {

    final MutableLiveData data;

    OrderCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onSuccess(ApiResponse<ConsultationServiceOrderVo> response) {
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String code, String message) {
        data.setValue(Resource.factory.error(message));
    }

    /**
     * super.onError runs first, and the network-error Resource follows for every throwable,
     * whatever its kind.
     */
    @Override
    public void onError(Throwable e) {
        super.onError(e);
        data.setValue(Resource.factory.networkError());
    }
}
