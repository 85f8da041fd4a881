package com.za.consultation.splash.contract;

import com.talreren.base.frame.view.BaseView;

/**
 * Splash screen view: leaves for the main page or the landing page, or just closes.
 */
public interface SplashContract {

    interface SplashView extends BaseView {

        void goLandingPage();

        void goMainPage();

        void finishSplash();
    }
}
