/*
 * Permission arrays that are meant to be passed together to ZAPermission.permission or
 * hasPermissions. STORAGE holds both read and write.
 */
package com.talreren.permission.lib;

import android.Manifest;

/**
 * 一起申请的权限组
 */
public final class PermissionGroup {

    public static final String[] CAMERA = {Manifest.permission.CAMERA};

    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionGroup() {
    }
}
