/*
 * Keeps the start screen up for 1.5 seconds while config loads run in the background. It then asks
 * the presenter for the next step, and the presenter calls back goMainPage, goLandingPage or
 * finishSplash. A route passed to start is kept and handed to the main page. onDestroy drops the
 * delayed step so it cannot run after the activity is gone.
 */
package com.za.consultation.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.config.ConfigManager;
import com.za.consultation.framework.config.callback.ConfigContract;
import com.za.consultation.splash.contract.SplashContract;
import com.za.consultation.splash.presenter.SplashPresenter;
import com.talreren.base.frame.activity.BaseActivity;
import com.talreren.device.UserPrefs;
import com.talreren.router.RouteRequest;

/**
 * 闪屏页（启动页）：停留片刻后，已登录且有配置进首页，否则进落地页
 */
public class SplashActivity extends BaseActivity implements SplashContract.SplashView, ConfigContract.ConfigView {

    /**
     * Uses the main looper so navigateNext runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashPresenter presenter;
    /**
     * 推送等带入的跳转目标，进首页时交给 MainActivity
     */
    private RouteRequest routeRequest;

    public static void start(Context context, RouteRequest routeRequest) {
        Intent intent = new Intent(context, SplashActivity.class);
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("router_entity", routeRequest);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void init() {
        presenter = new SplashPresenter(this);
        // Null when the activity is started without the extra. The value is passed on to toMain
        // unchanged.
        routeRequest = (RouteRequest) getIntent().getSerializableExtra("router_entity");
    }

    @Override
    protected void loadData() {
        // 页面地址等远程配置（隐私条款、服务条款、分享、H5 页面）
        ConfigLoader.loadRemoteConfig(new WeakReference<>(this));
        // 已登录：取系统配置（token 过半时长时刷新 token）
        if (UserPrefs.isLoggedIn()) {
            new ConfigManager(this).fetchSystemConfig(false, true);
        }
        // Navigation does not wait for either config load; it runs after 1500 ms whether or not
        // they have finished.
        handler.postDelayed(presenter::navigateNext, 1500);
    }

    /**
     * 已登录：进首页
     */
    @Override
    public void goMainPage() {
        Navigator.toMain(this, routeRequest);
        // Finishing the activity keeps back from returning to this start screen.
        finish();
    }

    /**
     * 未登录：进落地页
     */
    @Override
    public void goLandingPage() {
        Navigator.toLandingPage(this);
        finish();
    }

    @Override
    public void finishSplash() {
        finish();
    }

    /**
     * This page does not need the config results, so this callback and dismissLoading do nothing.
     */
    @Override
    public void onConfigFetched(boolean autoLoginIm, boolean selected) {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    protected void onDestroy() {
        // Removes the pending navigateNext when the page is destroyed within the 1.5 seconds.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
