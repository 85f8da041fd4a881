/*
 * Runs keyword searches over an information-flow list and batch-fetches selectable options by
 * type, returning each result through a fresh LiveData of Resource. Both public methods share one
 * service created in the static block, enqueue a single request and return the LiveData
 * immediately. A dedicated callback class per request then sets one of three values: a success
 * holding the response data, an error holding the server message, or an empty error on a failure.
 * The two callback classes differ only in the entity type they carry.
 */
package com.za.consultation.fm.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.fm.api.FmService;
import com.za.consultation.fm.entity.BatchGetOptionsEntity;
import com.za.consultation.fm.entity.SearchResultListEntity;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

import kotlin.jvm.internal.Intrinsics;

public final class SearchOptionsRepository extends BaseBean {
    public static final SearchOptionsRepository INSTANCE = new SearchOptionsRepository();

    private static FmService service;

    static {
        // Built once at class initialisation. If no service comes back, the Kotlin null check
        // throws and initialisation fails, instead of the failure surfacing on the first request.
        FmService serviceObject = NetworkManager.getService(FmService.class);
        Intrinsics.checkExpressionValueIsNotNull(serviceObject, "ZANetwork.getService(FmService::class.java)");
        service = serviceObject;
    }

    private SearchOptionsRepository() {}

    /**
     * 带关键字搜索的信息流列表
     */
    public final MutableLiveData<Resource<SearchResultListEntity>> searchInfoFlow(String infoFlowId, int pageNum, String keyWorld) {
        // Only the keyword is null-checked here; infoFlowId is handed to the service without a
        // check.
        Intrinsics.checkParameterIsNotNull(keyWorld, "keyWorld");

        MutableLiveData<Resource<SearchResultListEntity>> data = new MutableLiveData<>();

        NetworkManager.newRequest()
                .call(service.infoFlowWithSearch(infoFlowId, pageNum, keyWorld))
                .enqueue(new InfoFlowCallback(data));

        // The LiveData is still empty when returned; it is filled only when the enqueued call
        // completes.
        return data;
    }

    /**
     * Each instance is bound to the one LiveData created for its request, so concurrent searches
     * never overwrite each other's results.
     */
    public static final class InfoFlowCallback extends BaseResponseHandler<ApiResponse<SearchResultListEntity>> {
        final MutableLiveData<Resource<SearchResultListEntity>> data;

        InfoFlowCallback(MutableLiveData<Resource<SearchResultListEntity>> data) {
            super();
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<SearchResultListEntity> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            // setValue must run on the main thread, so this relies on enqueue delivering callbacks
            // there.
            data.setValue(Resource.factory.success(response.data));
        }

        @Override
        public void onServerError(String error, String msg) {
            // The server error code is discarded, so observers can branch only on the message
            // text.
            data.setValue(Resource.factory.error(msg));
        }

        @Override
        public void onError(Throwable t) {
            // The base handler's own handling runs before the error Resource is set; that Resource
            // carries no message.
            super.onError(t);
            data.setValue(Resource.factory.error());
        }
    }

    /**
     * 根据类型 获取选项
     */
    public final MutableLiveData<Resource<BatchGetOptionsEntity>> loadOptions(String optionTypes) {
        // optionTypes is a single string passed to the batch call as it is, and only null is
        // rejected.
        Intrinsics.checkParameterIsNotNull(optionTypes, "optionTypes");

        MutableLiveData<Resource<BatchGetOptionsEntity>> data = new MutableLiveData<>();

        NetworkManager.newRequest()
                .call(service.batchGetOptions(optionTypes))
                .enqueue(new OptionsCallback(data));

        return data;
    }

    public static final class OptionsCallback extends BaseResponseHandler<ApiResponse<BatchGetOptionsEntity>> {
        final MutableLiveData<Resource<BatchGetOptionsEntity>> data;

        OptionsCallback(MutableLiveData<Resource<BatchGetOptionsEntity>> data) {
            super();
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<BatchGetOptionsEntity> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            data.setValue(Resource.factory.success(response.data));
        }

        @Override
        public void onServerError(String error, String msg) {
            // As with the search, the server code is dropped and only the message reaches
            // observers.
            data.setValue(Resource.factory.error(msg));
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            data.setValue(Resource.factory.error());
        }
    }
}
