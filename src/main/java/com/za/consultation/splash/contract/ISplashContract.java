/*
 * Lets the splash view route to either the main page or the login page; the model role has no
 * methods.
 */
package com.za.consultation.splash.contract;

import com.talreren.base.frame.view.IBaseView;

public interface ISplashContract {
    interface IView extends IBaseView {
        void goMainPage();
        void goLoginPage();
    }

    interface IModel {
    }
}
