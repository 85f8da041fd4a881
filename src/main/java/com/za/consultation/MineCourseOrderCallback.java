/*
 * Delivers the result of one course order request to the LiveData the repository returned, as the
 * response data, the server's error message or a network-error resource.
 */
package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.supremepackage.course.MineCourseOrderList;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class MineCourseOrderCallback extends BaseResponseHandler<ApiResponse<MineCourseOrderList>> {
    MineCourseOrderCallback(final MutableLiveData liveData) {
        super();
        // Kept raw so that any element type can be set; the caller sees it through the typed
        // return of loadMineCourseOrders.
        data = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<MineCourseOrderList> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        data.setValue(Resource.factory.error(errorMessage));
    }

    @Override
    public void onError(Throwable t) {
        // The base handler runs first, then the observer receives a network error whatever the
        // throwable was.
        super.onError(t);
        data.setValue(Resource.factory.networkError());
    }

    final MutableLiveData data;
}
