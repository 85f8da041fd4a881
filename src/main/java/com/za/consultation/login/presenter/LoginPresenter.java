/*
 * Drives phone login for a login screen by sending requests through LoginService and routing each
 * outcome back to the LoginContract view. identityLogin sends phone, name and verification code,
 * and pwdLogin sends the phone with an RSA-encrypted password. On success both flows hand the
 * returned LoginInfo to a LoginSuccessSaver, copy user fields into the UserManager singleton and
 * store the phone in UserPrefs, then call the view's onLoginModeChanged. refreshToken is separate:
 * it records the refresh time and persists the token that the request headers hold after the call.
 */
package com.za.consultation.login.presenter;

import android.text.TextUtils;

import com.za.consultation.login.api.LoginService;
import com.za.consultation.login.callback.LoginContract;
import com.za.consultation.login.model.LoginInfo;
import com.za.consultation.login.impl.LoginSuccessSaver;
import com.za.consultation.utils.LogUtils;
import com.za.consultation.utils.ValidationUtils;
import com.talreren.UserManager;
import com.talreren.base.util.StringUtils;
import com.talreren.device.UserPrefs;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.framework.request.RequestHeaders;
import com.talreren.log.Logger;
import com.talreren.network.NetworkManager;
import com.talreren.statistics.event.ExpReporter;

public class LoginPresenter {

    /**
     * Receives the loading, toast, login-mode and unregistered-phone callbacks; pwdLogin and
     * refreshToken allow it to be null, identityLogin does not.
     */
    private LoginContract.LoginView view;
    /**
     * Always a LoginSuccessSaver, created in the constructor; on every successful login it
     * receives response.data, even when that data is null.
     */
    private LoginContract.LoginSuccessListener model;
    private LoginService loginService;
    /**
     * Only the value 1 turns on the reporting in reportLoginSuccess and reportVerifyError; any
     * other value skips both.
     */
    private int loginType;

    public LoginPresenter(LoginContract.LoginView view, int loginType) {
        this.view = view;
        this.loginType = loginType;
        model = new LoginSuccessSaver();
        // The service proxy is fetched once here and reused for all three requests.
        loginService = NetworkManager.getService(LoginService.class);
    }

    /**
     * Returns the phone saved by the last successful login or password change, for prefilling the
     * input.
     */
    public String getLastLoginPhone() {
        return UserPrefs.getUserPhone();
    }

    /**
     * 验证码登录
     */
    public void identityLogin(String phone, String name, String code) {
        // An invalid phone ends the call before any request; only the loading indicator is hidden,
        // and no toast is shown.
        if (!ValidationUtils.isValidPhone(phone)) {
            view.hideLoading();
            return;
        }

        // Calls view.getLifecycleProvider directly, so this flow needs a non-null view.
        NetworkManager.with(view.getLifecycleProvider())
                .api(loginService.identityLoginNew(phone, name, code))
                .callback(new BaseResponseHandler<ApiResponse<LoginInfo>>() {
                    @Override
                    public void onSuccess(ApiResponse<LoginInfo> response) {
                        LogUtils.logInfo("LoginPresenter", "identityLogin:" + response.toString());
                        // The phone is saved before the data check, so it is stored even when the
                        // response carries no LoginInfo.
                        UserPrefs.setUserPhone(phone);
                        model.onLoginSuccess(response.data);

                        if (response != null && response.data != null) {
                            UserManager.getInstance().setAbUserType(response.data.abUserType);
                            UserManager.getInstance().setUserInfo(response.data.getUserId(),
                                    response.data.getNickname(), response.data.getAvatar());
                        }
                        // Defaults to false when there is no data, so onLoginModeChanged still
                        // runs on every success.
                        boolean isPwdLogin = false;
                        if (response.data != null) {
                            isPwdLogin = response.data.isPasswordLogin();
                        }
                        view.onLoginModeChanged(isPwdLogin);
                        // Runs after the view is notified and reports only when loginType is 1.
                        reportLoginSuccess();
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMsg) {
                        // -10005009 goes to onPhoneUnregistered with no toast; -10001001 is
                        // reported as a verify error and then toasted; any other code, or an empty
                        // one, only shows errorMsg. Loading is hidden afterwards in every case.
                        if (!StringUtils.isEmpty(errorCode)) {
                            if ("-10005009".equals(errorCode)) {
                                view.onPhoneUnregistered();
                            } else {
                                if ("-10001001".equals(errorCode)) {
                                    reportVerifyError();
                                }
                                view.showToast(errorMsg);
                            }
                        } else {
                            view.showToast(errorMsg);
                        }
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base handler runs first, then loading is hidden; no toast is shown
                        // here.
                        super.onError(t);
                        view.hideLoading();
                    }
                });
    }


