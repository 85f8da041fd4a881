/*
 * Feeds the guest-list request from InteractiveRepository.loadGuests back into the LiveData
 * returned to the caller, wrapping each outcome in a Resource: success, business error with the
 * server message, or network error.
 */
package com.za.consultation.interactive.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interactive.entity.GuestsResult;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GuestListCallback extends BaseResponseHandler<ApiResponse<GuestsResult>> {

    final MutableLiveData data;

    GuestListCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onSuccess(@NotNull ApiResponse<GuestsResult> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        this.data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(@Nullable String s, @Nullable String msg) {
        // The first argument is ignored; only msg, possibly null, reaches the error Resource.
        this.data.setValue(Resource.factory.businessError(msg));
    }

    @Override
    public void onError(@NotNull Throwable e) {
        // The base handler sees the throwable first; observers get no detail about it.
        super.onError(e);
        this.data.setValue(Resource.factory.networkError());
    }

}
