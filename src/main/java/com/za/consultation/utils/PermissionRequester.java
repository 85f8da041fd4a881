/*
 * Gets microphone access, and for video also camera access, before a live session and reports the
 * outcome through a PermissionCallback. On devices with runtime permissions it checks the grant
 * state and, if needed, requests through ZAPermission, whose granted and denied handlers map to
 * onPermissionGranted and showPermissionFailure. On other devices it checks hardware availability
 * through PermissionUtils instead.
 */
package com.za.consultation.utils;

import android.Manifest;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.za.consultation.R;
import com.za.consultation.base.PermissionDialogs;
import com.za.consultation.live.engine.LiveConstants;
import com.talreren.permission.lib.ZAPermission;

import java.util.List;

public class PermissionRequester {
    public static void requestLivePermission(Context context, PermissionCallback permissionCallback, boolean isAudioLive) {
        // Audio live uses the audio failure message, anything else the video one.
        requestPermission(context, permissionCallback, isAudioLive, isAudioLive ? R.string.permission_live_audio : R.string.permission_live_video);
    }

    public static void requestPermission(Context context, PermissionCallback permissionCallback, boolean isAudioLive, int failMessageId) {
        if (PermissionUtils.isRuntimePermissionSupported()) {
            String[] permissions;
            if (isAudioLive) {
                // Audio needs only the microphone; video needs camera and microphone together, and
                // all must be held for the shortcut.
                permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            } else {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            }
            // A null callback skips the shortcut and still runs the request, whose result handlers
            // then do nothing.
            if (ZAPermission.hasPermissions(context, permissions) && permissionCallback != null) {
                permissionCallback.onPermissionGranted(context);
            } else {
                // The context is cast, so it must be a FragmentActivity or this throws
                // ClassCastException.
                ZAPermission.with((FragmentActivity) context)
                        .permission(permissions)
                        .onGranted(grantedPermissions -> {
                            onPermissionsGranted(permissionCallback, context, grantedPermissions);
                        })
                        .onDenied(deniedPermissions -> {
                            onPermissionsDenied(permissionCallback, context, isAudioLive, failMessageId, deniedPermissions);
                        })
                        .start();
            }
        } else {
            if (isAudioLive) {
                // Without runtime permissions, hardware availability decides the outcome.
                if (PermissionUtils.isMicrophoneAvailable()) {
                    permissionCallback.onPermissionGranted(context);
                } else {
                    permissionCallback.showPermissionFailure(context, isAudioLive, failMessageId);
                }
            } else {
                // Video passes without the hardware check when liveClientRole is 1 or 2.
                if ((PermissionUtils.isCameraAvailable() && PermissionUtils.isMicrophoneAvailable())
                        || LiveConstants.liveClientRole == 1
                        || LiveConstants.liveClientRole == 2) {
                    permissionCallback.onPermissionGranted(context);
                } else {
                    permissionCallback.showPermissionFailure(context, isAudioLive, failMessageId);
                }
            }
        }
    }

    private static void onPermissionsGranted(PermissionCallback permissionCallback, Context context, List<String> strings) {
        if (permissionCallback != null) {
            permissionCallback.onPermissionGranted(context);
        }
    }

    private static void onPermissionsDenied(PermissionCallback permissionCallback, Context context, boolean isAudioLive, int failMessageId, List<String> strings) {
        if (permissionCallback != null) {
            permissionCallback.showPermissionFailure(context, isAudioLive, failMessageId);
        }
    }

    /**
     * Callers implement the grant action; the failure handling has a default that subclasses may
     * override.
     */
    public static abstract class PermissionCallback {
        public abstract void onPermissionGranted(Context context);

        public void showPermissionFailure(Context context, boolean isAudioLive, int failMessageId) {
            // Returns without a dialog when isActivityAlive reports false for the context.
            if (!ValidationUtils.isActivityAlive(context)) {
                return;
            }
            PermissionDialogs.showPermissionDialog(
                    context,
                    R.string.permission_fail_title,
                    R.string.permission_p2p_video_fail_message
            );
        }
    }
}
