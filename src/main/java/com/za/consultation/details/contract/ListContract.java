package com.za.consultation.details.contract;

import com.za.consultation.home.entity.HomeVoiceResponse.HomeVoiceTeacherEntity;
import com.talreren.base.frame.view.BaseView;

import java.util.List;

/**
 * Paged teacher list: the model accumulates the pages and the teachers' online state, the view
 * shows the paging state.
 */
public interface ListContract {

    interface ListModel {

        boolean isEmpty();

        List<HomeVoiceTeacherEntity> getItems();

        void addItems(List<HomeVoiceTeacherEntity> items, boolean isRefresh);

        void setOnlineIds(List<Long> onlineIds);
    }

    interface ListView extends BaseView {

        void showEmpty();

        void showLoadError();

        void showState(boolean hasMore, boolean isRefresh);

        void hideLoading();
    }
}
