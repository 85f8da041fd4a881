/*
 * Offers a button popup for taking or picking an avatar, photos or video, and carries the choice
 * through permission checks, the album picker or the camera, and on to an upload. The show*Popup
 * methods store the picture limit and the upload-target flag, then show a ButtonPopupWindow whose
 * clicks arrive in onClick. onClick makes sure storage permission is held, remembering the button
 * in mClickBtnId so a later grant can replay it, and onBtnClick then starts the picker or camera
 * with a request code. Results come back through onActivityResult, which is registered on the host
 * view in the constructor, and either go to UploadMediaPresenter or send the avatar to the crop
 * screen.
 */
package com.za.consultation.framework.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.FileProvider;
import android.view.View;

import com.za.consultation.ActivitySwitching;
import com.za.consultation.R;
import com.za.consultation.framework.router.ZARouter;
import com.za.consultation.framework.upload.entity.MediaUploadLimitationEntity;
import com.za.consultation.framework.upload.presenter.UploadMediaPresenter;
import com.za.consultation.mine.contract.IMineMaterialContract;
import com.za.consultation.ui.popup_window.ButtonPopupWindow;
import com.za.consultation.utils.DebugUtils;
import com.za.consultation.utils.PermissionUtil;
import com.talreren.album.Matisse;
import com.talreren.album.MatisseUtils;
import com.talreren.base.util.FilePathUtils;
import com.talreren.base.util.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明：上传照片和视频的View
 */
public class UploadMediaView implements View.OnClickListener, IMineMaterialContract.IView.OnActivityResultListener {
    /**
     * These ids serve both as popup button ids and as the cases onBtnClick switches on.
     */
    public static final int ID_SELECT_SINGLE_FROM_ALBUM = 1;
    public static final int ID_SELECT_MULTI_FROM_ALBUM = 2;
    public static final int ID_SELECT_AVATAR_FROM_ALBUM = 3;
    public static final int ID_TAKE_AVATAR = 4;
    public static final int ID_TAKE_PHOTO = 5;

    /**
     * Request codes are passed to the picker and camera and matched in onActivityResult. The two
     * non-avatar album codes share one upload path, while the avatar code goes to cropping
     * instead.
     */
    private static final int REQUEST_CODE_SELECT_SINGLE_FROM_ALBUM = 0x10;
    private static final int REQUEST_CODE_SELECT_MULTI_FROM_ALBUM = 0x12;
    private static final int REQUEST_CODE_SELECT_AVATAR_FROM_ALBUM = 0x14;
    private static final int REQUEST_CODE_TAKE_PHOTO = 0x13;
    private IMineMaterialContract.IView mIBaseView;
    private UploadMediaPresenter uploadPresenter;
    /**
     * startCamera sets this path before launching the camera, and it is read back when
     * REQUEST_CODE_TAKE_PHOTO returns. The photo is expected in this file, not in the result
     * Intent.
     */
    private String takePhotoFilePath;
    /**
     * Defaults to 9 and is overwritten by every show*Popup call. Only the multi-select album pick
     * reads it.
     */
    private int multiPhotoMaxNum = 9;
    protected PermissionHelper mPermissionHelper;
    //点击哪个按钮，用于权限请求后自动响应点击
    private int mClickBtnId;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Passed on to the presenter, the avatar capture screen and the crop screen. Each show*Popup
     * call resets it.
     */
    private boolean isUploadInBgService = true;
    private OnUploadLimitListener mUploadLimitListener;
    private MediaUploadLimitationEntity mediaUploadLimitationEntity;

    /**
     * Registering as the host's result listener is what lets pickers and the camera started from
     * here deliver their results to this object.
     */
    public UploadMediaView(IMineMaterialContract.IView baseView) {
        mIBaseView = baseView;
        mIBaseView.setOnActivityResultListener(this);
        this.uploadPresenter = new UploadMediaPresenter(baseView);
    }

