package com.za.consultation.school.contract;

import com.za.consultation.school.model.CourseList;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.frame.view.StateView;

public interface CourseCommentContract {
    /**
     * The teacher's courses arrive as a CourseList, the same type the detail screen uses.
     */
    interface CourseCommentView extends StateView, BaseView {
        void showTeacherCourses(CourseList data);
    }
}
