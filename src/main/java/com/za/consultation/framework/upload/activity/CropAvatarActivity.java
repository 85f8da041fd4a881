/*
 * Shows a square crop editor over the image at the given path and, on confirm, writes the crop to
 * a JPEG file and passes that file to an UploadController. The path, background flag and source
 * arrive as intent extras that Router.inject fills in, and an empty path closes the screen. Upload
 * results come back as PushModels.Status events on the event bus, which is registered in initData
 * and unregistered in onDestroy. The uploading flag ignores repeat confirms until a status with
 * code 0 or 1 arrives. Each action reports an exposure event whose name depends on whether source
 * is 1 (camera) or not (album).
 */
package com.za.consultation.framework.upload.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.za.consultation.R;
import com.za.consultation.framework.event.PushModels;
import com.za.consultation.framework.upload.presenter.UploadController;
import com.za.consultation.utils.PermissionUtils;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.util.FileUtils;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.StringUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.cropview.CropUtils;
import com.talreren.cropview.CropView;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.router.Router;
import com.talreren.statistics.event.ExpReporter;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

public class CropAvatarActivity extends BaseTitleActivity
        implements View.OnClickListener, BaseView, CropView.OnLoadErrorListener {

    /**
     * An empty value makes initViewData close the screen.
     */
    String originImagePath;
    /**
     * When true, the screen closes as soon as the file is saved and the upload is started, without
     * waiting for a result.
     */
    boolean uploadInBgService = true;
    int source = 0;//0:默认，表示是从相册选；1：；拍照
    private CropView cropView;
    private TextView rotateButton;
    private Button okButton;
    private UploadController avatarUploader;
    /**
     * Set once an upload is started and cleared by a status event with code 0 or 1; while it is
     * set, the confirm button does nothing.
     */
    private boolean uploading = false;

    @Override
    public int getLayoutId() {
        return R.layout.crop_avatar_activity;
    }

    @Override
    public void initData() {
        setTitle(R.string.crop_avatar_title);
        avatarUploader = new UploadController(this);
        EventBusUtils.register(this);
    }

    @Override
    public void findViews() {
        cropView = find(R.id.crop_view);
        rotateButton = find(R.id.btn_rotate);
        okButton = find(R.id.btn_ok);
    }

    @Override
    public void initViewData() {
        // Must run before originImagePath, uploadInBgService and source are read below, because it
        // fills them from the intent.
        Router.inject(this);
        if (!StringUtils.isEmpty(originImagePath)) {
            // Wraps the file in a content Uri. The authority must match a FileProvider declared
            // for the app, and the file must lie in one of its configured paths, or the call
            // throws.
            Uri uri = FileProvider.getUriForFile(
                    this,
                    "com.za.consultation.fileprovider",
                    new File(originImagePath));
            cropView
                    .of(uri)
                    .withErrorListener(this)
                    .asSquare()
                    .initialize(this);
        } else {
            // Finishing does not stop the rest of this method, so the enter event is still
            // reported and the back button is still set.
            finish();
        }
        if(source==1){
            ExpReporter.create().setExpParams2("app_myspace_data_picture_camera_cut").report();
        }else{
            ExpReporter.create().setExpParams2("app_myspace_data_picture_album_enter").report();
        }
        getBaseTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, null);
    }

    @Override
    public void bindListener() {
        ViewUtils.setThrottledClickListener(rotateButton, this);
        ViewUtils.setThrottledClickListener(okButton, this);
    }

    /**
     * The event bus calls this for every posted Status, including the code 4 that this screen
     * posts itself, which matches neither branch.
     */
    @Subscribe
    public void uploadAvatarResult(PushModels.Status status) {
        // 0: upload succeeded
        if (status.code == 0) {
            uploading = false;
            if(source==1){
                ExpReporter.create().setExpParams2("app_myspace_data_picture_camera_success").report();
            }else{
                ExpReporter.create().setExpParams2("app_myspace_data_picture_album_success").report();
            }
            LoadingUtils.dismissLoading(this);
            finish();
        } else if (status.code == 1) {
            // Code 1 only re-enables confirm; the screen stays open.
            uploading = false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            if (uploading) {
                return;
            }
            // The event below is reported after the save attempt whatever its outcome, including
            // when storage permission was missing.
            saveCroppedAvatar();
            if(source==1){
                ExpReporter.create().setExpParams2("app_myspace_data_picture_camera_reclick").report();
            }else{
                ExpReporter.create().setExpParams2("app_myspace_data_picture_album_cut").report();
            }
        } else if (id == R.id.btn_rotate) {
            cropView.rotate();
            if(source==1){
                ExpReporter.create().setExpParams2("app_myspace_data_picture_camera_rotate").report();
            }else{
                ExpReporter.create().setExpParams2("app_myspace_data_picture_album_rotate").report();
            }
        }
    }

    private void saveCroppedAvatar() {
        // Without storage permission, only the request is made. Nothing is saved, and confirm must
        // be tapped again once permission is granted.
        if (!PermissionUtils.hasStoragePermission(getContext())) {
            PermissionUtils.requestStoragePermission(this, R.string.permission_storage, null);
            return;
        }

        String targetFilePath = FileUtils.getDirPath(1);
        File targetDir = new File(targetFilePath);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        File imageFile = new File(targetFilePath, System.currentTimeMillis() + ".jpg");

        Uri fileUri = FileProvider.getUriForFile(
                this,
                "com.za.consultation.fileprovider",
                imageFile);
        Bitmap cropped = cropView.getOutput();
        // The upload starts only when saveOutput reports success. The controller gets the file's
        // plain path, not the content Uri.
        if (CropUtils.saveOutput(getContext(), fileUri, cropped, 100)) {
            avatarUploader.uploadFile(imageFile.getPath(), uploadInBgService);
            uploading = true;
            // In background mode, a Status with code 4 is posted and the screen closes at once, so
            // the uploading flag has no further effect here.
            if (uploadInBgService) {
                EventBusUtils.post(new PushModels.Status(4));
                finish();
            }
        } else {
            // Dismisses any loading indicator before showing the crop-failure message.
            LoadingUtils.dismissLoading(this);
            ToastUtils.showResId(this, R.string.crop_failed);
        }
    }

    @Override
    public void onLoadError() {
        ToastUtils.showResId(this, R.string.file_is_corrupted);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // The field is still null if the screen is destroyed before initData runs.
        if (avatarUploader != null) {
            avatarUploader.cancelUpload();
        }
    }
}
