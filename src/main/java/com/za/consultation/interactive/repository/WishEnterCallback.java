/*
 * Completes InteractiveRepository.submitWishEnter by writing a Resource to the LiveData it
 * returned: the BaseResponse on success, the server message on a business error, and a bare
 * network error if the request fails.
 */
package com.za.consultation.interactive.repository;

import androidx.lifecycle.MutableLiveData;

import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class WishEnterCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {

    final MutableLiveData data;

    WishEnterCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onSuccess(@NotNull ApiResponse<ApiResponse.BaseResponse> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // Throws if response is null; data is not checked.
        this.data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(@org.jetbrains.annotations.Nullable String s, @org.jetbrains.annotations.Nullable String msg) {
        // The first argument is unused.
        this.data.setValue(Resource.factory.businessError(msg));
    }

    @Override
    public void onError(@NotNull Throwable e) {
        super.onError(e);
        // super.onError runs before observers are told.
        this.data.setValue(Resource.factory.networkError());
    }

}
