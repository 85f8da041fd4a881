/*
 * Feeds the reply to InteractiveRepository.incrementVideoPlayNum into the LiveData that method
 * returned, as a success with the BaseResponse, a business error with the server message, or a
 * network error.
 */
package com.za.consultation.interactive.repository;

import androidx.lifecycle.MutableLiveData;

import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class VideoPlayNumCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {

    final MutableLiveData data;

    VideoPlayNumCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onSuccess(@NotNull ApiResponse<ApiResponse.BaseResponse> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        this.data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(@org.jetbrains.annotations.Nullable String s, @org.jetbrains.annotations.Nullable String msg) {
        // Only msg is kept; the first argument is dropped.
        this.data.setValue(Resource.factory.businessError(msg));
    }

    @Override
    public void onError(@NotNull Throwable e) {
        super.onError(e);
        // Observers learn only that the network failed, not why; the throwable goes no further
        // than the base handler.
        this.data.setValue(Resource.factory.networkError());
    }

}
