package com.za.consultation.details.contract;

import com.za.consultation.details.teacher.CaseListEntity;
import com.za.consultation.details.teacher.TeacherDetailEntity;
import com.za.consultation.details.teacher.TeacherLiveRadioEntity;
import com.talreren.base.frame.view.BaseView;

/**
 * Teacher profile: details, success cases and live radios, each handed to the view as it arrives.
 */
public interface DetailContract {

    interface DetailListener {

        void notifyInfo(TeacherDetailEntity entity);
    }

    interface DetailView extends BaseView {

        void showInfo(TeacherDetailEntity entity);

        void showCases(CaseListEntity cases);

        void showLiveRadios(TeacherLiveRadioEntity radios);

        void showTitle(String title);

        void showNetErrorView();
    }

    interface IView {
    }
}
