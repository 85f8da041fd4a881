/*
 * Turns the response to LiveRoomRepository.applyPreMicrophone into a Resource on its LiveData;
 * success carries the body with its msg, a server error becomes a business error, and a thrown
 * failure becomes a network error.
 */
package com.za.consultation.live.p2p;

import androidx.lifecycle.MutableLiveData;

import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class PreMicrophoneCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {
    final MutableLiveData liveData;

    PreMicrophoneCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> apiResponse) {
        // Because setValue is used, this must run on the main thread, as LiveData requires.
        liveData.setValue(Resource.Factory.successWithMessage(apiResponse.data, apiResponse.data != null ? apiResponse.data.msg : null));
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
