package com.za.consultation.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.za.consultation.R;
import com.za.consultation.base.PermissionDialogs;
import com.talreren.base.dialog.CommonDialog;
import com.talreren.permission.lib.PermissionGroup;
import com.talreren.permission.lib.ZAPermission;

import java.util.List;

public class PermissionUtils {
    /**
     * Whether the application holds certain permissions.
     *
     * @param context the context
     * @param perms   the perms
     * @return the boolean
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // Passes the permissions to ZAPermission unchanged.
        return ZAPermission.hasPermissions(context, perms);
    }

    /**
     * Whether the application holds storage permissions.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean hasStoragePermission(Context context) {
        return hasPermissions(context, PermissionGroup.STORAGE);
    }

    /**
     * 请求存储卡权限相关接口
     *
     * @param activity 传入的是调用的
     * @param callback 存储卡权限回调callback
     */
    public static void requestStoragePermission(FragmentActivity activity, int code, PermissionUtils.PermissionCallback callback) {
        // code is passed as rationaleResId and resolved with getString, so it must be a valid
        // string resource id, not just a request code. The title and message here feed the confirm
        // dialog shown before the system request.
        requestPermissions(activity, code, null, callback, "SD卡",
                "请打开SD卡读写权限，以便存取图片、视频或数据", PermissionGroup.STORAGE);
    }

    /**
     * 请求相机权限相关接口
     *
     * @param activity 传入的是调用的
     * @param callback 权限回调callback
     */
    public static void requestCameraPermission(FragmentActivity activity, int code, PermissionUtils.PermissionCallback callback) {
        requestPermissions(activity, code, null, callback, "拍摄",
                "请打开拍摄权限，才能进行拍摄、录制、直播开播或连麦", PermissionGroup.CAMERA);
    }

    /**
     * Request permissions with rationale.
     *
     * @param activity         the Activity or Fragment
     * @param rationaleResId   the rationale for requesting the permissions
     * @param callback         the callback to notify the result
     * @param rationaleTitle   the dialog title for requesting the permissions
     * @param rationaleMessage the dialog message for requesting the permissions
     * @param permissions      request permissions
     */
    public static void requestPermissions(FragmentActivity activity, int rationaleResId, PermissionUtils.PermissionCallback callback,
                                          String rationaleTitle, String rationaleMessage, String... permissions) {
        // Same as the full overload, with no cancel listener for the settings dialog.
        requestPermissions(activity, rationaleResId, null, callback, rationaleTitle, rationaleMessage, permissions);
    }

    /**
     * Request permissions with rationale.
     *
     * @param activity         the Activity or Fragment
     * @param rationaleResId   the rationale for requesting the permissions
     * @param onCancelListener the listener for dialog canceled
     * @param callback         the callback to notify the result
     * @param rationaleTitle   the dialog title for requesting the permissions
     * @param rationaleMessage the dialog message for requesting the permissions
     * @param permissions      request permissions
     */
    public static void requestPermissions(FragmentActivity activity, int rationaleResId, DialogInterface.OnClickListener onCancelListener,
                                          PermissionUtils.PermissionCallback callback, String rationaleTitle,
                                          String rationaleMessage, String... permissions) {
        // Throws Resources.NotFoundException if rationaleResId is not a string resource. This text
        // appears in the settings dialog after a denial, not before the request.
        String rationaleMessageWithRes = activity.getString(rationaleResId);
        requestPermissionsWithRationale(activity, activity, rationaleMessageWithRes, onCancelListener, callback,
                rationaleTitle, rationaleMessage, permissions);
    }

