/*
 * Fetches one course's detail and keeps it in a CourseDetailItems model for a CourseListView.
 * loadCourseDetail sends the request bound to the view's lifecycle provider. On success the model
 * is updated before view.showCourse is called, so the view can read getCourseItems and getCourse
 * from it; on failure the view gets showNetError. addOtherCourses appends to the same model, so
 * those rows share one list with the detail rows.
 */
package com.za.consultation.school.presenter;

import com.za.consultation.school.contract.CourseListContract.CourseListModel;
import com.za.consultation.school.contract.CourseListContract.CourseListView;
import com.za.consultation.school.api.SchoolService;
import com.za.consultation.school.model.Course;
import com.za.consultation.school.model.CourseDetail;
import com.za.consultation.school.model.CourseDetailItems;
import com.za.consultation.school.model.CourseItem;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.ZANetwork;

import java.util.List;

/**
 * Loads one course's detail; the model field holds the CourseDetailItems rows.
 */
public class CourseDetailPresenter {

    private static final String TAG = "CourseDetailPresenter";
    private CourseListModel model;
    private CourseListView view;
    private SchoolService service;

    public CourseDetailPresenter(CourseListView view, long courseId) {
        this.view = view;
        this.service = ZANetwork.getService(SchoolService.class);
        // The id given here goes into the model, while loadCourseDetail requests whatever id it is
        // passed; the two are not checked against each other.
        model = new CourseDetailItems(courseId);
    }

    /**
     * isReload is only passed through to showCourse. view must be non-null here, since the request
     * is bound to its lifecycle provider.
     */
    public void loadCourseDetail(long courseId, boolean isReload) {
        ZANetwork.with(view.getLifecycleProvider())
                .api(service.getCourseDetail(courseId))
                .callback(new BaseResponseHandler<ApiResponse<CourseDetail>>() {
                    @Override
                    public void onSuccess(ApiResponse<CourseDetail> response) {
                        // A null response or payload only hides loading: the model keeps its
                        // earlier rows and showCourse is not called.
                        if (response == null || response.data == null) {
                            view.hideLoading();
                            return;
                        }
                        CourseDetail data = response.data;
                        // The model is filled before the view is told, so showCourse can read the
                        // fresh rows through getCourseItems.
                        model.setCourse(data);
                        view.showCourse(response.data, isReload);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler's onError runs before the view is told of the failure.
                        super.onError(e);
                        CourseDetailPresenter.this.notifyError();
                    }
                });
    }

    /**
     * Returns the model's live list, which later setCourse or addOtherCourses calls clear and
     * refill in place.
     */
    public List<CourseItem> getCourseItems() {
        return model.getCourses();
    }


    public void addOtherCourses(List<Course> list) {
        if (model != null) {
            model.addOtherCourses(list);
        }
    }

    public Course getCourse() {
        return model.getCurrentCourse();
    }

    private void notifyError() {
        if (view != null) {
            view.showNetError();
        }
    }
}