    /**
     * Limits apply only when both the entity and the listener are non-null, because
     * isUploadPhotoLimit checks both. Returns this for chaining.
     */
    public UploadMediaView setUploadLimit(MediaUploadLimitationEntity entity, OnUploadLimitListener listener) {
        mediaUploadLimitationEntity = entity;
        mUploadLimitListener = listener;
        return this;
    }

    /**
     * 显示上传头像的按钮
     */
    public void showAvatarPopup() {
        // Defaults to a limit of 9 with the upload handled by the caller (false).
        showAvatarPopup(9, false);
    }

    /**
     * 显示上传头像的按钮
     */
    public void showAvatarPopup(boolean isUploadInBgService) {
        showAvatarPopup(9, isUploadInBgService);
    }

    /**
     * 显示上传头像的按钮
     *
     * @param multiPhotoMaxNum    最大选照片数量  如果不超过1则为单选，否则为多选
     * @param isUploadInBgService 上传到:true-后台service  false-调用的地方
     */
    public void showAvatarPopup(int multiPhotoMaxNum, boolean isUploadInBgService) {
        // The popup needs a FragmentActivity's fragment manager, so any other context makes this a
        // silent no-op. Neither avatar button reads the stored multiPhotoMaxNum.
        if (getActivity() == null) {
            return;
        }

        this.isUploadInBgService = isUploadInBgService;
        this.multiPhotoMaxNum = multiPhotoMaxNum;

        ButtonPopupWindow.newInstance()
                .hideTitle()
                .setButtonIds(ID_TAKE_AVATAR, ID_SELECT_AVATAR_FROM_ALBUM)
                .setButtonTexts(
                        getActivity().getString(R.string.take_photo),
                        getActivity().getString(R.string.select_from_album)
                )
                .setOnClickListener(this)
                .show(getActivity().getSupportFragmentManager(), "upload_avatar");
    }

    /**
     * 显示上传照片的按钮
     */
    public void showPhotoPopup() {
        // Unlike showPhotoPopup(int), this default sends the upload to the caller rather than the
        // background service.
        showPhotoPopup(false);
    }

    /**
     * 显示上传照片按钮
     *
     * @param multiPhotoMaxNum 最大选照片数量  如果不超过1则为单选，否则为多选
     */
    public void showPhotoPopup(int multiPhotoMaxNum) {
        // Unlike the no-argument overload, this one uploads in the background service.
        showPhotoPopup(true, multiPhotoMaxNum);
    }

    /**
     * 显示上传照片的按钮
     *
     * @param isUploadInBgService 上传到:true-后台service  false-调用的地方
     */
    public void showPhotoPopup(boolean isUploadInBgService) {
        showPhotoPopup(isUploadInBgService, 9);
    }

    /**
     * 显示上传照片按钮
     *
     * @param multiPhotoMaxNum 最大选照片数量  如果不超过1则为单选，否则为多选
     */
    public void showPhotoPopup(boolean isUploadInBgService, int multiPhotoMaxNum) {
        if (getActivity() == null) {
            return;
        }

        this.multiPhotoMaxNum = multiPhotoMaxNum;
        this.isUploadInBgService = isUploadInBgService;
        ButtonPopupWindow.newInstance()
                .hideTitle()
                .setButtonIds(
                        ID_SELECT_MULTI_FROM_ALBUM,
                        ID_TAKE_PHOTO)
                .setButtonTexts(
                        getActivity().getString(R.string.select_from_album),
                        getActivity().getString(R.string.take_photo)
                )
                .setOnClickListener(this)
                .show(getActivity().getSupportFragmentManager(), "upload_photo");
    }

    /**
     * 显示上传照片和视频的按钮
     */
    public void showPhotoAndVideoPopup() {
        showPhotoAndVideoPopup(false);
    }

    /**
     * 显示上传照片和视频的按钮
     */
    public void showPhotoAndVideoPopup(boolean isUploadInBgService) {
        showPhotoAndVideoPopup(9, isUploadInBgService);
    }

