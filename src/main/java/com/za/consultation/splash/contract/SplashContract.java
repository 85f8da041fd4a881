package com.za.consultation.splash.contract;

import com.talreren.base.frame.view.BaseView;

/**
 * Splash screen view: can show or hide a loading state and show an error.
 */
public interface SplashContract {

    interface SplashView extends BaseView {

        void showLoading();

        void hideLoading();

        void showError();
    }
}
