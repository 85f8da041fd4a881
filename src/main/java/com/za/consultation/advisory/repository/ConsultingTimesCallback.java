/*
 * Publishes the consulting-times result as a Resource on the supplied LiveData: the response data
 * on success, the server's message on a server error, and a network-error marker on any thrown
 * failure.
 */
package com.za.consultation.advisory.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.advisory.order.ConsultingTimesVo;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;

public final class ConsultingTimesCallback extends BaseResponseHandler<ApiResponse<ConsultingTimesVo>> {

    /**
     * Raw type, so nothing checks that the caller passed a LiveData of
     * Resource<ConsultingTimesVo>; the repository must match it.
     */
    final MutableLiveData data;

    ConsultingTimesCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onSuccess(ApiResponse<ConsultingTimesVo> response) {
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
