/*
 * Receives the reply to InteractiveRepository.updateLiveLog and sets the matching Resource on the
 * LiveData returned by that call, whether success with the BaseResponse, business error or network
 * error.
 */
package com.za.consultation.interactive.repository;

import androidx.lifecycle.MutableLiveData;

import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateLiveLogCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {

    /**
     * Owned by the caller; this class only writes to it, once per reported outcome.
     */
    final MutableLiveData data;

    UpdateLiveLogCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onSuccess(@NotNull ApiResponse<ApiResponse.BaseResponse> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        this.data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(@Nullable String s, @Nullable String msg) {
        // The first argument is ignored.
        this.data.setValue(Resource.factory.businessError(msg));
    }

    @Override
    public void onError(@NotNull Throwable e) {
        super.onError(e);
        // LiveData.setValue must be called on the main thread.
        this.data.setValue(Resource.factory.networkError());
    }

}
