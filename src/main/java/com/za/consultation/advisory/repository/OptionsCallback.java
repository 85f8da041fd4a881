/*
 * Delivers the options lookup to its LiveData as a Resource, wrapping the body on success, the
 * message on a server error, and a network error on any other failure.
 */
package com.za.consultation.advisory.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.common.options.OptionsVo;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class OptionsCallback extends BaseResponseHandler<ApiResponse<OptionsVo>> {

    final MutableLiveData data;

    OptionsCallback(MutableLiveData data) {
        this.data = data;
    }

    /**
     * LiveData.setValue must run on the main thread, so this handler relies on being called there.
     */
    @Override
    public void onSuccess(ApiResponse<OptionsVo> response) {
        data.setValue(Resource.factory.success(response.data));
    }

    @Override
    public void onServerError(String code, String message) {
        data.setValue(Resource.factory.error(message));
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        data.setValue(Resource.factory.networkError());
    }
}
