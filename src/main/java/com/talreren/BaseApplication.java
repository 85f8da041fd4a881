package com.talreren;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cheng.lib.launchertasklib.LauncherTaskManager;
import com.cheng.lib.launchertasklib.config.LauncherConfig;
import com.talreren.album.MediaPicker;
import com.talreren.base.ActivityStackManager;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.CommonPrefs;
import com.talreren.base.util.ToastUtils;
import com.talreren.event.HomeTabEvent;
import com.talreren.framework.bus.EventBusUtils;

public class BaseApplication extends com.talreren.app.BaseApplication {
    private static BaseApplication instance;
    /**
     * Starts false, so before any activity starts the app reports itself as foreground.
     */
    public static boolean isInBackground;
    protected LauncherTaskManager launcherTaskManager;
    private int activityCount;//actiivity个数

    @Override
    public void onCreate() {
        // Set before super.onCreate so getInstance and getAppContext work in anything
        // super.onCreate triggers.
        instance = this;
        super.onCreate();
        // Registered in every process, not only the main one.
        registerLifecycleCallbacks();
        // Launcher tasks run only in the main process; other processes only get their own WebView
        // data directory.
        if (AppUtils.isMainProcess(this)) {
            //首先要初始化Application
            LauncherTaskManager.init(this);
            //初始化环境，拿到管理者
            launcherTaskManager = LauncherTaskManager.getInstance();
            //设置是否为调试模式
            LauncherConfig.setDebugMode(isDebugMode());
            // Order matters: tasks are added through onDelayedInit before executeTasks runs them,
            // and finishTasks comes last.
            initDelayedTasks();
            //执行启动 或者 onDelayedInit 所有的任务
            launcherTaskManager.executeTasks();
            //最后执行一定要执行的动作
            launcherTaskManager.finishTasks();
        } else {
            initWebViewDataDir();
        }
    }


    /**
     * 不同进程下的webView需要设置不同的数据目录文件夹
     */
    private void initWebViewDataDir() {
        // setDataDirectorySuffix exists from Android P and throws if WebView was already used in
        // this process, hence the catch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            // An empty process name falls back to the pid, so the suffix is built from a value
            // like "12345".
            String processFlag = TextUtils.isEmpty(processName) ?
                    String.valueOf(android.os.Process.myPid()) : processName;
            try {
                WebView.setDataDirectorySuffix(getString(R.string.webview_process, processFlag));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void initDelayedTasks() {
        onDelayedInit();
    }

    protected void onDelayedInit() {
    }

    public static boolean isDebugMode() {
        return false;
    }

    @Override
    public void onInitConfig() {
        super.onInitConfig();
        // 配置相册theme
        MediaPicker.themeId = R.style.QGAlbumTheme;
        // 配置toast库
        ToastUtils.init(this);
        // 通用配置（草稿、提示时间等）
        CommonPrefs.getInstance().init(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    public static boolean isInBackground() {
        return isInBackground;
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStackManager.getInstance().pushActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The next activity starts before the previous one stops, so switching screens
                // keeps the count above 0; only 0→1 means foreground.
                activityCount++;
                if (activityCount == 1) {
                    // App进入前台
                    isInBackground = false;
                    onEnterForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    // App进入后台
                    isInBackground = true;
                    // HomeTabEvent is posted before the onEnterBackground hook runs.
                    EventBusUtils.post(new HomeTabEvent());
                    onEnterBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStackManager.getInstance().removeActivity(activity);
            }
        });
    }

    protected void onEnterForeground() {

    }

    protected void onEnterBackground() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
