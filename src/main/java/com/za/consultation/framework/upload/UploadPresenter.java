/*
 * Drives photo picking and capture for upload. A popup offers camera or album, and the chosen
 * button id selects a flow that asks for a permission and then opens the media picker, the system
 * camera or a photo screen. Results come back through onResult from the host, which routes them to
 * the UploadController or to the avatar crop screen. Request codes tie the two halves together: 16
 * and 18 are picker results uploaded as a list, 19 is a camera capture read from imagePath, and 20
 * is a single picked image sent to cropping. showPicker sets uploadInBackground and maxCount, and
 * they are read later when results arrive.
 */
package com.za.consultation.framework.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.framework.upload.presenter.UploadController;
import com.za.consultation.framework.upload.model.PhotoUploadConfig;
import com.za.consultation.mine.contract.MineContract;
import com.za.consultation.ui.popup_window.ButtonPopupWindow;
import com.za.consultation.utils.PermissionUtils;
import com.talreren.album.MediaPicker;
import com.talreren.album.MediaSelector;
import com.talreren.album.internal.entity.OnSelectedListener;
import com.talreren.base.util.StorageUtils;
import com.talreren.router.Router;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadPresenter implements View.OnClickListener, MineContract.ActivityResultHost.ActivityResultListener {

    /**
     * Id of the last clicked popup button.
     */
    private int clickedId;
    /**
     * Delivers activity results to this presenter; whether it is a Fragment decides how pickers
     * and the camera are started.
     */
    private MineContract.ActivityResultHost host;
    private UploadController uploader;
    private PhotoUploadConfig uploadConfig;
    /**
     * Selection limit passed to the multi-select picker in the request code 18 flow.
     */
    private int maxCount = 9;
    /**
     * File the camera was told to write to; set by takePhoto and read in onResult for code 19, so
     * it must still hold that path when the result returns.
     */
    private String imagePath;
    private UploadCallback callback;
    private OnItemClickListener itemClickListener;
    private boolean uploadInBackground = true;//默认使用后台服务上传图片

    public UploadPresenter(MineContract.ActivityResultHost host) {
        this.host = host;
        // Results for every request code handled below reach this presenter through this
        // registration.
        host.setResultListener(this);
        uploader = new UploadController(host);
    }

    /**
     * Allows nine images and turns background upload off, overriding the field's default of true.
     */
    public void pickImage() {
        this.showPicker(9, false);
    }

    public void showPicker(int maxCount, boolean uploadInBackground) {
        // Without a FragmentActivity there is no fragment manager to show the popup, so nothing
        // happens.
        if (getActivity() == null) {
            return;
        }
        this.uploadInBackground = uploadInBackground;
        this.maxCount = maxCount;
        ButtonPopupWindow
                .create()
                .hideTitle()
                .setButtonIds(new int[]{4, 3})
                .setButtonTexts(new String[]{getActivity().getString(R.string.take_photo), getActivity().getString(R.string.select_from_album)})
                .setButtonClickListener(this)
                .show(getActivity().getSupportFragmentManager(), "upload_avatar");
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 16:
                case 18:
                    ArrayList<String> mediaList = new ArrayList<>();
                    mediaList.addAll(MediaSelector.obtainPathResult(data));
                    // Picker results from codes 16 and 18 are uploaded together as one list.
                    uploader.startUpload(false, mediaList, uploadInBackground);
                    break;
                case 19://拍照返回给上传
                    // imagePath is the file handed to the camera in takePhoto.
                    uploader.uploadSingleFile(false, imagePath, uploadInBackground);
                    break;
                case 20://返回图片去剪裁
                    List<String> list = MediaSelector.obtainPathResult(data);
                    // An empty selection ends the flow without navigating.
                    if (list == null || list.isEmpty()) return;
                    String path = list.get(0);
                    // The crop screen receives the picked path and the background flag; source 0
                    // is passed as is.
                    Router.buildPostcard("/base/cropAvatarActivity")
                            .withString("arg_origin_image_path", path)
                            .withBoolean("isUploadInBgService", uploadInBackground)
                            .withInt("source", 0)
                            .navigation();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The external listener is told about the click before any flow starts, so it must be set
        // through setItemClickListener beforehand.
        clickedId = v.getId();
        itemClickListener.onClick(v);
        onItemClicked(clickedId);
    }

    private void onItemClicked(int id) {
        switch (id) {
            // Single-image picker with request code 16; its result is uploaded directly.
            case 1: //本地图片
                PermissionUtils.requestStoragePermission(getActivity(), R.string.permission_des_storage, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (isFragmentHost()) {
                            // Opening through the fragment delivers the result to the fragment
                            // rather than to its activity.
                            MediaPicker.open((Fragment) host, 16, false,
                                    new OnSelectedListener(false, "com.za.consultation.fileprovider"));
                        } else {
                            MediaPicker.open(getActivity(), 16, false,
                                    new OnSelectedListener(false, "com.za.consultation.fileprovider"));
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                break;
            // Multi-select picker with code 18, limited to maxCount, unless the photo limit is
            // already reached.
            case 2: //图库
                PermissionUtils.requestStoragePermission(getActivity(), R.string.permission_des_storage, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (isLimitReached()) {
                            // At the limit the callback is told instead of opening the picker.
                            callback.onUpload();
                        } else {
                            if (isFragmentHost()) {
                                MediaPicker.launch((Fragment) host, 18, maxCount, false,
                                        new OnSelectedListener(false, "com.za.consultation.fileprovider"));
                            } else {
                                MediaPicker.launch(getActivity(), 18, maxCount, false,
                                        new OnSelectedListener(false, "com.za.consultation.fileprovider"));
                            }
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                break;
            // Single-image picker with code 20; its result goes on to cropping.
            case 3://相册
                PermissionUtils.requestStoragePermission(getActivity(), R.string.permission_des_storage, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (isFragmentHost()) {
                            MediaPicker.open((Fragment) host, 20, false, new OnSelectedListener(false, "com.za.consultation.fileprovider"));
                        } else {
                            MediaPicker.open(getActivity(), 20, false, new OnSelectedListener(false, "com.za.consultation.fileprovider"));
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                break;
            // System camera that writes to a new file, returning with code 19 unless the photo
            // limit is reached.
            case 5://系统相机拍照
                PermissionUtils.requestCameraPermission(getActivity(), R.string.permission_des_storage_camera_for_upload_avatar, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (isLimitReached()) {
                            callback.onUpload();
                        } else {
                            takePhoto();
                        }
                    }

                    @Override
                    public void onDenied() {
                    }
                });
                break;
            case 4://拍照
                // Hands off to another screen along with the background flag; onResult handles no
                // request code for this flow.
                Navigator.toTakePhoto(getActivity(), uploadInBackground);
                break;
        }
    }

    /**
     * 是否资料已满，true表示已满
     */
    private boolean isLimitReached() {
        // True only when a config exists, photoCount has reached maxPhotoCount and a callback is
        // set: 9 of 9 photos with a callback gives true, while a null callback always gives false,
        // so onUpload is never called on null.
        return uploadConfig != null
                && uploadConfig.photoCount >= uploadConfig.maxPhotoCount
                && callback != null;
    }

    private void takePhoto() {
        if (getActivity() == null) {
            return;
        }
        // Directory type 1 is passed to StorageUtils as is; the directory is created when absent.
        File file = new File(StorageUtils.getDirPath(1));
        if (!file.exists()) {
            file.mkdirs();
        }
        // Naming the file by the current time gives each capture its own file.
        File imageFile = new File(file, System.currentTimeMillis() + ".jpg");
        imagePath = imageFile.getPath();
        Uri imageUri;
        // On Android 7.0 and up the camera app must get a content URI from the FileProvider, not a
        // file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(getActivity(), "com.za.consultation.fileprovider", imageFile);
        } else {
            imageUri = Uri.fromFile(imageFile);
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        if (isFragmentHost()) {
            ((Fragment) host).startActivityForResult(intent, 19);
        } else {
            getActivity().startActivityForResult(intent, 19);
        }
    }

    public FragmentActivity getActivity() {
        // Null when the host's context is not a FragmentActivity; showPicker and takePhoto check
        // for this before use.
        Context context = host.getContext();
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        return null;
    }

    /**
     * Decides whether pickers and the camera are launched from the fragment or from its activity,
     * which controls where the result is delivered.
     */
    public boolean isFragmentHost() {
        return host instanceof Fragment;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives every popup button click before the presenter handles it.
     */
    public interface OnItemClickListener {

        void onClick(View v);
    }

    /**
     * Called instead of opening a picker or the camera once the photo limit is reached.
     */
    public interface UploadCallback {
        void onUpload();
    }

}
