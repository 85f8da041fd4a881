/*
 * Runs a camera preview on a SurfaceView under a mask view and captures a photo. The photo is
 * trimmed to the square under the mask, saved as a JPEG, and the crop screen is opened with source
 * 1. startCamera restarts the shared CameraManager singleton on surface change, on resume and
 * after a permission grant; the camera is released on pause, on surface loss and at destroy.
 * surfaceChanged stores the preview size that both cropToMask and startCamera depend on. The
 * screen stays open behind the crop screen and closes when a Status with code 0 arrives on the
 * event bus.
 */
package com.za.consultation.framework.upload.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.za.consultation.R;
import com.za.consultation.base.PermissionDialogs;
import com.za.consultation.framework.event.PushModels;
import com.za.consultation.framework.upload.MaskImageView;
import com.za.consultation.framework.upload.photo.CameraManager;
import com.za.consultation.utils.LogUtils;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.ActivityHelper;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.FileUtils;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.permission.lib.ZAPermission;
import com.talreren.router.Router;
import com.talreren.statistics.event.ExpReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TakeAvatarActivity extends BaseTitleActivity implements SurfaceHolder.Callback {

    private SurfaceView surfaceView;
    private MaskImageView maskView;
    private TextView takePhotoButton;

    private SurfaceHolder surfaceHolder;

    /**
     * Overwritten from the "isUploadInBgService" extra and passed on unchanged to the crop screen.
     */
    private boolean uploadInBgService = true;

    @Override
    public int getLayoutId() {
        return R.layout.take_avatar_activity;
    }

    @Override
    public void findViews() {
        surfaceView = find(R.id.surface_view);
        maskView = find(R.id.view_take_photo_mask);
        takePhotoButton = find(R.id.tv_take_photo);
    }

    @Override
    public void initViewData() {
        if (getIntent() != null) {
            uploadInBgService = getIntent().getBooleanExtra("isUploadInBgService", true);
        }
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setKeepScreenOn(true);
        // Registering the callback makes surfaceChanged deliver the preview size that startCamera
        // and cropToMask need.
        surfaceHolder.addCallback(this);
        ExpReporter.create().setExpParams2("app_myspace_data_picture_camera_enter").report();
    }

    @Override
    public void bindListener() {
        getBaseTitleBar().setRightButton(R.drawable.change_camera_icon, TakeAvatarActivity::switchCamera);
        ViewUtils.setThrottledClickListener(takePhotoButton, this::onTakePhotoClick);
    }

    private static void switchCamera(View v) {
        CameraManager.getInstance().switchCamera();
        ExpReporter.create().setExpParams2("app_myspace_data_picture_camera_switch").report();
    }

    private void onTakePhotoClick(View v) {
        if (ZAPermission.hasPermissions(getContext(),
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Stays disabled until startCamera runs again, so a second tap cannot start another
            // capture. After a successful capture, it is re-enabled when returning from the crop
            // screen triggers onResume.
            takePhotoButton.setEnabled(false);
            // openCropPage receives the captured bitmap.
            CameraManager.getInstance().takePicture(this::openCropPage);
        } else {
            requestPermissions();
        }
    }

    private void openCropPage(Bitmap bitmap) {
        Bitmap cropBitmap = cropToMask(bitmap);
        saveBitmap(cropBitmap);
        // saveBitmap sets imagePath to null on any write failure. In that case the preview
        // restarts and the button is re-enabled instead of navigating.
        if (imagePath == null) {
            startCamera();
            return;
        }

        // Sends the saved file to the crop screen under the same extra keys its injector reads;
        // source 1 selects the camera event names there.
        Router.buildPostcard("/base/cropAvatarActivity")
                .withString("arg_origin_image_path", imagePath)
                .withBoolean("isUploadInBgService", uploadInBgService)
                .withInt("source", 1)
                .navigation();
        ExpReporter.create().setExpParams2("app_myspace_data_picture_camera_cutpage").report();
    }

    /**
     * Only code 0 dismisses loading and closes this screen; other codes are ignored.
     */
    @Subscribe
    public void uploadAvatarSuccess(PushModels.Status status) {
        if (status.code == 0) {
            LoadingUtils.dismissLoading(this);
            finish();
        }
    }

    protected ActivityHelper helper;

    private String imagePath;

    private void saveBitmap(Bitmap cropBitmap) {
        String filePath = FileUtils.getDirPath(1);
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Each capture gets a new file named by the current millisecond, appended directly to the
        // directory string.
        imagePath = filePath + System.currentTimeMillis() + ".jpg";
        File mFile = new File(imagePath);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(mFile);
            // A false return from compress or an IOException both leave imagePath null, which
            // openCropPage treats as failure.
            if (!cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                imagePath = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            imagePath = null;
        } finally {
            // Flush and close are guarded separately, so an exception in flush does not skip
            // close.
            if (out != null) {
                try {
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    // Scales the picture to the preview width, then cuts the square that lies under the mask.
    private Bitmap cropToMask(Bitmap bitmap) {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();

        // Example: with a 1080-pixel-wide preview and a 3000x4000 photo, the ratio is 0.36, which
        // gives a 1080x1440 scaled bitmap.
        float scaleRatio = (float) previewWidth / originWidth;
        Matrix matrix = new Matrix();
        matrix.preScale(scaleRatio, scaleRatio);

        Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, false);

        // The mask's offset from the preview's top in view pixels is used as the crop's starting
        // row, since the scaled bitmap now shares the preview width.
        int padding = maskView.getTop() - surfaceView.getTop();
        int cropWidth = scaleBitmap.getWidth();
        int cropHeight = cropWidth;

        // cropWidth always equals the scaled width, so only the height test can fail. Continuing
        // the example, a padding of 200 needs 200+1080=1280 rows, within 1440, so a 1080x1080
        // square from row 200 is returned; otherwise the whole scaled bitmap is returned.
        if (cropWidth <= scaleBitmap.getWidth() && (padding + cropHeight) <= scaleBitmap.getHeight()) {
            return Bitmap.createBitmap(scaleBitmap, 0, padding, cropWidth, cropHeight);
        } else {
            return scaleBitmap;
        }
    }

    /**
     * Set in surfaceChanged; zero until the surface reports its size.
     */
    private int previewWidth;
    private int previewHeight;

    private boolean captureEnabled = true;

    protected void init() {

    }

    private void startCamera() {
        // Releasing first lets this run repeatedly (on resume, surface change, permission grant or
        // failed save) while the camera may already be open.
        CameraManager.getInstance().releaseCamera();
        CameraManager.getInstance().openCamera(1);
        // The preview aspect is the surface's height over its width, for example 1920/1080 ≈ 1.78.
        CameraManager.getInstance().startPreview(
                surfaceHolder,
                DensityUtils.getScreenWidth(this),
                (float) previewHeight / previewWidth,
                false);
        if (takePhotoButton != null) {
            takePhotoButton.setEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both are set during view setup, so every resume, including the first, restarts the
        // camera.
        if (surfaceView != null && surfaceHolder != null) {
            startCamera();
        }
    }

    @Override
    protected void onPause() {
        // Frees the camera whenever the screen leaves the foreground; onResume reopens it.
        CameraManager.getInstance().releaseCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Replaces the holder and records the new size before restarting, so startCamera uses the
        // current dimensions.
        this.surfaceHolder = holder;
        this.previewWidth = width;
        this.previewHeight = height;
        LogUtils.logInfo("TakeAvatarActivity", "surfaceChanged: width=" + width + ",height=" + height);
        startCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraManager.getInstance().releaseCamera();
    }

    private void requestPermissions() {
        ZAPermission.with(this)
                .permission(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(this::onPermissionGranted)
                .onDenied(this::onPermissionDenied)
                .start();
    }

    private void onPermissionGranted(List<String> permissions) {
        startCamera();
    }

    private void onPermissionDenied(List<String> permissions) {
        // The explanatory dialog is skipped when the screen is already finishing.
        if (!isFinishing()) {
            PermissionDialogs.showPermissionDialog(
                    getContext(),
                    R.string.permission_fail_title,
                    R.string.permission_take_avatar_fail_message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Unlike onPause and surfaceDestroyed, this calls destroy on the shared CameraManager
        // rather than releaseCamera.
        CameraManager.getInstance().destroy();
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so Status events reach the screen for its
        // whole lifetime.
        EventBusUtils.register(this);
        getBaseTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, null);
        helper = new ActivityHelper(this);
        init();
        setTitle(R.string.take_avatar_btn_text);
        // Asks for camera and storage permissions as soon as the screen starts; onTakePhotoClick
        // asks again if they are still missing.
        requestPermissions();
    }

}
