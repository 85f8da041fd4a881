/*
 * Reports the answer submission from InteractiveRepository.submitVoteRecord through the caller's
 * LiveData; unlike the sibling callbacks, a success also carries the server's msg text next to the
 * body, while errors map as usual.
 */
package com.za.consultation.interactive.repository;

import androidx.lifecycle.MutableLiveData;

import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class VoteSubmitCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {

    final MutableLiveData data;

    VoteSubmitCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onSuccess(@NotNull ApiResponse<ApiResponse.BaseResponse> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");

        MutableLiveData liveData = this.data;
        Resource.Factory factory = Resource.factory;
        ApiResponse.BaseResponse body = response.data;
        // The ternary avoids a NullPointerException when the body is null: the message is then
        // null as well. With a body whose msg is set, both the body and that text go into the
        // success Resource.
        liveData.setValue(factory.successWithMessage(body, body != null ? body.msg : null));
    }

    @Override
    public void onServerError(@org.jetbrains.annotations.Nullable String s, @org.jetbrains.annotations.Nullable String msg) {
        this.data.setValue(Resource.factory.businessError(msg));
    }

    @Override
    public void onError(@NotNull Throwable e) {
        super.onError(e);
        this.data.setValue(Resource.factory.networkError());
    }

}
