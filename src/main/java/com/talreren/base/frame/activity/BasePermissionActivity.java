/*
 * Creates a PermissionHelper bound to this title-bar activity on the first getPermissionHelper()
 * call and returns that same instance on later calls.
 */
package com.talreren.base.frame.activity;

import com.talreren.base.util.PermissionHelper;

/**
 * 带权限申请的页面
 */
public abstract class BasePermissionActivity extends BaseTitleActivity {
    private PermissionHelper permissionHelper;

    public PermissionHelper getPermissionHelper() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        return permissionHelper;
    }
}
