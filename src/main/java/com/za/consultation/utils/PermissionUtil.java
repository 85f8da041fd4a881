/*
 * Checks or requests the camera or storage permission group through ZAPermission. The outcome goes
 * to a PermissionCallback: onGrand when granted and onDenied when denied. hasStoragePermission
 * only checks and shows no prompt.
 */
package com.za.consultation.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talreren.base.util.PermissionHelper;
import com.talreren.permission.lib.PermissionGroup;
import com.talreren.permission.lib.ZAPermission;

/**
 * Description: 相机、存储权限的申请，结果交给 PermissionCallback
 */
public final class PermissionUtil {

    public interface PermissionCallback {
        void onGrand();

        void onDenied();
    }

    public static boolean hasStoragePermission(Context context) {
        return ZAPermission.hasPermissions(context, PermissionGroup.STORAGE);
    }

    public static void requestCameraPermission(PermissionHelper helper, PermissionCallback callback) {
        request(helper, callback, PermissionGroup.CAMERA);
    }

    /**
     * Every caller passes false for the flag; the request is the same either way.
     */
    public static void requestStoragePermission(PermissionHelper helper, boolean flag, PermissionCallback callback) {
        request(helper, callback, PermissionGroup.STORAGE);
    }

    /**
     * The callback must be non-null. The permission lists passed to onGranted and onDenied are not
     * forwarded to it.
     */
    private static void request(PermissionHelper helper, PermissionCallback callback, String[] group) {
        // The helper's context must be a FragmentActivity, or this cast throws ClassCastException.
        ZAPermission.with((FragmentActivity) helper.getContext())
                .permission(group)
                .onGranted(permissions -> callback.onGrand())
                .onDenied(permissions -> callback.onDenied())
                .start();
    }
}
