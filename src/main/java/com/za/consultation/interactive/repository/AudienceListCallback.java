/*
 * Maps the outcome of the audience-list request started by InteractiveRepository.loadAudiences
 * onto the LiveData that method returned: success carries the response data, a server failure
 * carries its message, and a transport failure becomes a plain network error.
 */
package com.za.consultation.interactive.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.live.entity.AudienceListResponse;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AudienceListCallback extends BaseResponseHandler<ApiResponse<AudienceListResponse>> {

    /**
     * Raw type, so the caller's generic type is what keeps the stored values consistent; each
     * outcome replaces the current value.
     */
    final MutableLiveData data;

    AudienceListCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onSuccess(@NotNull ApiResponse<AudienceListResponse> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        this.data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(@Nullable String s, @Nullable String msg) {
        this.data.setValue(Resource.factory.businessError(msg));
    }

    @Override
    public void onError(@NotNull Throwable e) {
        super.onError(e);
        this.data.setValue(Resource.factory.networkError());
    }

}
