package com.za.consultation.home.contract;

import com.za.consultation.home.entity.HomeLiveResponse;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.frame.view.StateView;

/**
 * Contract between the home screen and its presenter.
 */
public class HomeViewContract {

    public interface HomeView extends StateView, BaseView {
        void onLoadComplete(boolean isRefresh);

        void onLiveListLoaded(HomeLiveResponse liveResponse );

        void onLiveHistoryLoaded(HomeLiveResponse liveResponse);

        /**
         * The room is identified only by id; result tells whether the reservation went through.
         */
        void onReserveResult(long roomId, boolean result);
    }
}
