/*
 * Singleton that exposes the integral endpoints as LiveData. Each public method creates a fresh
 * MutableLiveData and enqueues the request through NetworkManager with a callback that holds that
 * LiveData, then returns the LiveData at once. When the request finishes, the callback sets a
 * success Resource carrying response.data, an error Resource with the server message, or an error
 * Resource with no message if an exception is thrown. All calls share one IntegralService created
 * when the class loads. Each call is an independent request with its own LiveData, so callers must
 * observe the object returned by that call.
 */
package com.za.consultation.integral.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.integral.api.IntegralService;
import com.za.consultation.integral.entity.IntegralBillListEntity;
import com.za.consultation.integral.entity.IntegralDetailEntity;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

public final class IntegralRepository extends BaseBean {
    /**
     * The only instance, created eagerly; the private constructor keeps other code from making
     * another.
     */
    public static final IntegralRepository INSTANCE = new IntegralRepository();

    private static IntegralService service;
    private IntegralRepository() {}


    static {
        // Runs once at class load, so every request goes through the same service proxy.
        service = NetworkManager.getService(IntegralService.class);
    }

    /**
     * 积分信息
     */
    public final MutableLiveData<Resource<IntegralDetailEntity>> fetchIntegralDetail() {
        // Callbacks fill this with setValue, which LiveData accepts only on the main thread, so
        // NetworkManager must deliver results there.
        final MutableLiveData data = new MutableLiveData<>();
        NetworkManager.getInstance().request(service.integralDetail())
                .enqueue(new IntegralDetailCallback(data));
        // Returned before the response arrives, so its value stays null until a callback fires.
        return data;
    }

    /**
     * 积分签到
     */
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> signIn() {
        final MutableLiveData data = new MutableLiveData<>();
        NetworkManager.getInstance().request(service.integralSignIn())
                .enqueue(new SignInCallback(data));
        return data;
    }

    /**
     * 领取积分
     */
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> fetchIntegral(int integralType) {
        final MutableLiveData data = new MutableLiveData<>();
        NetworkManager.getInstance().request(service.getIntegral(integralType))
                .enqueue(new GetIntegralCallback(data));
        return data;
    }


    /**
     * 积分流水列表查询
     */
    public final MutableLiveData<Resource<IntegralBillListEntity>> fetchBillList(int incomeType, int page, int pageSize) {
        final MutableLiveData data = new MutableLiveData<>();
        // The arguments are posted as form fields; fetchBillList(1, 2, 20) sends incomeType=1,
        // page=2 and pageSize=20.
        NetworkManager.getInstance().request(service.integralBillList(incomeType, page, pageSize))
                .enqueue(new BillListCallback(data));
        return data;
    }


    /**
     * 积分信息接口回调
     */
    static final class IntegralDetailCallback extends BaseResponseHandler<ApiResponse<IntegralDetailEntity>> {
        /**
         * The LiveData returned to the caller; this callback is the only code that sets its value.
         */
        final MutableLiveData data;

        IntegralDetailCallback(MutableLiveData data) {
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<IntegralDetailEntity> response) {
            // response.data is wrapped as it is, so a success Resource can still carry null data.
            data.setValue(Resource.Companion.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorMsg) {
            // The error code is dropped, and only the message reaches observers.
            data.setValue(Resource.Companion.error(errorMsg));
        }

        @Override
        public void onError(Throwable e) {
            // The base handling runs first, and then observers receive an error that has no
            // message.
            super.onError(e);
            data.setValue(Resource.Companion.error());
        }
    }

    /**
     *  签到接口回调
     */
    static final class SignInCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {
        /**
         * Same pattern as IntegralDetailCallback, with a bare BaseResponse as the payload.
         */
        final MutableLiveData data;

        SignInCallback(MutableLiveData data) {
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<ApiResponse.BaseResponse> response) {
            data.setValue(Resource.Companion.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorMsg) {
            data.setValue(Resource.Companion.error(errorMsg));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            data.setValue(Resource.Companion.error());
        }
    }

    /**
     * 获取积分接口回调
     */
    static final class GetIntegralCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {
        /**
         * Identical in behaviour to SignInCallback; it is kept separate for the claim request.
         */
        final MutableLiveData data;

        GetIntegralCallback(MutableLiveData data) {
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<ApiResponse.BaseResponse> response) {
            data.setValue(Resource.Companion.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorMsg) {
            data.setValue(Resource.Companion.error(errorMsg));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            data.setValue(Resource.Companion.error());
        }
    }

    /**
     *  积分账单列表分页接口
     */
    static final class BillListCallback extends BaseResponseHandler<ApiResponse<IntegralBillListEntity>> {
        /**
         * Feeds IntegralBillInComeListFragment through the view model; an onServerError message
         * becomes that screen's toast.
         */
        final MutableLiveData data;

        BillListCallback(MutableLiveData data) {
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<IntegralBillListEntity> response) {
            data.setValue(Resource.Companion.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorMsg) {
            data.setValue(Resource.Companion.error(errorMsg));
        }

        @Override
        public void onError(Throwable e) {
            // Observers receive an error with no message after the base handler has processed the
            // exception.
            super.onError(e);
            data.setValue(Resource.Companion.error());
        }
    }


}
