/*
 * Delivers room details fetched by LiveRoomRepository.fetchRoomDetail to its LiveData as a
 * Resource: the body on success, a business error with the server's message, or a network error
 * after the base handler's onError.
 */
package com.za.consultation.live.p2p;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.live.entity.VideoLiveRoomEntityVo;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class RoomDetailCallback extends BaseResponseHandler<ApiResponse<VideoLiveRoomEntityVo>> {
    final MutableLiveData liveData;

    RoomDetailCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<VideoLiveRoomEntityVo> apiResponse) {
        // Observers get only the value set for this request, since each fetch creates its own
        // LiveData.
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
