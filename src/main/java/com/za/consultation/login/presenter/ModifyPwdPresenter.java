/*
 * Resets the account password with a verification code. It validates the phone and both password
 * entries locally, sends the RSA-encrypted new password to ModifyPwdService, and on success stores
 * phone and password in UserPrefs and passes the returned LoginInfo to an IdentifyLoginSaver.
 * Loading is shown through LoadingUtils before the request; failure paths hide it the same way,
 * while the success path calls the view's hideLoading.
 */
package com.za.consultation.login.presenter;

import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.login.api.ModifyPwdService;
import com.za.consultation.login.callback.IdentifyLoginContract;
import com.za.consultation.login.model.LoginInfo;
import com.za.consultation.login.impl.IdentifyLoginSaver;
import com.za.consultation.utils.LogUtils;
import com.za.consultation.utils.ValidationUtils;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.StringUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.device.UserPrefs;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

public class ModifyPwdPresenter {

    private IdentifyLoginContract.IdentifyLoginView view;
    /**
     * Always an IdentifyLoginSaver; it receives response.data after a successful reset.
     */
    private IdentifyLoginContract.IdentifyLoginSuccessListener model;
    private ModifyPwdService service;

    public ModifyPwdPresenter(IdentifyLoginContract.IdentifyLoginView view) {
        this.view = view;
        model = new IdentifyLoginSaver();
        service = NetworkManager.getService(ModifyPwdService.class);
    }

    public String getLastLoginPhone() {
        return UserPrefs.getUserPhone();
    }

    /**
     * 重置密码
     */
    public void modifyPwd(final String phone, final String newPwd, String confirmPwd,
                          String verifyCode, String verifyId) {
        // Any invalid field stops here, and the view gets showToast with a null message.
        if (!ValidationUtils.isValidPhone(phone) || !ValidationUtils.isPasswordValid(newPwd) || !ValidationUtils.isPasswordValid(confirmPwd)) {
            view.showToast(null);
            return;
        }
        // Runs only after both entries pass isPasswordValid; for example "abc123" against "abc124"
        // shows R.string.pwd_disagree through ToastUtils, not through the view.
        if (!newPwd.equals(confirmPwd)) {
            ToastUtils.showResId(ZAApplication.getContext(), R.string.pwd_disagree);
            return;
        }

        // Encrypted once and sent as both the new and the confirm value, since the two are equal
        // by this point.
        String encryptPwd = ValidationUtils.encryptRsa(newPwd);
        LoadingUtils.showLoading(view.getContext());
        NetworkManager.with(view.getLifecycleProvider())
                .api(service.modifyPwd(phone, encryptPwd, encryptPwd, verifyCode, verifyId))
                .callback(new BaseResponseHandler<ApiResponse<LoginInfo>>() {
                    @Override
                    public void onSuccess(ApiResponse<LoginInfo> response) {
                        LogUtils.logInfo("ModifyPwdPresenter", "modifyPwd:" + response.toString());
                        UserPrefs.setUserPhone(phone);
                        // Stores newPwd as typed, not the encrypted string.
                        UserPrefs.setUserPassword(newPwd);
                        model.onLoginSuccess(response.data);
                        view.hideLoading();
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMsg) {
                        // -10005009 goes to onPhoneUnregistered; any other code, or an empty one,
                        // toasts errorMsg.
                        LoadingUtils.hideLoading(view.getContext());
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
                        super.onError(t);
                        // The throwable's message is toasted after the base handling, then loading
                        // is hidden.
                        view.showToast(t.getMessage());
                        LoadingUtils.hideLoading(view.getContext());
                    }
                });
    }
}
