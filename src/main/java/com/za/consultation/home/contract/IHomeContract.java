package com.za.consultation.home.contract;

import com.za.consultation.home.entity.HomeLiveEntity;
import com.za.consultation.home.entity.TeacherInfoEntity;
import com.talreren.base.frame.view.IBaseView;

import java.util.List;

public interface IHomeContract {

    interface IModel{
        /**
         * Marks teachers whose ID is in the list as online and reorders the stored list. Returns
         * null when either list is missing; an empty ID list marks every teacher offline.
         */
        List<TeacherInfoEntity.TeacherInfo> getLatestOrder(List<Long> teacherIdList);
        void setTeacherInfoList(List<TeacherInfoEntity.TeacherInfo> teacherInfoList);
    }

    interface IView extends IBaseView {
        void updateTeacherListData(TeacherInfoEntity teacherInfoEntity);

        void updateTeacherList(List<TeacherInfoEntity.TeacherInfo> teacherInfoList);

        void updateLiveListInfo(HomeLiveEntity liveEntity);
    }

    interface IPresenter {
        void requestTeacherInfoList();

        void requestLiveListInfo();
    }
}
