package com.za.consultation.fm.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.fm.api.FmService;
import com.za.consultation.fm.entity.LessonsVo;
import com.za.consultation.fm.entity.QualityCourseListVo;
import com.za.consultation.fm.entity.QualityCourseVo;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Singleton through INSTANCE. Each load method starts one request and returns its own LiveData,
 * which stays empty until a callback sets a success or error Resource.
 */
public final class QualityCourseRepository extends BaseBean {
    public static final QualityCourseRepository INSTANCE = new QualityCourseRepository();

    private static FmService service;

    static {
        // Looked up once when the class loads and shared by every call. If the lookup returns
        // null, the check below throws and class initialisation fails.
        Object serviceObject = NetworkManager.getService(FmService.class);
        Intrinsics.checkExpressionValueIsNotNull(serviceObject, "ZANetwork.getService(FmService::class.java)");
        service = (FmService) serviceObject;
    }

    private QualityCourseRepository() {}

    /**
     * 获取精品课列表
     */
    public final MutableLiveData<Resource<QualityCourseListVo>> loadCourseList(int courseType,
                                                                               int pageNum,
                                                                               int pageSize) {
        MutableLiveData<Resource<QualityCourseListVo>> data = new MutableLiveData<>();

        // The callback writes with setValue, which LiveData allows only on the main thread, so the
        // result must be delivered there.
        NetworkManager.newRequest().call(service.getCourseList(courseType, pageNum, pageSize)).enqueue(new CourseListCallback(data));

        return data;
    }

    /**
     * One instance per request. It writes only to the LiveData it was given.
     */
    public static final class CourseListCallback extends BaseResponseHandler<ApiResponse<QualityCourseListVo>> {
        final MutableLiveData<Resource<QualityCourseListVo>> data;

        CourseListCallback(MutableLiveData<Resource<QualityCourseListVo>> data) {
            super();
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<QualityCourseListVo> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            data.setValue(Resource.factory.success(response.data));
        }

        @Override
        public void onServerError(String error, String msg) {
            data.setValue(Resource.factory.error(msg));
        }

        @Override
        public void onError(Throwable t) {
            // Base handling runs first. The error Resource then carries no message or code.
            super.onError(t);
            data.setValue(Resource.factory.error());
        }
    }

    /**
     * 获取精品课程详细
     */
    public final MutableLiveData<Resource<QualityCourseVo>> loadCourse(String supremeCourseID,
                                                                       boolean useCache) {
        // Throws on a null id before any request is built.
        Intrinsics.checkParameterIsNotNull(supremeCourseID, "supremeCourseID");

        MutableLiveData<Resource<QualityCourseVo>> data = new MutableLiveData<>();

        NetworkManager.newRequest().call(service.getCourse(supremeCourseID, useCache)).enqueue(new CourseCallback(data));

        return data;
    }

    public static final class CourseCallback extends BaseResponseHandler<ApiResponse<QualityCourseVo>> {
        final MutableLiveData<Resource<QualityCourseVo>> data;

        CourseCallback(MutableLiveData<Resource<QualityCourseVo>> data) {
            super();
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<QualityCourseVo> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            data.setValue(Resource.factory.success(response.data));
        }

        @Override
        public void onServerError(String error, String msg) {
            // Unlike the other callbacks here, this keeps the server error code alongside the
            // message, so observers can branch on it.
            data.setValue(Resource.factory.error(error, msg));
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            data.setValue(Resource.factory.error());
        }
    }

    /**
     * 获取精品课课程列表
     */
    public final MutableLiveData<Resource<LessonsVo>> loadLessons(String supremeCourseID,
                                                                  int pageNum,
                                                                  int pageSize) {
        Intrinsics.checkParameterIsNotNull(supremeCourseID, "supremeCourseID");

        MutableLiveData<Resource<LessonsVo>> data = new MutableLiveData<>();

        NetworkManager.newRequest().call(service.getLessonsList(supremeCourseID, pageNum, pageSize)).enqueue(new LessonListCallback(data));

        return data;
    }

    public static final class LessonListCallback extends BaseResponseHandler<ApiResponse<LessonsVo>> {
        final MutableLiveData<Resource<LessonsVo>> data;

        LessonListCallback(MutableLiveData<Resource<LessonsVo>> data) {
            super();
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<LessonsVo> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            data.setValue(Resource.factory.success(response.data));
        }

        @Override
        public void onServerError(String error, String msg) {
            data.setValue(Resource.factory.error(msg));
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            data.setValue(Resource.factory.error());
        }
    }


}
