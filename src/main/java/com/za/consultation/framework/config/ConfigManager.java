/*
 * Fetches the system configuration from the server for the current user and passes it on in
 * several steps. The response is handed to a ConfigStore, may trigger a token refresh, has its
 * selected flag saved per user, and is then reported to the ConfigView. The request is tied to the
 * view's lifecycle provider. On failure, loading is only dismissed unless showError lets the base
 * handler report the error. The IM user id is reset every time a fetch starts.
 */
package com.za.consultation.framework.config;

import android.text.TextUtils;

import com.za.consultation.framework.config.api.SystemConfigService;
import com.za.consultation.framework.config.callback.ConfigContract;
import com.za.consultation.framework.config.entity.SystemConfig;
import com.za.consultation.framework.config.model.ConfigStore;
import com.za.consultation.login.presenter.LoginPresenter;
import com.za.consultation.utils.DesCipher;
import com.talreren.UserManager;
import com.talreren.android.im.business.ImConfig;
import com.talreren.base.util.CommonPrefs;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.log.Logger;
import com.talreren.network.NetworkManager;
import com.talreren.device.UserPrefs;

public class ConfigManager {

    /**
     * Receives every successful response; it is always a ConfigStore created in the constructor.
     */
    private ConfigContract.ConfigSaver store;
    private SystemConfigService service;
    private ConfigContract.ConfigView view;
    /**
     * Created lazily the first time a token refresh is needed, then reused for later refreshes.
     */
    private LoginPresenter loginManager;

    private static final String selectedKey = "a";

    public ConfigManager(ConfigContract.ConfigView view) {
        this.view = view;
        store = new ConfigStore();
        service = NetworkManager.create(SystemConfigService.class);
    }

    /**
     * 获取系统配置
     *
     * @param showError    是否显示错误信息
     */
    public void fetchSystemConfig(final boolean showError, final boolean autoLoginIm) {
        // The saved flag is read under a key built from the user id, so each user keeps a separate
        // value that is sent with the request.
        boolean flag = CommonPrefs.getInstance().getFlag(
                "user_topic_save" + UserManager.getInstance().getUserId());
        NetworkManager.with(view.getLifecycleProvider())
                .request(service.getSystemConfig(flag))
                .subscribe(new BaseResponseHandler<ApiResponse<SystemConfig>>() {
                    @Override
                    public void onSuccess(ApiResponse<SystemConfig> response) {
                        Logger.debug("systemConfig:" + response.toString());
                        store.saveConfig(response.data);

                        // Token refresh happens only for a logged-in user whose refresh is due,
                        // and only after the config has been saved, so tokenExpiredDay is already
                        // in UserPrefs.
                        if (UserPrefs.isLoggedIn()) {
                            if (UserPrefs.isTokenRefreshDue()) {
                                loginIfNeeded();
                            }
                        }

                        // Writes the server's selected value back under the same per-user key read
                        // above, so the next fetch sends it.
                        CommonPrefs.getInstance().putBoolean(
                                "user_topic_save" + UserManager.getInstance().getUserId(),
                                response.data.selected);

                        view.onConfigFetched(autoLoginIm, response.data.selected);
                    }

                    @Override
                    public void onServerError(String code, String message) {
                        // Loading is dismissed on both failure paths; the base handler's error
                        // reporting runs only when showError is true.
                        view.dismissLoading();
                        if (showError) {
                            super.onServerError(code, message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        if (showError) {
                            super.onError(e);
                        }
                    }
                });
        // Runs right after subscribing and does not wait for the response, so the IM user id is
        // reset even if the request fails.
        initImSdk();
    }

    private void initImSdk() {
        long userId = UserManager.getInstance().getUserId();
        // Reset comes before setUserId so that the IM config is left holding only the current
        // user's id.
        ImConfig.reset();
        ImConfig.setUserId(userId);
    }

    /**
     * 用户token不为空时刷新用户token
     */
    private void loginIfNeeded() {
        // Nothing is refreshed when no token is stored; otherwise the user id is encrypted with
        // DesCipher and passed to refreshToken.
        if (!TextUtils.isEmpty(UserPrefs.getUserToken())) {
            if (loginManager == null) {
                loginManager = new LoginPresenter(null, 2);
            }
            loginManager.refreshToken(
                    DesCipher.encrypt("DES_KEY_", String.valueOf(UserPrefs.getUserId())));
        }
    }

}
