/*
 * Keeps one process-wide record of open Activities in a Stack, with the most recent on top, so any
 * code can reach the current screen or close many screens at once. Callers push an Activity when
 * it starts and remove it when it ends, and removeActivity also finishes it if needed. Lookups
 * scan from the top and skip Activities that are already finishing. The bulk close methods finish
 * entries and then clear or rebuild the stack. The stack is created lazily on the first push, so
 * every reader treats a null stack as empty.
 */
package com.talreren.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 统一管理Activity栈
 */

public class ActivityStackManager {
    private static ActivityStackManager instance;
    /**
     * Null until the first pushActivity; index 0 is the oldest entry.
     */
    private Stack<Activity> activityStack;

    private ActivityStackManager() {
    }

    /**
     * 单例
     */
    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * 入栈
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // There is no duplicate check: pushing the same Activity twice stores two entries, and one
        // removeActivity drops only the first of them.
        activityStack.add(activity);
    }

    /**
     * 出栈
     */
    public void removeActivity(Activity activity) {
        if (activityStack == null) {
            return;
        }
        // The entry is dropped first, and finish is called only if the Activity is not already
        // finishing, so a call made while it is closing does not finish it again.
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 返回顶部的Activity
     */
    public Activity getTopActivity() {

        if ((activityStack == null) || (activityStack.isEmpty())) {
            return null;
        }
        // Walks from the top down and returns the first entry that is not finishing; for A, B, C
        // with C finishing, the result is B, and if all are finishing the result is null.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity tempActivity = activityStack.elementAt(i);
            if (!tempActivity.isFinishing()) {
                return tempActivity;
            }
        }
        return null;
    }


    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public void closeAllActivity() {
        finishAllActivities();
    }

    public void closeOtherActivity(String className) {
        finishActivitiesExcept(className);
    }

    public void finishAllActivities() {
        if (activityStack != null) {
            int size = activityStack.size();
            for (int i = 0; i < size; i++) {
                if (activityStack.get(i) != null) {
                    activityStack.get(i).finish();
                }
            }
            // Each non-null entry was finished from the bottom up, using the size read before the
            // loop; clearing afterwards leaves later lookups with an empty stack.
            activityStack.clear();
        }
    }

    /**
     * 全部finish除了数组里的activity
     */
    public void finishActivitiesExcept(String... classNames) {
        // With no names given, nothing is finished and the stack is left as it is.
        if (classNames == null || classNames.length == 0) {
            return;
        }

        if (activityStack != null) {
            ArrayList<Activity> tempStack = new ArrayList<>();
            //查找要保留的，其余的finish
            while (!activityStack.isEmpty()) {
                // Kept activities go back in their original order. For a stack A, B, C (bottom to top)
                // keeping A and C, the pops give C, B, A and the result is A, C.
                Activity activity = activityStack.pop();
                if (activity == null) {
                    continue;
                }
                if (matchesClassName(classNames, activity)) {
                    tempStack.add(0, activity);
                    continue;
                }
                activity.finish();
            }
            //保留的全部放回栈中
            if (tempStack.size() > 0) {
                activityStack.addAll(tempStack);
            }
        }
    }

    /**
     * 与给定的classNames是否相同
     */
    private boolean matchesClassName(String[] classNames, Activity activity) {
        boolean isContain = false;
        for (String className : classNames) {
            if (className == null) continue;

            // Exact match on the fully qualified class name, so a subclass of a kept Activity is
            // still finished; hasActivity, by contrast, counts subclasses.
            if (activity.getClass().getName().equals(className)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * 获取栈中activity的数量
     */
    public int getStackSize() {
        return activityStack == null ? 0 : activityStack.size();
    }

    public boolean hasActivity(Class<?> clazz) {
        if (activityStack != null) {
            int size = activityStack.size();
            for (int i = 0; i < size; i++) {
                // Matches by type, so an instance of a subclass of clazz also counts; isInstanceOf
                // returns false for null entries or a null class.
                if (isInstanceOf(activityStack.get(i), clazz)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isInstanceOf(Activity activity, Class<?> clazz) {
        return activity != null && clazz != null && clazz.getName() != null && clazz.isAssignableFrom(activity.getClass());
    }

}
