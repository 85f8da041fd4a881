/*
 * Turns the outcome of a comment submission into a Resource on the LiveData it was built with: the
 * response body on success, the server message on a server error, and a network-error marker on
 * any other failure.
 */
package com.za.consultation.advisory.repository;

import androidx.lifecycle.MutableLiveData;

import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class CommentCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {

    final MutableLiveData data;

    CommentCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> response) {
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String code, String message) {
        data.setValue(Resource.factory.error(message));
    }

    @Override
    public void onError(Throwable e) {
        // Base handling runs before the LiveData update.
        super.onError(e);
        data.setValue(Resource.factory.networkError());
    }
}
