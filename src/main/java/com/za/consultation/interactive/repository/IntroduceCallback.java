/*
 * Reports the outcome of the introduction request started by
 * InteractiveRepository.loadInteractiveIntroduce through the caller's LiveData, each branch
 * storing one Resource: success with the entity, business error with the server text, or network
 * error.
 */
package com.za.consultation.interactive.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interactive.entity.InteractiveIntroduceEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IntroduceCallback extends BaseResponseHandler<ApiResponse<InteractiveIntroduceEntity>> {

    final MutableLiveData data;

    IntroduceCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onSuccess(@NotNull ApiResponse<InteractiveIntroduceEntity> response) {
        // Throws if response is null; its data field is passed on unchecked.
        Intrinsics.checkParameterIsNotNull(response, "response");
        this.data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(@Nullable String s, @Nullable String msg) {
        this.data.setValue(Resource.factory.businessError(msg));
    }

    @Override
    public void onError(@NotNull Throwable e) {
        // super.onError runs before the LiveData update, so the base class handles the throwable
        // before observers react.
        super.onError(e);
        this.data.setValue(Resource.factory.networkError());
    }

}
