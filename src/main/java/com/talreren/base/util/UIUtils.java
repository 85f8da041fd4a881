/*
 * Holds a process-wide Context and thread id, both set once by init, and offers static helpers to
 * read screen size and density, inflate layouts, tell whether another package's activity is on
 * top, and test for the main thread. getResource, inflate and isApplicationBroughtToBackground all
 * read the stored Context, so init must run before any of them.
 */
package com.talreren.base.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

/**
 * UI相关工具类
 */
public class UIUtils {
    private static final String TAG = "UIUtils";
    /**
     * Set only by init and null until it runs.
     */
    private static Context mContext;
    private static int mMainTid;
    private static int SCREEN_WIDTH, SCREEN_HEIGHT;

    public static void init(Context context) {
        mContext = context;
        // Process.myTid records the calling thread, so init must be called on the main thread for
        // getMainTid to return that thread's id.
        mMainTid = Process.myTid();
    }

    /**
     * Stores the size as seen unrotated: at 90 or 270 degrees the DisplayMetrics width and height
     * are swapped, so a 1920x1080 reading gives SCREEN_WIDTH 1080 and SCREEN_HEIGHT 1920. If the
     * window service is unavailable, the fields keep their previous values.
     */
    private static void initScreen(Context context) {
        WindowManager windowManager;
        DisplayMetrics dm;
        Display display;
        int rotation;

        dm = new DisplayMetrics();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != windowManager) {
            display = windowManager.getDefaultDisplay(); // 使用该对象的getMetrics方法后，只会把调用者所在屏幕的大小赋值给DisplayMetrics
            display.getMetrics(dm);
            rotation = display.getRotation();
            if ((Surface.ROTATION_90 == rotation)
                    || (Surface.ROTATION_270 == rotation)) {
                SCREEN_WIDTH = dm.heightPixels;
                SCREEN_HEIGHT = dm.widthPixels;
            } else {
                SCREEN_WIDTH = dm.widthPixels;
                SCREEN_HEIGHT = dm.heightPixels;
            }
        }
    }

    /** 得到手机分辨率 */
    @SuppressWarnings("unused")
    private static String getFinalResolution() {
        // Reads the fields filled by initScreen, which are both 0 until it has run.
        return SCREEN_WIDTH + "*" + SCREEN_HEIGHT;
    }

    /** 获取上下文 */
    public static Context getContext() {
        return mContext;
    }

    /** 获取resource对象 */
    public static Resources getResource() {
        return getContext().getResources();
    }

    /** 获取屏幕宽(px) */
    public static int getScreenWidth(Context context) {
        // Takes the metrics straight from the Resources with no rotation swap, unlike initScreen.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 获取屏幕高(px) */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕密度。
     * <p/>
     * {@link DisplayMetrics#density}
     */
    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** 把xml文件转化成view */
    public static View inflate(int layoutId){
        // With a null root, no parent is used to resolve the inflated view's layout params.
        return View.inflate(getContext(), layoutId, null);
    }

    /**
     * 判断应用是否在后台。
     */
    @SuppressWarnings("deprecation")
    public static boolean isApplicationBroughtToBackground() {
        Context context;
        ActivityManager activityManager;
        List<RunningTaskInfo> tasks;

        context = getContext();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null != activityManager) {
            // Only the top task is requested; the app counts as in the background only when that
            // task's top activity belongs to a different package.
            tasks = activityManager.getRunningTasks(1);
        } else {
            tasks = null;
        }
        if ((!CommonUtils.isEmpty(tasks))
                && (!tasks.get(0).topActivity.getPackageName()
                .equals(context.getPackageName()))) {
            return true;
        } else {
            return false;
        }
    }

    public static int getMainTid() {
        return mMainTid;
    }

    /** 判断是否是在主线程中 */
    public static boolean isMainThread() {
        // Compares thread objects through the main Looper, so it does not depend on init or
        // mMainTid.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
