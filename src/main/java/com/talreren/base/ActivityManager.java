/*
 * Gives static access to the activity stack: getInstance() returns ActivityStackManager's shared
 * instance, and this class cannot be instantiated.
 */
package com.talreren.base;

/**
 * Activity 栈的入口，栈本身由 ActivityStackManager 维护
 */
public final class ActivityManager {

    private ActivityManager() {
    }

    public static ActivityStackManager getInstance() {
        return ActivityStackManager.getInstance();
    }
}
