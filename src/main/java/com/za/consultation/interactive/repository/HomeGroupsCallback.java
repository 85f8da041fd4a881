/*
 * Completes the request enqueued by InteractiveRepository.loadHomeGroups by setting one Resource
 * on the caller's LiveData for whichever outcome the handler base class reports.
 */
package com.za.consultation.interactive.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interactive.entity.InteractiveHomeInfo;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeGroupsCallback extends BaseResponseHandler<ApiResponse<InteractiveHomeInfo>> {

    final MutableLiveData data;

    HomeGroupsCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onSuccess(@NotNull ApiResponse<InteractiveHomeInfo> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // response.data is wrapped without a null check, so a success Resource can hold null.
        this.data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(@Nullable String s, @Nullable String msg) {
        this.data.setValue(Resource.factory.businessError(msg));
    }

    @Override
    public void onError(@NotNull Throwable e) {
        super.onError(e);
        // LiveData.setValue requires the main thread, so these callbacks have to be delivered
        // there.
        this.data.setValue(Resource.factory.networkError());
    }

}
