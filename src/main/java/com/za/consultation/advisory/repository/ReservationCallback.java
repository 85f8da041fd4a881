/*
 * Publishes the outcome of a reservation submission as a Resource on its LiveData: the
 * ReservationSubmitVo on success, the message on a server error, and a network-error marker when
 * the request throws.
 */
package com.za.consultation.advisory.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.advisory.order.ReservationSubmitVo;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class ReservationCallback extends BaseResponseHandler<ApiResponse<ReservationSubmitVo>> {

    final MutableLiveData data;

    ReservationCallback(MutableLiveData data) {
        this.data = data;
    }

    /**
     * response.data is wrapped as is, with no null check, so observers must handle an empty body.
     */
    @Override
    public void onSuccess(ApiResponse<ReservationSubmitVo> response) {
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
