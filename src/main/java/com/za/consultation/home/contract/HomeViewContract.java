package com.za.consultation.home.contract;

import com.za.consultation.home.entity.HomeLiveResponse;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.frame.view.StateView;

/**
 * Contract between the home screen and its presenter.
 */
public class HomeViewContract {

    public interface HomeView extends StateView, BaseView {
        void onLoadingChanged(boolean show);

        void onLiveDataLoaded(HomeLiveResponse liveResponse );

        void onLiveMessageReceived(HomeLiveResponse liveResponse);

        /**
         * The course is identified only by id; playing is its new state.
         */
        void onPlayStateChanged(long courseId, boolean playing);
    }
}
