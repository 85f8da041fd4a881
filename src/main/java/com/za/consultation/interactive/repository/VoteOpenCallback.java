/*
 * Ends the request from InteractiveRepository.openVote by setting one Resource on the caller's
 * LiveData: success with the BaseResponse, business error with the server's message, or network
 * error after the base handler.
 */
package com.za.consultation.interactive.repository;

import androidx.lifecycle.MutableLiveData;

import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class VoteOpenCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {

    /**
     * Supplied by openVote and only written here.
     */
    final MutableLiveData data;

    VoteOpenCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onSuccess(@NotNull ApiResponse<ApiResponse.BaseResponse> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // A null data field is wrapped as is.
        this.data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(@org.jetbrains.annotations.Nullable String s, @org.jetbrains.annotations.Nullable String msg) {
        // The first argument never reaches observers.
        this.data.setValue(Resource.factory.businessError(msg));
    }

    @Override
    public void onError(@NotNull Throwable e) {
        super.onError(e);
        this.data.setValue(Resource.factory.networkError());
    }

}
