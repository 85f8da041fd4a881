/*
 * Declares the live-list screen's contract: a presenter that loads current live rooms and pages of
 * past broadcasts, a view that receives each result, failures and a completion signal, and a model
 * that keeps teachers and reorders them by online IDs.
 */
package com.za.consultation.home.contract;

import com.za.consultation.home.entity.LiveListDataListEntity;
import com.za.consultation.home.entity.TeacherInfoEntity;
import com.talreren.base.frame.view.IBaseFailureView;
import com.talreren.base.frame.view.IBaseView;

import java.util.List;

public class ILiveListContract {
    interface IModel {
        void setTeacherInfoList(List<TeacherInfoEntity.TeacherInfo> teacherInfoList);

        List<TeacherInfoEntity.TeacherInfo> getLatestOrder(List<Long> teacherIdList);
    }

    public interface IView extends IBaseView, IBaseFailureView {

        void updateLiveListData(LiveListDataListEntity liveListDataListEntity);

        void updateLiveHistoryList(LiveListDataListEntity liveListDataListEntity);

        void requestComplete(boolean isRequestFirst);
    }

    public interface IPresenter {

        void requestLiveList();

        void requestLiveHistoryList(int pageIndex, boolean isRequestFirst);
    }
}
