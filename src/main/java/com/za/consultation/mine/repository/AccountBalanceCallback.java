/*
 * Turns the outcome of an account-balance request into a Resource on the LiveData it was given.
 * Observers then see success with the response data, an error with the server's message, or a
 * network error after a thrown failure.
 */
package com.za.consultation.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.mine.model.AccountBalanceEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class AccountBalanceCallback extends BaseResponseHandler<ApiResponse<AccountBalanceEntity>> {

    /**
     * Set by the repository call that created this callback. LiveData.setValue must run on the
     * main thread, so the framework has to deliver these callbacks there.
     */
    final MutableLiveData liveData;

    AccountBalanceCallback(MutableLiveData data) {
        this.liveData = data;
    }

    @Override
    public void onSuccess(ApiResponse<AccountBalanceEntity> response) {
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
        // The base handler's onError runs first. Observers then get a networkError that carries
        // nothing from e.
        this.liveData.setValue(Resource.factory.networkError());
    }
}
