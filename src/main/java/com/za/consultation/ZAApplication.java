/*
 * Sets up the app process: the router is initialised during config, and the startup init tasks are
 * queued on the base class's launcherTaskManager for delayed run. Static helpers expose the
 * application context, foreground state, logout and app exit to the rest of the app. logout first
 * tears down IM, then the stored token, then the request-header token, then the user singleton,
 * and only after that restarts the launch activity. The launch screen therefore starts with no
 * login state left.
 */
package com.za.consultation;

import android.content.Context;
import android.content.Intent;

import com.za.consultation.framework.router.ZARouter;
import com.za.consultation.framework.task.BaseLibInitTask;
import com.za.consultation.framework.task.GrowingIoInitTask;
import com.za.consultation.framework.task.ImInitTask;
import com.za.consultation.framework.task.ImageLoaderInitTask;
import com.za.consultation.framework.task.LibInitTask;
import com.za.consultation.framework.task.MediaPlayerInitTask;
import com.za.consultation.framework.task.NetworkInitTask;
import com.za.consultation.framework.task.PushInitTask;
import com.za.consultation.framework.task.ShareInitTask;
import com.za.consultation.framework.task.UtilsInitTask;
import com.za.consultation.framework.task.X5InitTask;
import com.talreren.BaseApplication;
import com.talreren.android.im.business.ImConfig;
import com.talreren.UserManager;
import com.talreren.base.util.AppUtils;
import com.talreren.device.UserPrefs;
import com.talreren.framework.request.RequestHeaders;

/**
 * 应用入口：初始化路由，把启动任务交给 LauncherTaskManager
 */
public class ZAApplication extends BaseApplication {

    /**
     * super runs first, so the base configuration is in place before the router is set up.
     */
    @Override
    public void onInitConfig() {
        super.onInitConfig();
        // 路由要在任何页面跳转之前初始化
        ZARouter.init(this);
    }

    /**
     * Each add returns the manager, so this one chain fixes the run order. Moving a task changes
     * which tasks have already run when it starts.
     */
    @Override
    protected void onDelayedInit() {
        // 由 BaseApplication 中的 executeTasks 依次执行
        launcherTaskManager.add(new UtilsInitTask())
                .add(new LibInitTask())
                .add(new BaseLibInitTask())
                .add(new NetworkInitTask())
                .add(new ImageLoaderInitTask())
                .add(new ShareInitTask())
                .add(new MediaPlayerInitTask())
                .add(new X5InitTask())
                .add(new GrowingIoInitTask())
                .add(new ImInitTask())
                .add(new PushInitTask());
    }

    public static Context getContext() {
        return getAppContext();
    }

    /**
     * This and isAppInBackground read the same base-class flag, one negated, so they always give
     * opposite answers.
     */
    public static boolean isForeground() {
        return !isInBackground();
    }

    public static boolean isAppInBackground() {
        return isInBackground();
    }

    /**
     * 登录失效（token 失效、被踢）：断开 IM，清除登录信息，从启动页重新进入（未登录时由它转到落地页）
     */
    public static void logout() {
        ImConfig.reset();
        // The saved token and the header token are cleared separately, so neither later requests
        // nor the next launch still carry the old login.
        UserPrefs.setUserToken("");
        RequestHeaders.clearToken();
        UserManager.clearInstance();
        Context context = getAppContext();
        // Application context is used because logout is static and may be called from anywhere;
        // the launcher intent is the same one the home-screen icon starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK
        // finishes every screen in the existing task, so Back cannot return to a logged-in page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 用户主动退出登录
     */
    public static void exitLogin() {
        // Runs the same cleanup and restart as a forced logout.
        logout();
    }

    public static void exitApp() {
        AppUtils.exitApp();
    }
}
