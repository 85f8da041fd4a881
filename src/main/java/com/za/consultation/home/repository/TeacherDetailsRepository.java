/*
 * Serves as a shared entry point for teacher-detail data. Each getter creates a MutableLiveData,
 * starts an async request through the static TeacherDetailsService and returns the LiveData before
 * the response arrives. One generic callback serves both requests. It posts success with
 * response.data, an error with the server message, or a plain error on transport failure.
 */
package com.za.consultation.home.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.details.api.TeacherDetailsService;
import com.za.consultation.details.teacher.ConsultingServicesEntity;
import com.za.consultation.details.teacher.TeacherRecommendEntity;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

public final class TeacherDetailsRepository extends BaseBean {

    /**
     * Created in field order before the static block sets teacherDetailsService. The empty
     * constructor does not touch the service, so that order has no effect.
     */
    public static final TeacherDetailsRepository INSTANCE = new TeacherDetailsRepository();

    private static TeacherDetailsService teacherDetailsService;

    private TeacherDetailsRepository() {
    }

    /**
     * Generic over the payload type T. The LiveData field is raw, so the Resource type it carries
     * is not checked against the getter's declared type.
     */
    public static final class ConsultingServicesCallback<T> extends BaseResponseHandler<ApiResponse<T>> {
        /**
         * Holds the LiveData that the getter returned, and each response path writes one Resource
         * into it.
         */
        final MutableLiveData liveData;

        ConsultingServicesCallback(MutableLiveData data) {
            super();
            this.liveData = data;
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            liveData.setValue(Resource.Companion.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorMsg) {
            liveData.setValue(Resource.Companion.error(errorMsg));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            liveData.setValue(Resource.Companion.error());
        }
    }

    /** 获取服务 */
    public MutableLiveData<Resource<ConsultingServicesEntity>> getConsultingServices(long teacherId) {
        MutableLiveData<Resource<ConsultingServicesEntity>> data = new MutableLiveData<>();
        NetworkManager.builder()
                .request(teacherDetailsService.getConsultingServices(teacherId))
                .enqueue(new ConsultingServicesCallback(data));
        return data;
    }

    /** 推荐老师 */
    public MutableLiveData<Resource<TeacherRecommendEntity>> getTeacherRecommendList(long optionTypeID) {
        MutableLiveData<Resource<TeacherRecommendEntity>> data = new MutableLiveData<>();
        // optionTypeID is forwarded unchanged, and each call makes a new request and a new
        // LiveData.
        NetworkManager.builder()
                .request(teacherDetailsService.getTeacherRecommendList(optionTypeID))
                .enqueue(new ConsultingServicesCallback<TeacherRecommendEntity>(data));
        return data;
    }

    static {
        // Runs once when the class is initialized, and both getters depend on this service.
        teacherDetailsService = NetworkManager.getService(TeacherDetailsService.class);
    }

}
