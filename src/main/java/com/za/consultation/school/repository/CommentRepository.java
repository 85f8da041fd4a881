/*
 * Serves course comments to callers as LiveData. Each of getCommentList, postComment and
 * getCommentDetail creates a new MutableLiveData, starts a request with no lifecycle binding, and
 * returns the LiveData at once, before any result. The matching callback later sets a Resource on
 * it: success with the payload, error with the server message, or networkError when the request
 * fails. The shared instance and the SchoolService are set up in the static block, so the service
 * exists before any method can be called.
 */
package com.za.consultation.school.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.school.api.SchoolService;
import com.za.consultation.school.model.CourseCommentDetailResponse;
import com.za.consultation.school.model.CourseCommentPage;
import com.za.consultation.school.model.CourseCommentPostResponse;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.ResponseCallback;
import com.talreren.network.ZANetwork;

import kotlin.jvm.internal.Intrinsics;

public final class CommentRepository extends BaseBean {
    /**
     * Built in the static block after schoolService; the private constructor leaves this as the
     * only instance.
     */
    public static final CommentRepository instance;
    private static SchoolService schoolService;

    private CommentRepository() {
    }

    public final MutableLiveData<Resource<CourseCommentPage>> getCommentList(long courseId, int page) {

        // A new LiveData on each call, so two requests never share results; it starts with no
        // value and is filled when the callback runs.
        MutableLiveData data = new MutableLiveData();
        ZANetwork
                .withoutLifecycle()
                .api(schoolService.getCommentList(courseId, page))
                .callback((ResponseCallback) (new CommentListCallback(data)));
        return data;
    }

    public final MutableLiveData<Resource<CourseCommentPostResponse>> postComment(String content, long courseID, String parentCourseCommentID) {
        // Throws at once if content or parentCourseCommentID is null, before any request is sent;
        // courseID is a primitive and needs no check.
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(parentCourseCommentID, "parentCourseCommentID");
        MutableLiveData data = new MutableLiveData();
        ZANetwork
                .withoutLifecycle()
                .api(schoolService.courseComment(content, courseID, parentCourseCommentID))
                .callback((ResponseCallback) (new CommentPostCallback(data)));
        return data;
    }

    public final MutableLiveData<Resource<CourseCommentDetailResponse>> getCommentDetail(long courseCommentID) {
        MutableLiveData data = new MutableLiveData();
        ZANetwork
                .withoutLifecycle()
                .api(schoolService.getCommentDetail(courseCommentID))
                .callback((ResponseCallback) (new CommentDetailCallback(data)));
        return data;
    }

    static {
        SchoolService service = ZANetwork.getService(SchoolService.class);
        // If getService returns null, this throws during class initialisation, so instance is
        // never built without a service.
        Intrinsics.checkExpressionValueIsNotNull(service, "ZANetwork.getService(SchoolService::class.java)");
        schoolService = service;
        instance = new CommentRepository();
    }

    public static final class CommentListCallback extends BaseResponseHandler<ApiResponse<CourseCommentPage>> {

        CommentListCallback(MutableLiveData liveData) {
            this.data = liveData;
        }

        @Override
        public void onSuccess(ApiResponse<CourseCommentPage> response) {
            // Unlike the other two callbacks, this one accepts a null response and reports it as
            // success with null data.
            this.data.setValue(Resource.factory.success(response != null ? response.data : null));
        }

        @Override
        public void onServerError(String err_code, String err_msg) {
            // Only err_msg reaches the LiveData; err_code is not passed on.
            data.setValue(Resource.factory.error(err_msg));
        }

        @Override
        public void onError(Throwable error) {
            super.onError(error);
            // A failed request is reported as networkError with no message, after the base
            // handler's onError has run.
            data.setValue(Resource.factory.networkError());
        }

        /**
         * Each callback writes here with setValue, which LiveData allows only on the main thread.
         */
        final MutableLiveData data;
    }

    public static final class CommentDetailCallback extends BaseResponseHandler<ApiResponse<CourseCommentDetailResponse>> {

        CommentDetailCallback(MutableLiveData liveData) {
            data = liveData;
        }

        @Override
        public void onSuccess(ApiResponse<CourseCommentDetailResponse> response) {
            // A null response throws here, before any value is set on the LiveData.
            Intrinsics.checkParameterIsNotNull(response, "response");
            data.setValue(Resource.factory.success(response.data));
        }

        @Override
        public void onServerError(String err_code, String err_msg) {
            data.setValue(Resource.factory.error(err_msg));
        }

        @Override
        public void onError(Throwable error) {
            super.onError(error);
            data.setValue(Resource.factory.networkError());
        }

        final MutableLiveData data;
    }

    public static final class CommentPostCallback extends BaseResponseHandler<ApiResponse<CourseCommentPostResponse>> {

        CommentPostCallback(MutableLiveData liveData) {
            data = liveData;
        }

        @Override
        public void onSuccess(ApiResponse<CourseCommentPostResponse> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            // A null response throws here, so observers receive no Resource for that post.
            data.setValue(Resource.factory.success(response.data));
        }

        @Override
        public void onServerError(String err_code, String err_msg) {
            // The server's message becomes the error text; err_code is not passed on.
            data.setValue(Resource.factory.error(err_msg));
        }

        @Override
        public void onError(Throwable error) {
            super.onError(error);
            data.setValue(Resource.factory.networkError());
        }

        final MutableLiveData data;
    }
}
