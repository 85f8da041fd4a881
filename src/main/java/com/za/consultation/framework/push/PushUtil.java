/*
 * Push helpers: startApp relaunches the app at the splash screen with the push payload, and
 * go2Front brings the current task forward when the app is not in the foreground. Foreground
 * detection collects the packages that look active and checks whether this app's package is among
 * them.
 */
package com.za.consultation.framework.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.talreren.framework.device.DeviceInfo;
import com.za.consultation.framework.router.RouterPath;
import com.za.consultation.framework.router.ZARouter;
import com.talreren.base.ActivityManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushUtil
{
    public static void startApp(PushDataEntity dataEntity)
    {
        // The payload travels as the "router_entity" object, and NEW_TASK is needed because this
        // navigation has no activity context.
        ZARouter.getRouter(RouterPath.SPLASH_ACTIVITY)
                .withObject("router_entity", dataEntity)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    public static void go2Front()
    {
        try
        {
            Activity activity = ActivityManager.getInstance().getTopActivity();
            // Without a top activity or a valid task id there is no task to move.
            if ((activity == null) || (activity.getTaskId() == -1))
            {
                return;
            }
            android.app.ActivityManager am = (android.app.ActivityManager) activity.getSystemService("activity");
            if ((am != null) && (isAppInBackground(am)))
            {
                // MOVE_TASK_WITH_HOME places the home screen behind the task. Any exception is
                // caught and only printed.
                am.moveTaskToFront(activity.getTaskId(), android.app.ActivityManager.MOVE_TASK_WITH_HOME);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static boolean isAppInBackground(android.app.ActivityManager activityManager)
    {
        String[] pkgList;
        int i, size;
        // API 21 and above read running processes; older releases read the top running task.
        if (Build.VERSION.SDK_INT >= 21)
        {
            pkgList = getActivePackages(activityManager);
        } else
        {
            pkgList = getActivePackagesCompat(activityManager);
        }
        // A null list, or one without this app's package, counts as background: foreground
        // packages {"com.other"} give true.
        if (pkgList != null)
        {
            for (i = 0, size = pkgList.length; i < size; i++)
            {
                String pkgName = pkgList[i];
                if (pkgName.equals(DeviceInfo.getInstance().getPackageName()))
                {
                    return false;
                }
            }
        }
        return true;
    }

    static String[] getActivePackagesCompat(android.app.ActivityManager activityManager)
    {
        // Only the most recent task is asked for, so the result holds at most the top activity's
        // package.
        List<android.app.ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
        if ((taskList != null) && (taskList.get(0) != null))
        {
            ComponentName componentName = taskList.get(0).topActivity;
            if (componentName != null)
            {
                return new String[]{componentName.getPackageName()};
            }
        }
        return null;
    }

    static String[] getActivePackages(android.app.ActivityManager activityManager)
    {
        Set<String> activePackages = new HashSet<>();

        List<android.app.ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if ((processInfos == null) || (processInfos.isEmpty()))
        {
            return null;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo process : processInfos)
        {
            // Only IMPORTANCE_FOREGROUND processes contribute, and the set drops packages that
            // several processes share.
            if (process.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                activePackages.addAll(Arrays.asList(process.pkgList));
            }
        }
        return activePackages.toArray(new String[activePackages.size()]);
    }
}
