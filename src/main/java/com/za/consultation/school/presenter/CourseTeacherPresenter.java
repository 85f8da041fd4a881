/*
 * Requests the courses for a course id and a teacher id, bound to the view's lifecycle provider,
 * and passes the returned CourseList to the view. A failed request calls showNetError instead.
 * Nothing is cached, so each loadTeacherList call makes a new request.
 */
package com.za.consultation.school.presenter;

import com.za.consultation.school.contract.CourseCommentContract.CourseCommentView;
import com.za.consultation.school.api.SchoolService;
import com.za.consultation.school.model.CourseList;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.ZANetwork;

/**
 * Loads a course list for a course and teacher, and passes it to the view's showTeacherCourses.
 */
public class CourseTeacherPresenter {

    private static final String TAG = "CourseTeacherPresenter";
    private CourseCommentView view;
    private SchoolService service;

    public CourseTeacherPresenter(CourseCommentView view) {
        this.view = view;
        this.service = ZANetwork.getService(SchoolService.class);
    }

    public void loadTeacherList(long courseId, long teacherId) {
        // view is read here before any null check, so it must be non-null when this is called; the
        // later checks guard only the callbacks.
        ZANetwork.with(view.getLifecycleProvider())
                .api(service.getCourseTeacherList(courseId, teacherId))
                .callback(new BaseResponseHandler<ApiResponse<CourseList>>() {
                    @Override
                    public void onSuccess(ApiResponse<CourseList> response) {
                        if (view != null) {
                            // response.data is passed on without a null check, so the view may
                            // receive null.
                            view.showTeacherCourses(response.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler's onError runs first, then the view is told through
                        // notifyError.
                        super.onError(e);
                        CourseTeacherPresenter.this.notifyError();
                    }
                });
    }

    private void notifyError() {
        if (view != null) {
            view.showNetError();
        }
    }
}