    /**
     * obj owns the request and must be a FragmentActivity or an added Fragment. context is only
     * used for the permission check and the denial dialog.
     */
    public static void requestPermissionsWithRationale(final Object obj, final Context context, final String rationaleMessageWithRes, final DialogInterface.OnClickListener onCancelListener,
                                                       final PermissionUtils.PermissionCallback callback,
                                                       String rationaleTitle,
                                                       String rationaleMessage, final String... permissions) {
        // If the permissions have been allowed, execute the action directly.
        if (hasPermissions(context, permissions)) {
            // Even when the permissions are already granted, the request still runs, so the result
            // reaches the callback by the same path.
            startPermissionRequest(obj, context, rationaleMessageWithRes, onCancelListener, callback, permissions);
            return;
        }
        // Judge that whether it is necessary to display the rationale.
        boolean isShowRationale = (obj instanceof Activity || obj instanceof Fragment) && !TextUtils.isEmpty(rationaleTitle) && !TextUtils.isEmpty(rationaleMessage);

        // Cancelling this dialog calls neither onGranted nor onDenied, so callers get no result in
        // that case.
        if (isShowRationale) {
            showConfirmDialog(obj instanceof Activity ? (Activity) obj : ((Fragment) obj).getActivity(), rationaleTitle, rationaleMessage, new PermissionUtils.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    startPermissionRequest(obj, context, rationaleMessageWithRes, onCancelListener, callback, permissions);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            // With no title or message, or when obj is neither an Activity nor a Fragment, the
            // system request starts without a rationale.
            startPermissionRequest(obj, context, rationaleMessageWithRes, onCancelListener, callback, permissions);
        }
    }

    private static void startPermissionRequest(final Object obj, final Context context, final String rationaleMessageWithRes, final DialogInterface.OnClickListener onCancelListener,
                                               final PermissionUtils.PermissionCallback callback,
                                               final String... permissions) {
        ZAPermission request = null;
        // Any other obj, including an Activity that is not a FragmentActivity, returns without a
        // request and without calling the callback.
        if (obj instanceof FragmentActivity) {
            request = ZAPermission.with((FragmentActivity) obj);
        }
        if (obj instanceof Fragment) {
            // A Fragment that is not added has no host to request from, so nothing happens and no
            // callback runs.
            if (((Fragment) obj).isAdded()) {
                request = ZAPermission.with((Fragment) obj);
            } else {
                return;
            }
        }
        if (null == request) {
            return;
        }

        request.permission(permissions)
                .onDenied(deniedPermissions -> handlePermissionDenied(context, onCancelListener, rationaleMessageWithRes, callback, deniedPermissions))
                .onGranted(grantedPermissions -> handlePermissionGranted(callback, grantedPermissions))
                .start();
    }

    private static void handlePermissionDenied(Context context, DialogInterface.OnClickListener onCancelListener, String rationaleMessageWithRes, PermissionUtils.PermissionCallback callback, List<String> deniedPermissions) {
        // Every denial shows the settings dialog before onDenied runs.
        PermissionDialogs.showPermissionSettingDialog(context, onCancelListener, rationaleMessageWithRes);
        if (callback != null) {
            callback.onDenied();
        }
    }

    private static void handlePermissionGranted(PermissionUtils.PermissionCallback callback, List<String> grantedPermissions) {
        if (callback != null) {
            callback.onGranted();
        }
    }

    /**
     * Show an AlertDialog with confirm button.
     *
     * @param context The Context for the AlertDialog.
     * @param title   The title for the AlertDialog.
     * @param message The message content for the AlertDialog.
     * @param callback         The listener for cancelable operation
     */
    public static void showConfirmDialog(Activity context, String title, String message, final PermissionUtils.ConfirmCallback callback) {
        // Showing a dialog on a finishing or destroyed Activity fails, so the call is dropped and
        // neither callback runs.
        if (context.isFinishing() || context.isDestroyed()) {
            return;
        }
        // The dialog is not cancelable, so it only closes through one of its buttons, and exactly
        // one of onConfirm or onCancel runs.
        final Dialog dialog = CommonDialog.createBuilder(context)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.sure
                        , (clickedDialog, which) -> onConfirmClick(callback, clickedDialog, which))
                .setNegativeButton(R.string.cancel, (clickedDialog, which) -> {
                    onCancelClick(callback, clickedDialog, which);
                }).create();

        dialog.show();
        // Reports the shown dialog to the GrowingIO SDK; keep this call after show().
        VdsAgent.showDialog(dialog);
    }

    //callback方法统一处理dialog的close监听
    private static void onConfirmClick(PermissionUtils.ConfirmCallback callback, DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onConfirm();
        }
        dialog.dismiss();
    }

    //callback方法统一处理onCancel动作，及dialog的close监听
    private static void onCancelClick(PermissionUtils.ConfirmCallback callback, DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onCancel();
        }
        dialog.dismiss();
    }

    public interface ConfirmCallback {
        /**
         * Confirm logic
         */
        void onConfirm();

        /**
         * cancel logic
         */
        void onCancel();
    }

    public interface PermissionCallback {
        /**
         * Callback for granted
         */
        void onGranted();

        /**
         * Callback for denied
         */
        void onDenied();
    }

    /**
     * Opens camera 0 and writes its own parameters back to it. Any exception, such as no camera, a
     * camera in use or refused access, means unavailable. The camera is released on every path
     * where it was opened.
     */
    public static boolean isCameraAvailable() {
        Camera mCamera = null;
        boolean cameraIsAvailable = false;
        try {
            mCamera = Camera.open(0);
            mCamera.setParameters(mCamera.getParameters());
            cameraIsAvailable = true;
        } catch (Exception e) {
        }
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception e) {
            }
        }

        return cameraIsAvailable;
    }

    /**
     * 判断是否有录音权限
     */
    public static boolean isMicrophoneAvailable() {
        // 获取最小buffer大小
        int bufferSizeInBytes = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        // Uses 44100 Hz, stereo, 16-bit PCM. If getMinBufferSize reports an error, its
        // non-positive value makes the constructor throw, which counts as unavailable.
        AudioRecord audioRecord = null;
        try {
            //If the audio has been recording by other application
            //Or the permission has not been allowed,
            //the method startRecording() will throw exception
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
            audioRecord.startRecording();
            // startRecording can return without throwing and still leave the recorder idle. This
            // state check treats that case as unavailable.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.release();
                return false;
            }
            audioRecord.stop();
            audioRecord.release();
            return true;
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }
    }

    public static boolean isRuntimePermissionSupported() {
        // Runtime permission prompts exist from Android 6.0 (API 23) on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
