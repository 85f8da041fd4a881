/*
 * Publishes one page of the ranking list from LiveRoomRepository.fetchRankingList to its LiveData
 * as a Resource, or a business error with the server's message, or a network error when the
 * request throws.
 */
package com.za.consultation.live.p2p;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.live.entity.VideoLiveRoomRankingList;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class RankingListCallback extends BaseResponseHandler<ApiResponse<VideoLiveRoomRankingList>> {
    final MutableLiveData liveData;

    RankingListCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<VideoLiveRoomRankingList> apiResponse) {
        // The body is stored as it is, even when null.
        liveData.setValue(Resource.Factory.success(apiResponse.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMsg) {
        // The error code is not passed on; observers get only errorMsg.
        liveData.setValue(Resource.Factory.businessError(errorMsg));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        liveData.setValue(Resource.Factory.networkError());
    }
}
