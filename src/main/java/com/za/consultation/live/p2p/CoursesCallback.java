/*
 * Publishes one page of room courses, requested by LiveRoomRepository.fetchCourses, to its
 * LiveData as a Resource; failures map to a business error carrying the server's message or, when
 * the call throws, a network error.
 */
package com.za.consultation.live.p2p;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.live.entity.VideoLiveRoomCourses;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class CoursesCallback extends BaseResponseHandler<ApiResponse<VideoLiveRoomCourses>> {
    /**
     * The same LiveData the repository returned, so observers of that call see each value set
     * here.
     */
    final MutableLiveData liveData;

    CoursesCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<VideoLiveRoomCourses> apiResponse) {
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