    private void reportLoginSuccess() {
        if (loginType == 1) {
            ExpReporter.create().setExpParams2("app_number_success").report();
        }
    }

    private void reportVerifyError() {
        if (loginType == 1) {
            ExpReporter.create().setExpParams2("app_number_verify_erro").report();
        }
    }

    /**
     * 密码登录
     */
    public void pwdLogin(String phone, String pwd) {
        // With no view the request still runs, without a lifecycle provider, so a late success can
        // still save the session.
        NetworkManager.with(view == null ? null : view.getLifecycleProvider())
                .api(loginService.pwdLogin(phone, ValidationUtils.encryptRsa(pwd)))
                .callback(new BaseResponseHandler<ApiResponse<LoginInfo>>() {
                    @Override
                    public void onSuccess(ApiResponse<LoginInfo> response) {
                        LogUtils.logInfo("LoginPresenter", "identityLogin:" + response.toString());
                        // The saver runs before the view check, so a login that completes after
                        // the view is gone still reaches LoginSuccessSaver, while the UserManager
                        // and UserPrefs updates below are skipped.
                        model.onLoginSuccess(response.data);

                        if (view == null) {
                            return;
                        }

                        if (response != null && response.data != null) {
                            UserManager.getInstance().setAbUserType(response.data.abUserType);
                            UserManager.getInstance().setUserInfo(response.data.getUserId(),
                                    response.data.getNickname(), response.data.getAvatar());
                        }

                        UserPrefs.setUserPhone(phone);
                        // Stores pwd as passed in, not the RSA form sent in the request.
                        UserPrefs.setUserPassword(pwd);
                        // Always false here, where identityLogin takes the flag from the response;
                        // hideLoading is not called on this path.
                        view.onLoginModeChanged(false);
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMsg) {
                        if (view == null) {
                            return;
                        }

                        // Here loading is hidden before the error routing, and -10001001 gets no
                        // separate report.
                        view.hideLoading();
                        if (!StringUtils.isEmpty(errorCode)) {
                            if ("-10005009".equals(errorCode)) {
                                view.onPhoneUnregistered();
                            } else {
                                view.showToast(errorMsg);
                            }
                        } else {
                            view.showToast(errorMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // When the view is null nothing runs, including the base handler's
                        // onError.
                        if (view == null) {
                            return;
                        }

                        super.onError(t);
                        view.hideLoading();
                    }
                });
    }

    /**
     * Asks the server to refresh the session; the new token is expected in the response headers
     * rather than in the body.
     */
    public void refreshToken(String oldToken) {
        // A null or empty oldToken sends no request.
        if(TextUtils.isEmpty(oldToken)){
            return;
        }
        NetworkManager.with(view == null ? null : view.getLifecycleProvider())
                .api(loginService.refreshToken(oldToken))
                .callback(new BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>>() {
                    @Override
                    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> apiResponse) {
                        //记录 token 刷新时间
                        UserPrefs.setTokenUpdateTime(System.currentTimeMillis());
                        // The update time is written in every case; an empty header token leaves
                        // the stored token as it was.
                        String newToken = RequestHeaders.getToken();
                        if (!TextUtils.isEmpty(newToken)) {
                            UserPrefs.setUserToken(newToken);
                        }
                    }

                    // Server errors are ignored, so the stored token and time stay unchanged.
                    @Override
                    public void onServerError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.error(t);
                    }
                });
    }
}
