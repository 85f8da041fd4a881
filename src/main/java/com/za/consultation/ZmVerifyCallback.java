/*
 * Delivers the verification info request's outcome to the LiveData passed in, as the info on
 * success, the message on a server error, or a network-error resource.
 */
package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.main.verify.ZMVerifyInfo;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class ZmVerifyCallback extends BaseResponseHandler<ApiResponse<ZMVerifyInfo>> {
    ZmVerifyCallback(final MutableLiveData liveData) {
        super();
        data = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<ZMVerifyInfo> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // A null response throws, so nothing is set in that case.
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        data.setValue(Resource.factory.error(errorMessage));
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        // Runs after the base handler and overwrites any earlier value with a network error.
        data.setValue(Resource.factory.networkError());
    }

    final MutableLiveData data;
}
