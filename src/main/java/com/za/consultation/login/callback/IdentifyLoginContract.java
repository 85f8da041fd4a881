/*
 * Contract for the verification-code login: view callbacks for an unregistered phone, toasts and
 * loading, plus a success listener that IdentifyLoginSaver implements.
 */
package com.za.consultation.login.callback;

import com.talreren.base.frame.view.BaseView;
import com.za.consultation.login.model.LoginInfo;

public interface IdentifyLoginContract {

    interface IdentifyLoginView extends BaseView {

        void onPhoneUnregistered();

        void showToast(String msg);

        void hideLoading();
    }

    interface IdentifyLoginSuccessListener {

        void onLoginSuccess(LoginInfo loginInfo);
    }
}
