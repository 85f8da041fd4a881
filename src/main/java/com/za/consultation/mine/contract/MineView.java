/*
 * Declares mine-page view callbacks: one receives an UnAnswerNumEntity, the other a SessionInfo
 * result.
 */
package com.za.consultation.mine.contract;

import com.za.consultation.mine.model.UnAnswerNumEntity;
import com.talreren.SessionInfo;
import com.talreren.base.frame.mvp.BaseView;

public interface MineView {

    interface MineInfoView extends BaseView {

        void showMineInfo(UnAnswerNumEntity item);

        void showRequestResult(SessionInfo info);
    }
}
