/*
 * Turns the reply to the P2P disconnect request into a Resource on the LiveData the repository
 * handed in. Success wraps the response body. A server error keeps only the message and drops the
 * code. A thrown error runs the base handler first, then posts a failure with no details.
 */
package com.za.consultation.live.p2p;

import androidx.lifecycle.MutableLiveData;

import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class P2PDisconnectCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {

    final MutableLiveData data;

    P2PDisconnectCallback(MutableLiveData data){
        this.data = data;
    }

    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> response) {
        data.setValue(Resource.factory.success(response.data));
    }

    public void onServerError(String errorCode, String errorMessage) {
        data.setValue(Resource.factory.error(errorMessage));
    }

    public void onError(Throwable throwable) {
        super.onError(throwable);
        data.setValue(Resource.factory.failure());
    }
}
