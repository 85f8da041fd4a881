/*
 * Helpers that open the app from a notification tap. launchWithEntity starts the splash screen
 * with an optional route, and bringAppToFront moves the existing task forward. Before moving the
 * task, the code asks ActivityManager which packages are in the foreground and compares them with
 * the app's own package name. On Lollipop and later it reads the running processes; on older
 * releases it reads the top running task.
 */
package com.za.consultation.framework.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.za.consultation.splash.SplashActivity;
import com.talreren.base.ActivityStackManager;
import com.talreren.framework.device.DeviceInfo;
import com.talreren.router.RouteRequest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppForegroundHelper {

    public static void launchWithEntity(Context context, RouteRequest pageEntity) {
        SplashActivity.start(context, pageEntity);
    }

    public static void bringAppToFront() {
        try {
            final Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
            // Without a top activity or a valid task id there is no task to move, so nothing
            // happens.
            if (topActivity == null || topActivity.getTaskId() == -1) {
                return;
            }
            ActivityManager manager = (ActivityManager) topActivity.getSystemService(Context.ACTIVITY_SERVICE);
            // The task is moved only when the app is not already in the foreground.
            // MOVE_TASK_WITH_HOME places the home screen under it, so Back leads to the launcher.
            if (manager != null && isAppInBackground(manager)) {
                manager.moveTaskToFront(topActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isAppInBackground(ActivityManager activityManager) {
        String[] foregroundPackages;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            foregroundPackages = getForegroundPackages(activityManager);
        } else {
            foregroundPackages = getTopTaskPackages(activityManager);
        }
        // A null list counts as being in the background, and so does a list that lacks the app's
        // package.
        if (foregroundPackages != null) {
            for (String foregroundPackage : foregroundPackages) {
                if (foregroundPackage.equals(DeviceInfo.getInstance().getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }

    static String[] getTopTaskPackages(ActivityManager activityManager) {
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.get(0) != null) {
            ComponentName componentName = runningTaskInfos.get(0).topActivity;
            if (componentName != null) {
                return new String[]{componentName.getPackageName()};
            }
        }
        return null;
    }

    static String[] getForegroundPackages(ActivityManager activityManager) {
        Set<String> packages = new HashSet<>();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        if (runningAppProcessInfos != null && !runningAppProcessInfos.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcessInfos) {
                // Only processes at foreground importance count. One process can host several
                // packages, and all of them are collected; the set drops duplicates.
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    packages.addAll(Arrays.asList(info.pkgList));
                }
            }
            return packages.toArray(new String[packages.size()]);
        } else {
            return null;
        }
    }
}
