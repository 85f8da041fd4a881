/*
 * Converts the outcome of a price-product request into a Resource on its LiveData. Observers get
 * the response data on success, the server message on a server error, or a network error after any
 * thrown failure.
 */
package com.za.consultation.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.mine.model.PriceProductListEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class PriceProductsCallback extends BaseResponseHandler<ApiResponse<PriceProductListEntity>> {

    final MutableLiveData liveData;

    PriceProductsCallback(MutableLiveData data) {
        this.liveData = data;
    }

    @Override
    public void onSuccess(ApiResponse<PriceProductListEntity> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        this.liveData.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String code, String msg) {
        // The error code is ignored. Observers receive only msg.
        this.liveData.setValue(Resource.factory.error(msg));
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        this.liveData.setValue(Resource.factory.networkError());
    }
}
