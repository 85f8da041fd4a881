/*
 * Singleton repository for the two PourOutService requests: the consultant list and the deposit
 * descriptions. Each load method creates a fresh MutableLiveData, sends the matching service call
 * through the shared request manager and passes the LiveData to its own callback class, which
 * later stores a success or error Resource in it. The service proxy is fetched once in the static
 * block. Both callbacks map results the same way: the payload on success, the server's error text
 * on a server error, and an error with no message after a thrown failure.
 */
package com.za.consultation.alizm.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.alizm.api.PourOutService;
import com.za.consultation.alizm.entity.PourOutTeacherListEntity;
import com.za.consultation.mine.model.DescListEntity;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.ZANetwork;

/**
 * 吐槽相关，存储接口数据
 */
public final class PourOutRepository extends BaseBean {

    private static PourOutService service;

    private PourOutRepository() {
    }

    public static final PourOutRepository instance = new PourOutRepository();

    static {
        service = ZANetwork.getService(PourOutService.class);
    }

    /**
     * Returns at once; the value is set only when the request finishes, so observers see nothing
     * before then.
     */
    public final MutableLiveData<Resource<PourOutTeacherListEntity>> loadPourOutTeachers() {
        final MutableLiveData<Resource<PourOutTeacherListEntity>> liveData = new MutableLiveData<>();
        ZANetwork.getRequestManager()
                .request(service.getPourOutTeacher())
                .execute(new PourOutTeacherCallback(liveData));
        return liveData;
    }

    static final class PourOutTeacherCallback extends BaseResponseHandler<ApiResponse<PourOutTeacherListEntity>> {
        /**
         * Raw LiveData lets setValue accept any Resource; hence the unchecked suppression on
         * onSuccess.
         */
        final MutableLiveData liveData;

        PourOutTeacherCallback(MutableLiveData liveData) {
            this.liveData = liveData;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(ApiResponse<PourOutTeacherListEntity> response) {
            liveData.setValue(Resource.factory.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorInfo) {
            // errorCode is not passed on; only errorInfo reaches observers.
            liveData.setValue(Resource.factory.error(errorInfo));
        }

        @Override
        public void onError(Throwable throwable) {
            // Lets the base handler process the throwable before the error is published.
            super.onError(throwable);
            liveData.setValue(Resource.factory.error());
        }
    }

    /**
     * consultingType is sent as the form field consultingServiceType in the POST body.
     */
    public final MutableLiveData<Resource<DescListEntity>> loadDepositDescriptions(int consultingType) {
        final MutableLiveData<Resource<DescListEntity>> liveData = new MutableLiveData<>();
        ZANetwork.getRequestManager()
                .request(service.getDepositDescriptions(consultingType))
                .execute(new PourOutDescriptionCallback(liveData));
        return liveData;
    }

    static final class PourOutDescriptionCallback extends BaseResponseHandler<ApiResponse<DescListEntity>> {
        final MutableLiveData liveData;

        PourOutDescriptionCallback(MutableLiveData liveData) {
            this.liveData = liveData;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(ApiResponse<DescListEntity> response) {
            liveData.setValue(Resource.factory.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorInfo) {
            liveData.setValue(Resource.factory.error(errorInfo));
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            liveData.setValue(Resource.factory.error());
        }
    }

}
