/*
 * Maps the result of the open-mic apply request into a Resource on the LiveData handed out by
 * LiveRoomRepository.applyOpenMic; success keeps the body and its msg, a server error becomes a
 * business error, and a thrown failure becomes a network error.
 */
package com.za.consultation.live.p2p;

import androidx.lifecycle.MutableLiveData;

import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class ApplyOpenMicCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {
    final MutableLiveData liveData;

    ApplyOpenMicCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> apiResponse) {
        // The null check keeps a missing body from throwing; the success then carries null data
        // and a null message.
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
