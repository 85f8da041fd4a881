/*
 * Drives the splash screen's exits through a SplashContract view. It finishes the splash, picks
 * the next page from config and login state, and persists the advert to show later as preferences.
 * The view is set once in the constructor. Both view-facing methods do nothing when it is null.
 */
package com.za.consultation.splash.presenter;

import android.text.TextUtils;

import com.za.consultation.ZAApplication;
import com.za.consultation.framework.manager.ConfigManager;
import com.za.consultation.framework.advert.model.AdvertResponse;
import com.za.consultation.splash.contract.SplashContract;
import com.talreren.base.util.PreferenceUtils;
import com.talreren.device.UserPrefs;
import com.talreren.im.utils.JsonUtils;
import com.talreren.log.Logger;

public class SplashPresenter {
    /**
     * skip() sets this flag to true, and it starts out false.
     */
    private boolean skipped = false;
    private SplashContract.SplashView listener = null;

    public SplashPresenter(SplashContract.SplashView listener) {
        this.listener = listener;
    }

    /**
     * The null guard lets a presenter built without a view be called safely. In that case
     * finishSplash simply never happens.
     */
    public void finish() {
        if (listener == null) {
            return;
        }

        listener.finishSplash();
    }

    public void skip() {
        skipped = true;
    }

    public void navigateNext() {
        if (listener == null) {
            return;
        }

        // goMainPage needs both a loaded config and a logged-in user. If either is missing,
        // goLandingPage runs instead.
        if (ConfigManager.getInstance().hasConfig() && UserPrefs.isLoggedIn()) {
            listener.goMainPage();
        } else {
            listener.goLandingPage();
        }
    }

    /**
     * 保存广告页
     */
    public void saveAdvertInfo(AdvertResponse.Advert advert) {
        // A null advert clears all three stored keys: end time back to 0, the URL to an empty
        // string, and the stored entity to null.
        if (advert == null) {
            PreferenceUtils.put(ZAApplication.getContext(), "splash_end_time_record",
                    Long.valueOf(0));
            PreferenceUtils.put(ZAApplication.getContext(), "splash_url_record",
                    "");
            PreferenceUtils.put(ZAApplication.getContext(), "splash_advert_entity",
                    null);
            return;
        }
        // 保存广告
        try {
            String jsonStr = JsonUtils.toJson(advert);
            Logger.info("hhhhhh222" + jsonStr);
            // An empty JSON result leaves the old splash_advert_entity value in place instead of
            // overwriting it.
            if (!TextUtils.isEmpty(jsonStr)) {
                PreferenceUtils.put(ZAApplication.getContext(), "splash_advert_entity",
                        jsonStr);
            }
        } catch (Exception e) {
            Logger.info("saveSplashInfo = ");
            e.printStackTrace();
        }
        // 保存结束时间
        PreferenceUtils.put(ZAApplication.getContext(), "splash_end_time_record",
                advert.endShowTime);
        // 保存点击链接
        PreferenceUtils.put(ZAApplication.getContext(), "splash_url_record",
                advert.advertURL);
    }
}
