/*
 * Loads premium course data (a paged course list, one course's details and a course's paged
 * lessons) and returns each result as a LiveData of Resource. Each public method creates a fresh
 * MutableLiveData, enqueues one call on the shared service built in the static block, and returns
 * the LiveData at once, before any response arrives. A per-request ResourceCallback later sets a
 * success or error Resource on that LiveData, so callers must observe it to get the result.
 */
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

public final class QualityCourseRepository extends BaseBean {
    public static final QualityCourseRepository INSTANCE = new QualityCourseRepository();

    private static FmService service;

    static {
        // Resolved once when the class is initialised. The Kotlin null check throws if the network
        // layer returns null, so class initialisation fails and later methods can use service
        // without checking it.
        FmService serviceObject = NetworkManager.getService(FmService.class);
        Intrinsics.checkExpressionValueIsNotNull(serviceObject, "ZANetwork.getService(FmService::class.java)");
        service = serviceObject;
    }

    private QualityCourseRepository() {}

    /**
     * 获取精品课列表
     */
    public final MutableLiveData<Resource<QualityCourseListVo>> loadCourseList(int courseType,
                                                                               int pageNum,
                                                                               int pageSize) {
        MutableLiveData<Resource<QualityCourseListVo>> data = new MutableLiveData<>();

        // The false flag means a server error on the list yields only the message, and the
        // server's code is dropped.
        NetworkManager.newRequest().call(service.getCourseList(courseType, pageNum, pageSize)).enqueue(new ResourceCallback<>(data, false));

        return data;
    }

    /**
     * 获取精品课程详细
     */
    public final MutableLiveData<Resource<QualityCourseVo>> loadCourse(String supremeCourseID,
                                                                       boolean useCache) {
        Intrinsics.checkParameterIsNotNull(supremeCourseID, "supremeCourseID");

        MutableLiveData<Resource<QualityCourseVo>> data = new MutableLiveData<>();

        // useCache is passed straight to the service. The true flag makes server errors carry both
        // the code and the message.
        NetworkManager.newRequest().call(service.getCourse(supremeCourseID, useCache)).enqueue(new ResourceCallback<>(data, true));

        return data;
    }

    /**
     * 获取精品课课程列表
     */
    public final MutableLiveData<Resource<LessonsVo>> loadLessons(String supremeCourseID,
                                                                  int pageNum,
                                                                  int pageSize) {
        Intrinsics.checkParameterIsNotNull(supremeCourseID, "supremeCourseID");

        MutableLiveData<Resource<LessonsVo>> data = new MutableLiveData<>();

        NetworkManager.newRequest().call(service.getLessonsList(supremeCourseID, pageNum, pageSize)).enqueue(new ResourceCallback<>(data, false));

        return data;
    }

    /**
     * One instance per request. It writes only to the LiveData it was given; the course details keep the server
     * error code alongside the message, so observers can branch on it.
     */
    private static final class ResourceCallback<T> extends BaseResponseHandler<ApiResponse<T>> {
        final MutableLiveData<Resource<T>> data;
        final boolean keepErrorCode;

        ResourceCallback(MutableLiveData<Resource<T>> data, boolean keepErrorCode) {
            super();
            this.data = data;
            this.keepErrorCode = keepErrorCode;
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            // The check covers only the response object; response.data is stored as it is.
            Intrinsics.checkParameterIsNotNull(response, "response");
            // setValue must run on the main thread, so this relies on enqueue delivering callbacks
            // there.
            data.setValue(Resource.factory.success(response.data));
        }

        @Override
        public void onServerError(String error, String msg) {
            // Example: a server error with a code and a message produces error(code, msg) for
            // loadCourse, but error(msg) for loadCourseList and loadLessons.
            data.setValue(keepErrorCode ? Resource.factory.error(error, msg) : Resource.factory.error(msg));
        }

        @Override
        public void onError(Throwable t) {
            // The base handler runs first, then the LiveData gets an error Resource with neither a
            // message nor a code.
            super.onError(t);
            data.setValue(Resource.factory.error());
        }
    }
}
