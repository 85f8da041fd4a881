/*
 * Carries the result of LiveRoomRepository.requestMicrophone to its LiveData as a Resource;
 * success keeps the body and its msg text, a server error becomes a business error with the
 * server's message, and a thrown failure becomes a network error.
 */
package com.za.consultation.live.p2p;

import androidx.lifecycle.MutableLiveData;

import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class MicrophoneCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {
    final MutableLiveData liveData;

    MicrophoneCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> apiResponse) {
        // With a null body, both the data and the message are null.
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
