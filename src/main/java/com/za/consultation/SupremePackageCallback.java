/*
 * Turns one package-recommend request's result into a Resource on the LiveData given at
 * construction, so its observer sees the list, a server message or a network error.
 */
package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.supremepackage.course.SupremePackagesRecommendsList;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class SupremePackageCallback extends BaseResponseHandler<ApiResponse<SupremePackagesRecommendsList>> {
    SupremePackageCallback(final MutableLiveData liveData) {
        super();
        data = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<SupremePackagesRecommendsList> response) {
        // Throws on a null response, leaving the LiveData unchanged.
        Intrinsics.checkParameterIsNotNull(response, "response");
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        // Only the message is forwarded; errorCode is not kept.
        data.setValue(Resource.factory.error(errorMessage));
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        // setValue must run on the main thread; the base handler is expected to call this method
        // there.
        data.setValue(Resource.factory.networkError());
    }

    final MutableLiveData data;
}
