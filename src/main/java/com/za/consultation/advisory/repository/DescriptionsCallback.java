/*
 * Maps the descriptions request outcome onto the given LiveData as a success Resource holding the
 * body, an error Resource carrying only the server message, or a network-error Resource.
 */
package com.za.consultation.advisory.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.mine.model.DescListEntity;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class DescriptionsCallback extends BaseResponseHandler<ApiResponse<DescListEntity>> {

    final MutableLiveData data;

    DescriptionsCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onSuccess(ApiResponse<DescListEntity> response) {
        data.setValue(Resource.factory.success(response.data));
    }

    /**
     * The server's code is dropped and only the message reaches observers.
     */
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
