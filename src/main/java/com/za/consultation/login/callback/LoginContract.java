/*
 * Contract for password login: the view callbacks PwdLoginActivity implements, plus the success
 * listener that LoginSuccessSaver implements.
 */
package com.za.consultation.login.callback;

import com.talreren.base.frame.view.BaseView;
import com.za.consultation.login.model.LoginInfo;

/**
 * 手机号密码登录的相关契约协议。
 */
public interface LoginContract {

    interface LoginView extends BaseView {

        void onPhoneUnregistered();

        /**
         * PwdLoginActivity responds by fetching system config with this flag.
         */
        void onLoginModeChanged(boolean isPwdLogin);

        void hideLoading();

        void showToast(String msg);
    }

    interface LoginSuccessListener {

        /**
         * 登录成功后回调的时机中，要把用户信息更新到UserPrefs和UserManager中
         */
        void onLoginSuccess(LoginInfo loginInfo);
    }
}
