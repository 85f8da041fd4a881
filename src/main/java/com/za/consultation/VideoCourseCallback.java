/*
 * Maps one recommended video course request's result onto the LiveData supplied by the repository,
 * setting success data, the server's message or a network-error resource.
 */
package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.supremepackage.course.CourseVideoList;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class VideoCourseCallback extends BaseResponseHandler<ApiResponse<CourseVideoList>> {
    VideoCourseCallback(final MutableLiveData liveData) {
        super();
        data = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<CourseVideoList> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // Only the data field of the response is passed on; the wrapper is not kept.
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        // errorCode is dropped here, so observers see only errorMessage.
        data.setValue(Resource.factory.error(errorMessage));
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        data.setValue(Resource.factory.networkError());
    }

    final MutableLiveData data;
}
