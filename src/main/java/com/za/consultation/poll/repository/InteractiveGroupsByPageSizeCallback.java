/*
 * Turns the outcome of the page-sized group list request into a Resource of InteractiveListEntity
 * on the LiveData that loadInteractiveGroupsByPageSize returned. Server errors keep only the
 * message and drop the code.
 */
package com.za.consultation.poll.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interactive.entity.InteractiveListEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

final class InteractiveGroupsByPageSizeCallback extends BaseResponseHandler<ApiResponse<InteractiveListEntity>> {
    /**
     * The LiveData already returned by the repository; this callback's only output.
     */
    final MutableLiveData data;

    @Override
    public void onSuccess(ApiResponse<InteractiveListEntity> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // The response is checked for null, but response.data is wrapped without a check.
        this.data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String code, String message) {
        // The error code is discarded here, unlike GroupEnterViewCallback and
        // InteractiveSubmitCallback.
        this.data.setValue(Resource.factory.error(message));
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Runs after the base onError handling and sets an error carrying no details.
        this.data.setValue(Resource.factory.error());
    }

    InteractiveGroupsByPageSizeCallback(MutableLiveData data) {
        this.data = data;
    }
}
