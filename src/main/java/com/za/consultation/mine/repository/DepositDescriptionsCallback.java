/*
 * Maps the outcome of a deposit-descriptions request onto the LiveData it was given. Observers get
 * success with the response data, an error with the server message, or a network error once the
 * base handler has seen the throwable.
 */
package com.za.consultation.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.mine.model.DescListEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class DepositDescriptionsCallback extends BaseResponseHandler<ApiResponse<DescListEntity>> {

    final MutableLiveData liveData;

    DepositDescriptionsCallback(MutableLiveData data) {
        this.liveData = data;
    }

    @Override
    public void onSuccess(ApiResponse<DescListEntity> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        this.liveData.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String code, String msg) {
        // Only msg reaches observers. The code is dropped, so observers cannot tell server errors
        // apart by code.
        this.liveData.setValue(Resource.factory.error(msg));
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        this.liveData.setValue(Resource.factory.networkError());
    }
}
