/*
 * Feeds the paged list of open-mic applicants from LiveRoomRepository.fetchOpenMicUsers into its
 * LiveData as a Resource: the body on success, the server's message as a business error, or a
 * network error when the call throws.
 */
package com.za.consultation.live.p2p;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.live.entity.ApplyOpenMicUsersVo;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class ApplyOpenMicUsersCallback extends BaseResponseHandler<ApiResponse<ApplyOpenMicUsersVo>> {
    final MutableLiveData liveData;

    ApplyOpenMicUsersCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<ApplyOpenMicUsersVo> apiResponse) {
        // Unlike the apply callbacks, no message is attached, and a null body is stored as it is.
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
