package com.za.consultation.school.presenter;

import com.za.consultation.school.contract.CourseDetailContract.CourseDetailView;
import com.za.consultation.school.api.SchoolService;
import com.za.consultation.school.model.CourseList;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.ZANetwork;

/**
 * Loads a page of courses by type id and page number, and reports it to a CourseDetailView.
 */
public class CourseListPresenter {

    private static final String TAG = "CourseListPresenter";
    private CourseDetailView view;
    private SchoolService service;

    public CourseListPresenter(CourseDetailView view) {
        this.view = view;
        this.service = ZANetwork.getService(SchoolService.class);
    }

    /**
     * isRefresh is not sent with the request; it is only handed back to finishLoading on both
     * success and failure.
     */
    public void loadCourseList(int typeId, int page, boolean isRefresh) {
        ZANetwork.with(view.getLifecycleProvider())
                .api(service.getCourseList(typeId, page))
                .callback(new BaseResponseHandler<ApiResponse<CourseList>>() {
                    @Override
                    public void onSuccess(ApiResponse<CourseList> response) {
                        if (view != null) {
                            // response.data is passed through unchecked, so the view gets whatever
                            // the body held.
                            view.showDetail(response.data);
                            // Loading is finished after showDetail here, and before refresh on
                            // the error path.
                            view.finishLoading(isRefresh);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.finishLoading(isRefresh);
                        }
                        CourseListPresenter.this.notifyError();
                    }
                });
    }

    private void notifyError() {
        if (view != null) {
            // Errors lead to a refresh, not to a network-error view.
            view.refresh();
        }
    }
}
