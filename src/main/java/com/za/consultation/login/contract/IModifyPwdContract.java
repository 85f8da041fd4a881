/*
 * Declares the model, presenter and view roles for changing a password: the presenter takes phone,
 * password, confirmation, code and key, and the view learns of success, an unregistered account or
 * failure.
 */
package com.za.consultation.login.contract;

import com.za.consultation.login.model.LoginInfo;
import com.talreren.base.frame.view.IBaseView;

public interface IModifyPwdContract {
    interface IModel {
        LoginInfo getData();

        void setData(LoginInfo data);
    }

    interface IPresenter {
        void modifyPwd(String phone, String pwd, String pwdConfirm, String code, String key);

        String getUserPhone();
    }

    interface IView extends IBaseView {
        void modifyPwdSuc();

        void unregistered();

        void modifyPwdFailure(String message);
    }
}
