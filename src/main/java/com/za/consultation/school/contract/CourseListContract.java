package com.za.consultation.school.contract;

import com.za.consultation.school.model.Course;
import com.za.consultation.school.model.CourseDetail;
import com.za.consultation.school.model.CourseItem;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.frame.view.StateView;

import java.util.List;

public interface CourseListContract {
    interface CourseListView extends StateView, BaseView {
        /**
         * The flag tells the view the detail was loaded again for a screen already showing it.
         */
        void showCourse(CourseDetail courseDetail, boolean isReload);

        void hideLoading();
    }

    /**
     * Element types differ: getCourses returns CourseItem, while addOtherCourses
     * takes Course.
     */
    interface CourseListModel {
        List<CourseItem> getCourses();

        Course getCurrentCourse();

        void addOtherCourses(List<Course> courses);

        void setCourse(CourseDetail courseDetail);
    }
}
