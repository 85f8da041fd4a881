/*
 * Runs registration for a view. register checks the password and phone locally, then sends the
 * request with the password RSA-encrypted through a call bound to the view's lifecycle provider.
 * On success it passes the data to RegisterSessionSaverImpl, records the phone and asks the view
 * to request config. Server errors go either to a phone-already-registered prompt or to a generic
 * error display. The two URL getters read the service and privacy links from ConfigLoader.
 */
package com.za.consultation.register.presenter;

import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.register.api.RegisterService;
import com.za.consultation.register.contract.RegisterContract;
import com.za.consultation.register.entity.RegisterData;
import com.za.consultation.register.model.RegisterSessionSaverImpl;
import com.za.consultation.utils.LogUtils;
import com.za.consultation.utils.ValidationUtils;
import com.talreren.base.util.StringUtils;
import com.talreren.device.UserPrefs;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

public class RegisterPresenter {
    private RegisterContract.RegisterView view;
    private RegisterContract.RegisterCallback sessionSaver;
    private RegisterService registerService;
    
    public RegisterPresenter(RegisterContract.RegisterView view) {
        this.view = view;
        sessionSaver = new RegisterSessionSaverImpl();
        registerService = NetworkManager.create(RegisterService.class);
    }
    
    
    public void register(String phone, String nickname, String pwd, String verifyCode) {
        // A failed local check ends here with no network call, and showError gets null because
        // there is no server message to show.
        if (!ValidationUtils.isPasswordValid(pwd) || !ValidationUtils.isValidPhone(phone)) {
            view.showError(null);
            return;
        }
        
        NetworkManager.bind(view.getLifecycleProvider())
                .request(registerService.userRegister(phone, nickname, ValidationUtils.encryptRsa(pwd), verifyCode))
                .subscribe(new BaseResponseHandler<ApiResponse<RegisterData>>() {
                    @Override
                    public void onSuccess(ApiResponse<RegisterData> data) {
                        LogUtils.logInfo("RegisterPresenter", "userRegister:"+ data.toString());
                        // The session is stored before requestConfig is called, so the user ID and
                        // token are saved when the view starts that step; a null data.data is
                        // ignored by the saver.
                        sessionSaver.onRegisterResult(data.data);
                        // Keeps the phone number entered here as the last login phone.
                        UserPrefs.setUserPhone(phone);
                        view.requestConfig();
                    }
                    
                    @Override
                    public void onServerError(String errorCode, String errorMsg) {
                        // Only this one error code leads to showPhoneRegistered with the phone
                        // that was entered; any other code, including an empty one, shows the
                        // server's message.
                        if (!StringUtils.isEmpty(errorCode) && "-10005004".equals(errorCode)) {
                            view.showPhoneRegistered(phone);
                        } else {
                            view.showError(errorMsg);
                        }
                    }
                    
                    @Override
                    public void onError(Throwable e) {
                        // Transport failures are left to the base handler, and the view gets no
                        // callback from this class.
                        super.onError(e);
                    }
                });
    }
    
    
    public String getServiceUrl() {
        return ConfigLoader.getUrl(UrlKeys.UrlKeyType.SERVICE);
    }
    
    public String getPrivacyUrl() {
        return ConfigLoader.getUrl(UrlKeys.UrlKeyType.PRIVACY);
    }
}
