/*
 * Loads an exclusive package's details and its paged course list, and submits a payment request
 * for a package. Each call returns a new LiveData of Resource that the matching callback fills in
 * later. The two loaders use the package service resolved once in the static block, while payment
 * looks up the common service on every call. Payment also reports to a caller-supplied
 * PayResultListener, passing the same LiveData with a string code: "0" on success, the server's
 * code on a server error, "-1" on any other failure. In each case the LiveData value is set before
 * the listener runs.
 */
package com.za.consultation.fm.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.common.api.CommonService;
import com.za.consultation.supremepackage.course.SupremeCourseList;
import com.za.consultation.supremepackage.course.SupremePackageResult;
import com.za.consultation.supremepackage.api.SupremePackageService;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

import kotlin.jvm.internal.Intrinsics;

public final class SupremePackageRepository extends BaseBean {
    public static final SupremePackageRepository INSTANCE = new SupremePackageRepository();

    private static SupremePackageService service;

    static {
        // Resolved once; if the network layer returns null, the Kotlin check throws and class
        // initialisation fails.
        SupremePackageService serviceObject = NetworkManager.getService(SupremePackageService.class);
        Intrinsics.checkExpressionValueIsNotNull(serviceObject, "ZANetwork.getService(Sup\u2026ckageService::class.java)");
        service = serviceObject;
    }

    private SupremePackageRepository() {}

    /**
     * 获取尊享套餐详细
     *
     * @param supremePackageId 尊享套餐id
     */
    public final MutableLiveData<Resource<SupremePackageResult>> loadSupremePackage(long supremePackageId) {
        // The id is a primitive long, so no null check is needed, unlike the string id used for
        // payment.
        MutableLiveData<Resource<SupremePackageResult>> data = new MutableLiveData<>();

        NetworkManager.newRequest()
                .call(service.supremePackage(supremePackageId))
                .enqueue(new SupremePackageCallback(data));

        return data;
    }

    public static final class SupremePackageCallback extends BaseResponseHandler<ApiResponse<SupremePackageResult>> {
        final MutableLiveData<Resource<SupremePackageResult>> data;

        SupremePackageCallback(MutableLiveData<Resource<SupremePackageResult>> data) {
            super();
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<SupremePackageResult> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            // setValue must run on the main thread, so this relies on enqueue delivering callbacks
            // there.
            data.setValue(Resource.factory.success(response.data));
        }


        @Override
        public void onServerError(String error, String msg) {
            // Only the message survives; the server's code is dropped for the package details.
            data.setValue(Resource.factory.error(msg));
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            data.setValue(Resource.factory.error());
        }
    }

    /**
     * 获取尊享套餐详细课程列表
     *
     * @param supremePackageId 尊享套餐id
     * @param pageNum          页码
     * @param pageSize         每页大小
     */
    public final MutableLiveData<Resource<SupremeCourseList>> loadSupremePackageCourses(long supremePackageId,
                                                                                        int pageNum,
                                                                                        int pageSize) {
        MutableLiveData<Resource<SupremeCourseList>> data = new MutableLiveData<>();

        // pageNum and pageSize go to the server unchanged; no range check is done here.
        NetworkManager.newRequest().call(service.supremePackageCourses(supremePackageId, pageNum, pageSize)).enqueue(new SupremePackageCoursesCallback(data));

        return data;
    }

    public static final class SupremePackageCoursesCallback extends BaseResponseHandler<ApiResponse<SupremeCourseList>> {
        final MutableLiveData<Resource<SupremeCourseList>> data;

        SupremePackageCoursesCallback(MutableLiveData<Resource<SupremeCourseList>> data) {
            super();
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<SupremeCourseList> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            data.setValue(Resource.factory.success(response.data));
        }

        @Override
        public void onServerError(String error, String msg) {
            // As with the details, only the message reaches observers of the course list.
            data.setValue(Resource.factory.error(msg));
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            data.setValue(Resource.factory.error());
        }
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> payForSupremePackage(String supremePackageID,
                                                                                          PayResultListener<ApiResponse.BaseResponse> listener) {
        // Both arguments are required; these checks throw before any request is made.
        Intrinsics.checkParameterIsNotNull(supremePackageID, "supremePackageID");
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        MutableLiveData<Resource<ApiResponse.BaseResponse>> data = new MutableLiveData<>();

        NetworkManager.newRequest()
                .call(NetworkManager.getService(CommonService.class).toPay(2, supremePackageID))
                .enqueue(new PayCallback(data, listener));

        // The returned LiveData and the listener report the same outcome, so a caller may use
        // either one.
        return data;

    }

    public static final class PayCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {
        final MutableLiveData<Resource<ApiResponse.BaseResponse>> data;
        final PayResultListener<ApiResponse.BaseResponse> listener;

        PayCallback(MutableLiveData<Resource<ApiResponse.BaseResponse>> data,
                    PayResultListener<ApiResponse.BaseResponse> listener) {
            super();
            this.data = data;
            this.listener = listener;
        }

        @Override
        public void onSuccess(ApiResponse<ApiResponse.BaseResponse> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            // The value is set before the listener runs, so a listener reading data.getValue()
            // sees this success.
            data.setValue(Resource.factory.success(response.data));

            if (listener != null) {
                // The listener gets the same LiveData instance the caller holds, so its current
                // value and the code always agree.
                listener.onResult(data, "0");
            }

        }


        @Override
        public void onServerError(String error, String msg) {
            data.setValue(Resource.factory.error(msg));

            if (listener != null) {
                // The server's code is passed through unchanged, while the LiveData keeps only the
                // message. The listener is therefore the only place that sees the code.
                listener.onResult(data, error);
            }

        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            data.setValue(Resource.factory.error());

            if (listener != null) {
                // The fixed code "-1" marks failures outside the server's reply, which cannot be
                // confused with the server codes that arrive through onServerError.
                listener.onResult(data, "-1");
            }

        }
    }

    /**
     * Receives payment outcomes. data is the LiveData returned by payForSupremePackage, and it
     * already holds the matching Resource when onResult is called.
     */
    public interface PayResultListener<T> {
        /**
         * errorCode
         * 0 支付请求成功，
         * -1 请求异常，
         * 其它 服务端返回的错误码
         */
        void onResult(MutableLiveData<Resource<T>> data, String errorCode);
    }
}
