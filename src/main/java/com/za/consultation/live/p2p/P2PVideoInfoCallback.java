/*
 * Delivers the P2P init info reply as a Resource on the LiveData passed in by getP2PVideoInfo. A
 * successful reply posts its data field without any checks. Server errors pass on only the
 * message, and thrown errors run the base handler before posting a failure.
 */
package com.za.consultation.live.p2p;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.live.entity.LiveEntities.P2PLiveVideoInitInfo;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class P2PVideoInfoCallback extends BaseResponseHandler<ApiResponse<P2PLiveVideoInitInfo>> {

    final MutableLiveData data;

    P2PVideoInfoCallback(MutableLiveData data){
        this.data = data;
    }

    public void onSuccess(ApiResponse<P2PLiveVideoInitInfo> response) {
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
