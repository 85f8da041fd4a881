/*
 * Declares the callback a course-type screen receives with its loaded CourseTypeList, along with
 * StateView and BaseView behaviour.
 */
package com.za.consultation.school.contract;

import com.za.consultation.school.model.CourseTypeList;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.frame.view.StateView;

public interface VideoContract {
    interface CourseTypeView extends StateView, BaseView {
        void onCourseTypesLoaded(CourseTypeList data);
    }
}
