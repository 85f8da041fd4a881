/*
 * Reports one test-paper request through the LiveData the repository created, mapping success,
 * server error and failure to success, error and network-error resources.
 */
package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.home.entity.TestPaperEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class TestPaperCallback extends BaseResponseHandler<ApiResponse<TestPaperEntity>> {
    TestPaperCallback(final MutableLiveData liveData) {
        super();
        data = liveData;
    }

    @Override
    public void onSuccess(ApiResponse<TestPaperEntity> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // response.data is passed on as is; a missing paper still counts as success.
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        data.setValue(Resource.factory.error(errorMessage));
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        // Every throwable, whatever its kind, yields the same network-error resource after the
        // base handler runs.
        data.setValue(Resource.factory.networkError());
    }

    final MutableLiveData data;
}
