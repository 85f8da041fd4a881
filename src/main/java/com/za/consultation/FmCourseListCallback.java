/*
 * Publishes the result of one FM course list request onto the LiveData supplied by the repository:
 * response data on success, the server's message on a server error, a network-error resource on a
 * failure.
 */
package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.supremepackage.course.EmotionCourseFMList;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class FmCourseListCallback extends BaseResponseHandler<ApiResponse<EmotionCourseFMList>> {
    FmCourseListCallback(final MutableLiveData liveData) {
        super();
        data = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<EmotionCourseFMList> response) {
        // A null response throws here, so nothing is set on the LiveData in that case.
        Intrinsics.checkParameterIsNotNull(response, "response");
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        data.setValue(Resource.factory.error(errorMessage));
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        data.setValue(Resource.factory.networkError());
    }

    /**
     * Set once in the constructor; the callback only writes to it, while the caller observes it.
     */
    final MutableLiveData data;
}
