/*
 * Sets the Resource produced by LiveRoomRepository.pleaseWait on its LiveData: the body on
 * success, a business error holding the server's message, or a network error once the base handler
 * has seen the throwable.
 */
package com.za.consultation.live.p2p;

import androidx.lifecycle.MutableLiveData;

import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class PleaseWaitCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {
    final MutableLiveData liveData;

    PleaseWaitCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> apiResponse) {
        // No msg is extracted here, unlike the microphone callbacks.
        liveData.setValue(Resource.Factory.success(apiResponse.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMsg) {
        liveData.setValue(Resource.Factory.businessError(errorMsg));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        liveData.setValue(Resource.Factory.networkError());
    }
}
