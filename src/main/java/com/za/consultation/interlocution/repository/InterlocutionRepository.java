/*
 * A singleton that turns three requests into LiveData of Resource: recommended teachers, the FM
 * course list and the question list. Each method creates a new MutableLiveData and queues the
 * request on NetworkManager.getInstance() without a lifecycle provider, unlike the presenters. It
 * then returns the LiveData before any value is set. A per-request callback later sets success
 * with the response data, businessError with the server message, or networkError, so callers must
 * observe the returned object; nothing is cached between calls.
 */
package com.za.consultation.interlocution.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.details.teacher.TeacherRecommendEntity;
import com.za.consultation.interlocution.api.InterlocutionService;
import com.za.consultation.interlocution.model.ClassifyQuestionFMListEntity;
import com.za.consultation.interlocution.model.InterlocutionQuestionEntity;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

public final class InterlocutionRepository extends BaseBean {

    private InterlocutionRepository() {
    }

    public static final InterlocutionRepository INSTANCE = new InterlocutionRepository();

    // Service interface for network request
    private static InterlocutionService service = NetworkManager.getService(InterlocutionService.class);

    /**
     * Uses setValue rather than postValue, so these callbacks must be invoked on the main thread.
     */
    private static final class TeacherRecommendCallback extends BaseResponseHandler<ApiResponse<TeacherRecommendEntity>> {

        final MutableLiveData<Resource<TeacherRecommendEntity>> data;

        TeacherRecommendCallback(MutableLiveData<Resource<TeacherRecommendEntity>> data) {
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<TeacherRecommendEntity> response) {
            // The response data is wrapped even when it is null.
            data.setValue(Resource.factory.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorMessage) {
            // Only the message is kept; the error code is dropped.
            data.setValue(Resource.factory.businessError(errorMessage));
        }

        @Override
        public void onError(Throwable throwable) {
            // The base handling runs first; the throwable itself is not stored in the resource.
            super.onError(throwable);
            data.setValue(Resource.factory.networkError());
        }
    }

    /**
     * Same success, business-error and network-error mapping as TeacherRecommendCallback, for the
     * FM course list.
     */
    private static final class FmCourseListCallback extends BaseResponseHandler<ApiResponse<ClassifyQuestionFMListEntity>> {

        final MutableLiveData<Resource<ClassifyQuestionFMListEntity>> data;

        FmCourseListCallback(MutableLiveData<Resource<ClassifyQuestionFMListEntity>> data) {
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<ClassifyQuestionFMListEntity> response) {
            data.setValue(Resource.factory.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorMessage) {
            data.setValue(Resource.factory.businessError(errorMessage));
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            data.setValue(Resource.factory.networkError());
        }
    }

    /**
     * Same mapping again, for the question list.
     */
    private static final class QuestionListCallback extends BaseResponseHandler<ApiResponse<InterlocutionQuestionEntity>> {

        final MutableLiveData<Resource<InterlocutionQuestionEntity>> data;

        QuestionListCallback(MutableLiveData<Resource<InterlocutionQuestionEntity>> data) {
            this.data = data;
        }

        @Override
        public void onSuccess(ApiResponse<InterlocutionQuestionEntity> response) {
            data.setValue(Resource.factory.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorMessage) {
            data.setValue(Resource.factory.businessError(errorMessage));
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            data.setValue(Resource.factory.networkError());
        }
    }

    /**
     * 推荐老师列表
     */
    public final MutableLiveData<Resource<TeacherRecommendEntity>> requestTeacherRecommendList(long userId, int status) {
        // A new LiveData per call, so each caller observes only its own request.
        MutableLiveData<Resource<TeacherRecommendEntity>> data = new MutableLiveData<>();
        NetworkManager.getInstance().request(service.requestTeacherRecommendList(userId, status))
                .enqueue(new TeacherRecommendCallback(data));
        return data;
    }

    /**
     * 获取FM课程列表
     */
    public final MutableLiveData<Resource<ClassifyQuestionFMListEntity>> fetchFmCourseList(
            int courseID,
            Integer liveType,
            int pageIndex,
            int pageSize) {
        // liveType is boxed and may be null; it is passed to the service as is.
        MutableLiveData<Resource<ClassifyQuestionFMListEntity>> data = new MutableLiveData<>();
        NetworkManager.getInstance()
                .request(service.getFMCourseList(courseID, liveType, pageIndex, pageSize))
                .enqueue(new FmCourseListCallback(data));
        return data;
    }

    /**
     * Same request as QuestionListPresenter.loadQuestionList, but the result arrives as a Resource
     * in LiveData instead of through a view.
     */
    public final MutableLiveData<Resource<InterlocutionQuestionEntity>> fetchQuestionList(int pageIndex, int pageSize, long typeId) {
        MutableLiveData<Resource<InterlocutionQuestionEntity>> data = new MutableLiveData<>();
        NetworkManager.getInstance()
                .request(service.getQuestionList(pageIndex, pageSize, typeId))
                .enqueue(new QuestionListCallback(data));
        return data;
    }
}
