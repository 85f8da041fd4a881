package com.za.consultation.school.contract;

import com.za.consultation.school.model.CourseList;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.frame.view.StateView;

public interface CourseDetailContract {
    /**
     * refresh and finishLoading let the presenter update the screen without a full showDetail.
     */
    interface CourseDetailView extends StateView, BaseView {
        void showDetail(CourseList data);

        void refresh();

        void finishLoading(boolean isRefresh);
    }
}
