/*
 * Stores the Context given at construction and returns it unchanged; nothing here requests a
 * permission.
 */
package com.talreren.base.util;

import android.content.Context;

/**
 * 权限申请所在的页面
 */
public class PermissionHelper {
    private final Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
