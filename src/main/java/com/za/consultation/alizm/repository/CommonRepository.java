/*
 * Singleton repository that turns the common-options request into LiveData. loadCommonOptions
 * makes a new MutableLiveData, sends service.commonOptions(which) through the shared request
 * manager and hands the LiveData to a CommonCallback, which later writes a success or error
 * Resource into it. The service proxy is created once in the static block and shared by every
 * call.
 */
package com.za.consultation.alizm.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.common.api.CommonService;
import com.za.consultation.common.options.OptionsListEntity;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.ZANetwork;

/**
 * 公共接口数据 存储仓库
 */
public final class CommonRepository extends BaseBean {

    private static CommonService service;

    private CommonRepository() {
    }

    public static final CommonRepository instance = new CommonRepository();

    static {
        service = ZANetwork.getService(CommonService.class);
    }

    /**
     * A new LiveData is returned per call, so each caller observes only the result of its own
     * request.
     */
    public final MutableLiveData<Resource<OptionsListEntity>> loadCommonOptions(int which) {
        final MutableLiveData<Resource<OptionsListEntity>> liveData = new MutableLiveData<>();
        ZANetwork.getRequestManager()
                .request(service.commonOptions(which))
                .execute(new CommonCallback(liveData));
        return liveData;
    }

    static final class CommonCallback extends BaseResponseHandler<ApiResponse<OptionsListEntity>> {
        /**
         * Held as a raw type, which is why onSuccess needs the unchecked suppression.
         */
        final MutableLiveData liveData;

        CommonCallback(MutableLiveData liveData) {
            this.liveData = liveData;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(ApiResponse<OptionsListEntity> response) {
            liveData.setValue(Resource.factory.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorInfo) {
            // errorCode is dropped; observers only receive errorInfo as the message.
            liveData.setValue(Resource.factory.error(errorInfo));
        }

        @Override
        public void onError(Throwable throwable) {
            // The base handler processes the throwable first, then an error Resource with no
            // message is published.
            super.onError(throwable);
            liveData.setValue(Resource.factory.error());
        }
    }
}
