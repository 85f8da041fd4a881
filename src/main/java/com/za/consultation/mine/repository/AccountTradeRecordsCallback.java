/*
 * Delivers the result of a trade-record request to its LiveData as a Resource. Observers get the
 * response data on success, the server's message on a server error, or a network error after any
 * thrown failure.
 */
package com.za.consultation.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.mine.model.AccountTradeRecordListEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class AccountTradeRecordsCallback extends BaseResponseHandler<ApiResponse<AccountTradeRecordListEntity>> {

    final MutableLiveData liveData;

    AccountTradeRecordsCallback(MutableLiveData data) {
        this.liveData = data;
    }

    @Override
    public void onSuccess(ApiResponse<AccountTradeRecordListEntity> response) {
        // Throws on a null response before the LiveData is touched, so in that case observers
        // receive nothing.
        Intrinsics.checkParameterIsNotNull(response, "response");
        this.liveData.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String code, String msg) {
        this.liveData.setValue(Resource.factory.error(msg));
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        this.liveData.setValue(Resource.factory.networkError());
    }
}