    /**
     * 显示上传照片和视频的按钮
     *
     * @param multiPhotoMaxNum    最大选照片数量  如果不超过1则为单选，否则为多选
     * @param isUploadInBgService 上传到:true-后台service  false-调用的地方
     */
    public void showPhotoAndVideoPopup(int multiPhotoMaxNum, boolean isUploadInBgService) {
        if (getActivity() == null) {
            return;
        }

        this.multiPhotoMaxNum = multiPhotoMaxNum;
        this.isUploadInBgService = isUploadInBgService;
        ButtonPopupWindow.newInstance()
                .setTitle(getActivity().getText(R.string.upload_photo_or_video))
                .setButtonIds(
                        ID_SELECT_MULTI_FROM_ALBUM,
                        ID_TAKE_PHOTO)
                .setButtonTexts(
                        getActivity().getString(R.string.select_from_album),
                        getActivity().getString(R.string.take_photo),
                        getActivity().getString(R.string.take_video)
                )
                .setOnClickListener(this)
                .show(getActivity().getSupportFragmentManager(), "upload_photo_or_video");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped, and a previously set takePhotoFilePath is left
        // as is.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_SELECT_MULTI_FROM_ALBUM:
            case REQUEST_CODE_SELECT_SINGLE_FROM_ALBUM:
                ArrayList<String> picPathList = new ArrayList<>();
                picPathList.addAll(Matisse.obtainPathResult(data));
                uploadPresenter.uploadPhoto(false, picPathList, isUploadInBgService);
                break;
            case REQUEST_CODE_TAKE_PHOTO: {
                // Uploads the file the camera was told to write in startCamera.
                uploadPresenter.uploadPhoto(false, takePhotoFilePath, isUploadInBgService);
                break;
            }
            case REQUEST_CODE_SELECT_AVATAR_FROM_ALBUM:
                List<String> path = Matisse.obtainPathResult(data);
                // An empty pick does nothing. Otherwise only the first path is cropped, and the
                // upload flag travels with it to the crop screen.
                if (path == null || path.isEmpty()) {
                    return;
                }
                ZARouter.getRouter("/base/cropAvatarActivity")
                        .withString("arg_origin_image_path", path.get(0))
                        .withBoolean("isUploadInBgService", isUploadInBgService)
                        .withInt("source", 0)
                        .navigation();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The id is saved before the permission check so the grant callback in
        // requestStoragePermission can replay this click. OnItemClickListener hears only clicks
        // made while permission is already held, because the replay calls onBtnClick directly.
        mClickBtnId = v.getId();
        if (!PermissionUtil.hasStoragePermission(mIBaseView.getContext())) {
            requestStoragePermission();
        } else {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(v);
            }
            onBtnClick(mClickBtnId);
        }
    }

    /**
     * 模拟点击
     */
    private void onBtnClick(int btnId) {
        switch (btnId) {
            case UploadMediaView.ID_SELECT_SINGLE_FROM_ALBUM:
                if (isFragment()) {
                    MatisseUtils.selectSinglePhoto((Fragment) mIBaseView,
                            REQUEST_CODE_SELECT_SINGLE_FROM_ALBUM);
                } else {
                    MatisseUtils.selectSinglePhoto(getActivity(),
                            REQUEST_CODE_SELECT_SINGLE_FROM_ALBUM);
                }
                break;
            case UploadMediaView.ID_SELECT_MULTI_FROM_ALBUM:
                // At the limit the listener is told and no picker opens. For example, photoCount 9
                // with maxPhotoCount 9 gives 9 >= 9, which blocks the pick.
                if (isUploadPhotoLimit()) {
                    mUploadLimitListener.onPhotoLimit();
                    break;
                }
                // Starting from the fragment makes the picker's result arrive in the fragment
                // rather than only in its activity.
                if (isFragment()) {
                    MatisseUtils.selectMultiPhoto((Fragment) mIBaseView,
                            REQUEST_CODE_SELECT_MULTI_FROM_ALBUM,
                            multiPhotoMaxNum);
                } else {
                    MatisseUtils.selectMultiPhoto(getActivity(),
                            REQUEST_CODE_SELECT_MULTI_FROM_ALBUM,
                            multiPhotoMaxNum);
                }
                break;
            case UploadMediaView.ID_SELECT_AVATAR_FROM_ALBUM:
                if (isFragment()) {
                    MatisseUtils.selectSinglePhoto((Fragment) mIBaseView,
                            REQUEST_CODE_SELECT_AVATAR_FROM_ALBUM);
                } else {
                    MatisseUtils.selectSinglePhoto(getActivity(),
                            REQUEST_CODE_SELECT_AVATAR_FROM_ALBUM);
                }
                break;
            case UploadMediaView.ID_TAKE_AVATAR:
                // Avatar capture happens in its own activity, so no result for it is handled in
                // this class.
                ActivitySwitching.startTakeAvatarActivity(getActivity(), isUploadInBgService);
                break;
            case UploadMediaView.ID_TAKE_PHOTO:
                if (isUploadPhotoLimit()) {
                    mUploadLimitListener.onPhotoLimit();
                    break;
                }

                // Camera permission is asked for separately from storage permission. A denial does
                // nothing.
                PermissionUtil.requestCameraPermission(getPermissionHelper(), new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onGrand() {
                        startCamera();
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                break;
        }
    }

    /**
     * 根据"图片"选项卡选择的素材数量
     */
    private boolean isUploadPhotoLimit() {
        // All three conditions must hold: without an entity or a listener, uploads are never
        // limited.
        return null != mediaUploadLimitationEntity
                && mediaUploadLimitationEntity.photoCount >= mediaUploadLimitationEntity.maxPhotoCount
                && null != mUploadLimitListener;
    }

    private boolean isUploadVideoLimit() {
        return null != mediaUploadLimitationEntity
                && mediaUploadLimitationEntity.videoCount >= mediaUploadLimitationEntity.maxVideoCount
                && null != mUploadLimitListener;
    }

    private void startCamera() {
        if (getActivity() == null) {
            return;
        }

        // The target directory is created when missing. The file is named after the current time
        // in milliseconds with a .jpg suffix, so repeated shots get separate files.
        File fileDir = new File(FilePathUtils.getDefaultSDCardFilePathByType(1));
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File fileIcon = new File(fileDir, System.currentTimeMillis() + ".jpg");
        takePhotoFilePath = fileIcon.getPath();
        Uri imageUri;
        // For the same reason as the installer intent, N and later share the file through the
        // FileProvider authority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(getActivity(), "com.za.consultation.fileprovider", fileIcon);
        } else {
            imageUri = Uri.fromFile(fileIcon);
        }

        // 调用系统拍照的api
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);// 设置视频质量 0低 1高
        if (isFragment()) {
            ((Fragment) mIBaseView).startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        } else {
            getActivity().startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        }
    }

    /**
     * Returns null when the view's context is not a FragmentActivity. The public entry points
     * check for this before showing anything.
     */
    public FragmentActivity getActivity() {
        Context context = mIBaseView.getContext();
        return context instanceof FragmentActivity ? (FragmentActivity) context : null;
    }

    public boolean isFragment() {
        return mIBaseView instanceof Fragment;
    }

    /**
     * Created lazily from the view's context on first use and reused afterwards, so every
     * permission request shares one helper.
     */
    public PermissionHelper getPermissionHelper() {
        Context context = mIBaseView.getContext();
        if (null == mPermissionHelper) {
            return mPermissionHelper = new PermissionHelper(context);
        } else {
            return mPermissionHelper;
        }
    }

    /**
     * 获取相册读写权限
     */
    private void requestStoragePermission() {
        if (null == getPermissionHelper()) {
            DebugUtils.e("UploadMediaView", "Error: Activity type is not BaseActivity");
            return;
        }
        PermissionUtil.requestStoragePermission(getPermissionHelper(), false, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGrand() {
                // Replays the button tapped before the permission prompt, using the id saved in
                // onClick.
                onBtnClick(mClickBtnId);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View v);
    }

    /**
     * onPhotoLimit is called from onBtnClick when isUploadPhotoLimit holds.
     */
    public interface OnUploadLimitListener {
        void onPhotoLimit();

        void onVideoLimit();
    }
}
