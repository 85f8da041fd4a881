/*
 * Reports whether LiveRoomRepository.leaveRoom succeeded by setting a Resource on its LiveData:
 * the response body on success, a business error with the server's message, or a network error
 * after the base onError runs.
 */
package com.za.consultation.live.p2p;

import androidx.lifecycle.MutableLiveData;

import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class LeaveRoomCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {
    final MutableLiveData liveData;

    LeaveRoomCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> apiResponse) {
        liveData.setValue(Resource.Factory.success(apiResponse.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMsg) {
        // errorCode is dropped; only the message reaches observers.
        liveData.setValue(Resource.Factory.businessError(errorMsg));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        liveData.setValue(Resource.Factory.networkError());
    }
}
