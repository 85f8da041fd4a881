/*
 * Reports the outcome of LiveRoomRepository.attention through its LiveData as a Resource, with the
 * same three outcomes as the other callbacks here: the body on success, the server message as a
 * business error, and a network error on a thrown failure.
 */
package com.za.consultation.live.p2p;

import androidx.lifecycle.MutableLiveData;

import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class AttentionCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {
    final MutableLiveData liveData;

    AttentionCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> apiResponse) {
        // Only the body is kept; its msg is not surfaced here.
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
