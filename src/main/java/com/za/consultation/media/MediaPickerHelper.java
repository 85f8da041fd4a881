/*
 * Lets a fragment or activity host pick images from the album or take a photo, then hands the file
 * paths to an ImagesPickedListener. Each entry point first needs storage permission. When it is
 * missing, the wanted action is kept in viewId so the grant callback can replay it through
 * dispatchPickAction. Album picks launch the media picker with request codes 16, 18 or 20, and the
 * camera route asks for camera permission and then starts a capture intent with code 19. Results
 * arrive only because the constructor registers the helper as the host's activity-result listener.
 */
package com.za.consultation.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.ui.popup_window.ButtonPopupWindow;
import com.za.consultation.utils.PermissionUtils;
import com.talreren.album.MediaPicker;
import com.talreren.album.MediaSelector;
import com.talreren.album.internal.entity.OnSelectedListener;
import com.talreren.base.util.FileUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.permission.lib.PermissionGroup;
import com.talreren.permission.lib.ZAPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaPickerHelper implements View.OnClickListener, MediaPickerView.ActivityResultListener {

    /**
     * File path handed to the camera app. takePhoto sets it before the capture intent starts, and
     * it is read back when request 19 returns, so it only holds the latest capture.
     */
    private String capturedPath;
    private MediaPickerView host;
    /**
     * Pending action id, matching the popup button ids and the dispatchPickAction cases 1, 2, 3
     * and 5. It survives a permission request so the grant callback knows what to run.
     */
    private int viewId;
    /**
     * Limit for multi-select album picks in case 2; starts at 9 and is overwritten by
     * showPickerDialog and pickFromAlbum.
     */
    private int maxCount = 9;
    private PickerClickListener clickListener;
    private ImagesPickedListener resultListener;

    /**
     * The host must forward its activity results to this listener, or picked paths are never
     * delivered.
     */
    public MediaPickerHelper(MediaPickerView host) {
        this.host = host;
        host.setResultListener(this);
    }

    /**
     * Does nothing without a FragmentActivity. Otherwise it stores count for the album route and
     * shows a two-button popup. Its ids 2 and 5 come back in onClick as v.getId() and select the
     * album and camera cases.
     */
    public void showPickerDialog(int count) {
        if (getActivity() == null) {
            return;
        }
        this.maxCount = count;
        ButtonPopupWindow.create()
                .hideTitle()
                .setButtonIds(new int[]{2, 5})
                .setButtonTexts(new String[]{getActivity().getString(R.string.select_from_album), getActivity().getString(R.string.take_photo)})
                .setButtonClickListener(this)
                .show(getActivity().getSupportFragmentManager(), "upload_photo");
    }

    public void pickFromAlbum(int count) {
        if (getActivity() == null) {
            return;
        }
        this.maxCount = count;
        // Without storage permission this only requests it. The grant callback then opens the
        // album through button id 2.
        if (!PermissionUtils.hasStoragePermission(host.getContext())) {
            viewId = 2;
            requestStoragePermission();
            return;
        }
        // When the host is a fragment, the picker starts from it with request code 18, so the
        // result reaches the host that forwards it here.
        if (isFragmentHost()) {
            Fragment hostFragment = (Fragment) (host);
            if (hostFragment == null) {
                return;
            }
            MediaPicker.launch(hostFragment, 18, count, false,
                    new OnSelectedListener(false, "com.za.consultation.fileprovider"));
        } else {
            MediaPicker.launch(getActivity(), 18, count, false,
                    new OnSelectedListener(false, "com.za.consultation.fileprovider"));
        }
    }

    /**
     * Storage is checked first here too. With viewId 5, a storage grant replays case 5, which asks
     * for the camera through its own callbacks. Both routes end in takePhoto, and a camera denial
     * only shows a toast.
     */
    public void requestCameraPermission() {
        if (getActivity() == null) {
            return;
        }
        if (!PermissionUtils.hasStoragePermission(host.getContext())) {
            viewId = 5;
            requestStoragePermission();
            return;
        }
        ZAPermission.with(getActivity())
                .permission(PermissionGroup.CAMERA)
                //通过权限回调
                .onGranted(this::onCameraPermissionGranted)
                //拒绝权限回调
                .onDenied(MediaPickerHelper::onCameraPermissionDenied)
                .start();
    }

    /**
     * 请求相机权限通过
     */
    private void onCameraPermissionGranted(List<String> grantedPermissions) {
        takePhoto();
    }

    /**
     * 相机被拒绝授权回调
     *
     * @param deniedPermissions
     */
    private static void onCameraPermissionDenied(List<String> deniedPermissions) {
        ToastUtils.showResId(ZAApplication.getContext(), R.string.permission_camera);
    }

    /**
     * Ignores any result other than RESULT_OK and any request code besides 16, 18 and 19. Codes 16
     * and 18 take the paths the picker placed in the intent, while 19 wraps capturedPath in a
     * one-item list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 16:
                case 18:
                    List<String> paths = new ArrayList<>();
                    paths.addAll(MediaSelector.obtainPathResult(data));
                    if (resultListener != null) {
                        resultListener.onImagesPicked(paths);
                    }
                    break;
                case 19:
                    List<String> cp = new ArrayList<>();
                    cp.add(capturedPath);
                    if (resultListener != null) {
                        resultListener.onImagesPicked(cp);
                    }
                    break;
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The clicked button id becomes the pending action, so a missing storage permission
        // replays the same case after the grant. On that route clickListener is not notified.
        viewId = v.getId();
        if (!PermissionUtils.hasStoragePermission(host.getContext())) {
            requestStoragePermission();

        } else {
            if (this.clickListener != null) {
                this.clickListener.onPickerClick(v);
            }
            dispatchPickAction(viewId);
        }
    }

    /**
     * Maps action ids to launches. Ids 1 and 3 open a single-image picker with request codes 16
     * and 20, 2 opens multi-select limited by maxCount with 18, and 5 asks for camera permission.
     * Other ids do nothing.
     */
    private void dispatchPickAction(int viewId) {
        switch (viewId) {
            case 1:
                if (isFragmentHost()) {
                    MediaPicker.launchSingle((Fragment) host, 16, false,
                            new OnSelectedListener(false, "com.za.consultation.fileprovider"));
                } else {
                    MediaPicker.launchSingle(getActivity(), 16, false,
                            new OnSelectedListener(false, "com.za.consultation.fileprovider"));
                }
                break;
            // 从相册选择图片
            case 2:
                if (isFragmentHost()) {
                    MediaPicker.launch((Fragment) host, 18, maxCount, false,
                            new OnSelectedListener(false, "com.za.consultation.fileprovider"));
                } else {
                    MediaPicker.launch(getActivity(), 18, maxCount, false,
                            new OnSelectedListener(false, "com.za.consultation.fileprovider"));
                }
                break;
            case 3:
                if (isFragmentHost()) {
                    MediaPicker.launchSingle((Fragment) host, 20, false,
                            new OnSelectedListener(false, "com.za.consultation.fileprovider"));
                } else {
                    MediaPicker.launchSingle(getActivity(), 20, false,
                            new OnSelectedListener(false, "com.za.consultation.fileprovider"));
                }
                break;
            // 拍照
            case 5:
                ZAPermission.with(getActivity())
                        .permission(PermissionGroup.CAMERA)
                        //通过权限回调
                        .onGranted(this::onCameraPermissionGrantedOnPick)
                        //拒绝权限回调
                        .onDenied(MediaPickerHelper::onCameraPermissionDeniedOnPick)
                        .start();
                break;
        }
    }

    /**
     * 请求相机权限通过
     */
    private void onCameraPermissionGrantedOnPick(List<String> grantedPermissions) {
        takePhoto();
    }

    /**
     * 相机被拒绝授权回调
     *
     * @param deniedPermissions
     */
    private static void onCameraPermissionDeniedOnPick(List<String> deniedPermissions) {
        ToastUtils.showResId(ZAApplication.getContext(), R.string.permission_camera);
    }

    private void takePhoto() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Creates the capture folder when absent and names the file after the current time in
        // milliseconds plus ".jpg".
        File tempFile = new File(FileUtils.getDirectoryPath(1));
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        File path = new File(tempFile, System.currentTimeMillis() + ".jpg");
        capturedPath = path.getPath();
        // From API 24 on, a file URI may not be shared with another app, so a FileProvider content
        // URI under the app's authority is used; older versions get the plain file URI.
        Uri imageUri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(activity, "com.za.consultation.fileprovider", path) : Uri.fromFile(path);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // These are the key strings of MediaStore.EXTRA_OUTPUT and EXTRA_VIDEO_QUALITY. The output
        // extra makes the camera write the full image into the prepared file.
        intent.putExtra("output", imageUri);
        intent.putExtra("android.intent.extra.videoQuality", 1);
        if (isFragmentHost()) {
            ((Fragment) host).startActivityForResult(intent, 19);
        } else {
            activity.startActivityForResult(intent, 19);
        }
    }

    /**
     * Returns null when the host's context is not a FragmentActivity. showPickerDialog,
     * pickFromAlbum, requestCameraPermission and takePhoto then return early.
     */
    public FragmentActivity getActivity() {
        Context context = host.getContext();
        if (context instanceof FragmentActivity) {
            return ((FragmentActivity) context);
        }
        return null;
    }

    public boolean isFragmentHost() {
        return host instanceof Fragment;
    }

    /**
     * Once storage is granted, replays the stored viewId through dispatchPickAction. A denial
     * leaves the pending action unused.
     */
    private void requestStoragePermission() {
        PermissionUtils.requestStoragePermission(getActivity(), R.string.permission_storage,
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        dispatchPickAction(viewId);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
    }

    public void setResultListener(ImagesPickedListener listener) {
        this.resultListener = listener;
    }

    public interface ImagesPickedListener {
        void onImagesPicked(List<String> paths);
    }

    public interface PickerClickListener {
        @Instrumented
        void onPickerClick(View v);
    }
}
