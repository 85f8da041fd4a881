/*
 * Carries the result of InteractiveRepository.loadInteractiveGroup into the LiveData handed back
 * to the caller, as a success with the InteractiveInfoVo, a business error with the server
 * message, or a network error.
 */
package com.za.consultation.interactive.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interactive.entity.InteractiveInfoVo;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InteractiveGroupCallback extends BaseResponseHandler<ApiResponse<InteractiveInfoVo>> {

    /**
     * Supplied by the repository; this callback never creates or clears it, only overwrites its
     * value.
     */
    final MutableLiveData data;

    InteractiveGroupCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onSuccess(@NotNull ApiResponse<InteractiveInfoVo> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        this.data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(@Nullable String s, @Nullable String msg) {
        // The first argument is not used.
        this.data.setValue(Resource.factory.businessError(msg));
    }

    @Override
    public void onError(@NotNull Throwable e) {
        super.onError(e);
        this.data.setValue(Resource.factory.networkError());
    }

}
