package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.home.entity.LiveInfo;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

/**
 * Publishes the outcome of the home live request into its LiveData. setValue requires the
 * main thread, so this handler must be invoked there.
 */
public final class MainLiveCallback extends BaseResponseHandler<ApiResponse<LiveInfo>> {
    MainLiveCallback(final MutableLiveData liveData) {
        super();
        data = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<LiveInfo> response) {
        // A null response throws here, before any value is published.
        Intrinsics.checkParameterIsNotNull(response, "response");
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        data.setValue(Resource.factory.error(errorMessage));
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        data.setValue(Resource.factory.networkError());
    }

    final MutableLiveData data;
}
