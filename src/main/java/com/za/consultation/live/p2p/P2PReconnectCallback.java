/*
 * Reports the P2P reconnect reply as a Resource on the LiveData given by the repository. Success
 * carries the body, and a thrown error runs the base handler and then posts a failure.
 */
package com.za.consultation.live.p2p;

import androidx.lifecycle.MutableLiveData;

import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class P2PReconnectCallback extends BaseResponseHandler<ApiResponse<Object>> {

    final MutableLiveData data;

    P2PReconnectCallback(MutableLiveData data){
        this.data = data;
    }


    @Override
    public void onSuccess(ApiResponse<Object> response) {
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        // Unlike the disconnect and video-info handlers, this one keeps the server's error code
        // next to the message.
        data.setValue(Resource.factory.errorWithCode(errorCode, errorMessage));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        data.setValue(Resource.factory.failure());
    }
}
