/*
 * Requests the list of course types on each loadCourseTypes call, bound to the view's lifecycle
 * provider. It reports the CourseTypeList payload through onCourseTypesLoaded, or a failed request
 * through showNetError.
 */
package com.za.consultation.school.presenter;

import com.za.consultation.school.contract.VideoContract.CourseTypeView;
import com.za.consultation.school.api.SchoolService;
import com.za.consultation.school.model.CourseTypeList;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.ZANetwork;

/**
 * Loads the list of course types and hands it to a CourseTypeView.
 */
public class CourseTypePresenter {

    private static final String TAG = "CourseTypePresenter";
    private CourseTypeView view;
    private SchoolService service;

    public CourseTypePresenter(CourseTypeView view) {
        this.view = view;
        this.service = ZANetwork.getService(SchoolService.class);
    }

    public void loadCourseTypes() {
        // view must be non-null here, because its lifecycle provider is read before the request
        // starts; only the callbacks check for null.
        ZANetwork.with(view.getLifecycleProvider())
                .api(service.getCourseType())
                .callback(new BaseResponseHandler<ApiResponse<CourseTypeList>>() {
                    @Override
                    public void onSuccess(ApiResponse<CourseTypeList> response) {
                        if (view != null) {
                            // The payload is passed on without a null check, so the view may
                            // receive null when the response has no data.
                            view.onCourseTypesLoaded(response.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler's onError runs before the view is told of the failure.
                        super.onError(e);
                        CourseTypePresenter.this.notifyError();
                    }
                });
    }

    private void notifyError() {
        if (view != null) {
            view.showNetError();
        }
    }
}
