/*
 * Declares the login screen's model, presenter and view roles: the model holds a LoginInfo, the
 * presenter starts code or password login, and the view gets success, unregistered, failure and
 * complete callbacks.
 */
package com.za.consultation.login.contract;

import com.za.consultation.login.model.LoginInfo;
import com.talreren.base.frame.view.IBaseView;

public interface ILoginContract {

    interface IModel {
        LoginInfo getData();

        void setData(LoginInfo data);
    }

    interface IPresenter {

        void identifyLogin(String phone, String code, String key);

        void pwdLogin(String phone, String pwd);

        String getUserPhone();
    }

    interface IView extends IBaseView {
        void loginSuc();

        void unregistered();

        void loginFailure(String message);

        void complete();
    }
}
