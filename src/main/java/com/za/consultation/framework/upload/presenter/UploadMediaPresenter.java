/*
 * Validates, compresses and uploads photos and avatars, uploads videos, and reports results
 * through toasts and Events.UploadMediaEvent codes. uploadPhoto filters paths with
 * checkPhotoSizeValid, shows a loading dialog and compresses each file inside a UseCase.
 * exeUploadPhoto then either hands the list to UploadMediaIntentService or drives the MediaManager
 * singleton directly. uploadPhotoInBgService takes a Service and runs the same MediaManager flow,
 * but on success it posts only events. Both flows copy MediaManager's success count into one
 * shared volatile field that their end handlers read, while videos go through a ZANetwork upload
 * that reports progress to a VideoUploadView.
 */
package com.za.consultation.framework.upload.presenter;

import android.app.Service;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.framework.event.Events;
import com.za.consultation.framework.event.ZAEvent;
import com.za.consultation.framework.network.ZAResponse;
import com.za.consultation.framework.network.ZAUploadCallback;
import com.za.consultation.framework.upload.VideoUploadView;
import com.za.consultation.framework.upload.api.MediaService;
import com.za.consultation.framework.upload.entity.MediaUploadResponse;
import com.za.consultation.framework.upload.manager.MediaManager;
import com.za.consultation.framework.upload.service.UploadMediaIntentService;
import com.za.consultation.framework.upload.photo.ImageCompressor;
import com.za.consultation.framework.usecase.Callback;
import com.za.consultation.framework.usecase.UseCase;
import com.za.consultation.framework.usecase.UseCaseUtil;
import com.za.consultation.utils.DebugUtils;
import com.talreren.base.frame.view.IBaseView;
import com.talreren.base.util.LoadingManager;
import com.talreren.base.util.ToastUtils;
import com.talreren.media.Reponse;
import com.talreren.media.RequestTask;
import com.talreren.network.ZANetwork;
import com.talreren.network.fileLoad.upload.entity.UploadInfo;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class UploadMediaPresenter {
    /**
     * Both dimensions must reach 100 pixels; checkPhotoSizeValid rejects an image whose width or
     * height falls below this.
     */
    private static final int UPLOAD_PHOTO_MIN_PICTURE_WIDTH = 100;
    private static final int UPLOAD_PHOTO_MIN_PICTURE_HEIGHT = 100;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; a file longer than this is rejected before its bounds
     * are decoded.
     */
    private static final long UPLOAD_PHOTO_MAX_LENGTH = 10 * 1024 * 1024;
    /**
     * Supplies the context and lifecycle provider for photo uploads; it stays null with the
     * no-argument constructor.
     */
    private IBaseView mIBaseView;

    /**
     * With no view, every uploadPhoto overload returns at once; uploadPhotoInBgService and
     * uploadVideo never read the view.
     */
    public UploadMediaPresenter() {
    }

    public UploadMediaPresenter(IBaseView iBaseView) {
        mIBaseView = iBaseView;
    }

    /**
     * Wraps the path in a one-element list and uploads it as an avatar, with the
     * background-service flag false.
     */
    public void uploadAvatar(String avatarPath) {
        ArrayList<String> mediaPathList = new ArrayList<>();
        mediaPathList.add(avatarPath);
        uploadPhoto(true, mediaPathList);
    }

    public void uploadAvatar(String avatarPath, boolean isUploadInBgService) {
        ArrayList<String> mediaPathList = new ArrayList<>();
        mediaPathList.add(avatarPath);
        uploadPhoto(true, mediaPathList, isUploadInBgService);
    }

    /**
     * Defaults to the foreground MediaManager path rather than the service.
     */
    public void uploadPhoto(boolean uploadAvatar, ArrayList<String> mediaPathList) {
        uploadPhoto(uploadAvatar, mediaPathList, false);
    }

    public void uploadPhoto(boolean uploadAvatar, String mediaPath, boolean isUploadInBgService) {
        ArrayList<String> mediaPathList = new ArrayList<>();
        mediaPathList.add(mediaPath);
        uploadPhoto(uploadAvatar, mediaPathList, isUploadInBgService);
    }

    /**
     * Returns silently without a view or context, or with an empty list, so no loading dialog is
     * shown in those cases.
     */
    public void uploadPhoto(boolean uploadAvatar, ArrayList<String> mediaPathList, boolean isUploadInBgService) {
        if (mIBaseView == null || mIBaseView.getContext() == null) {
            return;
        }

        if (mediaPathList == null || mediaPathList.isEmpty()) {
            return;
        }

        // checkPhotoSizeValid returns null rather than an empty list when nothing passes, so both
        // checks are needed; each rejected file has already shown its own toast.
        final ArrayList<String> tmpMediaPathList = checkPhotoSizeValid(mIBaseView.getContext(), mediaPathList);
        if (tmpMediaPathList == null || tmpMediaPathList.isEmpty()) {
            return;
        }

        LoadingManager.showLoading(mIBaseView.getContext(), R.string.uploading);

        // Compression runs in the UseCase's exe, which is tied to the view's lifecycle provider,
        // and the compressed list reaches exeUploadPhoto through onNext.
        UseCaseUtil.with(mIBaseView.getLifecycleProvider()).exe(new UseCase<ArrayList<String>>() {
            @Override
            public ArrayList<String> exe() {
                for (int i = 0; i < tmpMediaPathList.size(); i++) {
                    String mediaPath = tmpMediaPathList.get(i);
                    mediaPath = ImageCompressor.getInstance().compressAndScale(mediaPath, 750, 750, 600, false);
                    // A compressed path replaces the entry only if it is non-empty and the file
                    // exists; otherwise the uncompressed original stays in the list and is
                    // uploaded.
                    if (!TextUtils.isEmpty(mediaPath)) {
                        File compressFile = new File(mediaPath);
                        if (compressFile.exists()) {
                            // Writing in place is harmless to the caller, because tmpMediaPathList
                            // is the new list built by checkPhotoSizeValid, not the caller's list.
                            tmpMediaPathList.set(i, mediaPath);
                        }
                    }
                }
                return tmpMediaPathList;
            }
        }).callback(new Callback<ArrayList<String>>() {
            @Override
            public void onNext(ArrayList<String> value) {
                exeUploadPhoto(uploadAvatar, value, isUploadInBgService);
            }
        });
    }

    /**
     * 执行上传操作
     */
    private void exeUploadPhoto(final boolean uploadAvatar, ArrayList<String> mediaPathList, boolean isUploadInBgService) {
        // In service mode the list is handed to UploadMediaIntentService with the view's context,
        // and no listener is set here.
        if (isUploadInBgService) {
            UploadMediaIntentService.uploadMedia(mIBaseView.getContext(), uploadAvatar, mediaPathList);
            return;
        }
        // The manager gets the application context rather than the view's.
        MediaManager.getInstance().setContext(ZAApplication.getContext());
        // The first argument is 1 for an avatar and 0 for ordinary photos.
        MediaManager.getInstance().uploadImages(uploadAvatar ? 1 : 0, mediaPathList);
        MediaManager.getInstance().setIMediaUploadTaskListener(new MediaManager.IMediaUploadListener() {
            @Override
            public void onSuccess(RequestTask task, Reponse reponse) {
                // The field is written before uploadOnEndNormal reads it, and its value comes from
                // MediaManager instead of being counted here.
                uploadPhotoSuccessCount = MediaManager.getInstance().getUploadSuccessCount();
                // Reports against the stored count, so partial results name the failures.
                uploadOnEndNormal(uploadAvatar, mediaPathList.size());
            }

            @Override
            public void onBusinessError(int errorCode, String errorMsg) {
                // A business error gives the generic failure toast, while onError below shows the
                // no-network message.
                uploadPhotoError(uploadAvatar, R.string.upload_failure);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                uploadPhotoError(uploadAvatar, R.string.no_network_connected);
            }
        });
    }

    /**
     * Failure event codes are 1 for an avatar and 3 for photos; the toast text comes from resId.
     */
    private void uploadPhotoError(boolean isUploadAvatar, int resId) {
        if (isUploadAvatar) {
            ZAEvent.post(new Events.UploadMediaEvent(1));
        } else {
            ZAEvent.post(new Events.UploadMediaEvent(3));
        }
        ToastUtils.toast(ZAApplication.getContext(), resId);
    }

    /**
     * For example, with a total of 3: a count of 3 gives uploadSuccess(3, 0), a count of 2 gives
     * uploadSuccess(2, 1), and a count of 0 gives the failure toast and event.
     */
    private void uploadOnEndNormal(boolean isUploadAvatar, int totalCount) {
        if (uploadPhotoSuccessCount == totalCount) {
            uploadSuccess(isUploadAvatar, uploadPhotoSuccessCount, 0);
        } else {
            if (totalCount - uploadPhotoSuccessCount != 0 && uploadPhotoSuccessCount != 0) {
                uploadSuccess(isUploadAvatar, uploadPhotoSuccessCount, totalCount - uploadPhotoSuccessCount);
            } else if (uploadPhotoSuccessCount == 0) {
                uploadPhotoError(isUploadAvatar, R.string.upload_failure);
            }
        }
    }

    /**
     * An avatar posts code 0 with a plain success toast whatever the counts are. Photos toast the
     * success count, or the success and failure counts when some failed, and then post code 2.
     */
    private void uploadSuccess(boolean isUploadAvatar, int uploadPhotoSuccessCount, int uploadPhotoFailureCount) {
        if (isUploadAvatar) {
            ZAEvent.post(new Events.UploadMediaEvent(0));
            ToastUtils.toast(ZAApplication.getContext(), R.string.upload_success);
        } else {
            if (uploadPhotoFailureCount == 0) {
                ToastUtils.toast(ZAApplication.getContext(), ZAApplication.getContext().getString(R.string.upload_photo_success_count, uploadPhotoSuccessCount));
            } else {
                ToastUtils.toast(ZAApplication.getContext(), ZAApplication.getContext().getString(R.string.upload_photo_success_and_failure_count,
                        uploadPhotoSuccessCount, uploadPhotoFailureCount));
            }
            ZAEvent.post(new Events.UploadMediaEvent(2));
        }
    }

    /**
     * One field per presenter instance, shared by both listener flows and read by
     * uploadOnEndNormal and uploadOnEndInBgService.
     */
    private volatile int uploadPhotoSuccessCount = 0;

    /**
     * 在Service进行上传
     */
    public void uploadPhotoInBgService(Service uploadPhotoIntentService, final boolean isUploadAvatar, ArrayList<String> mediaPathList) {
        // Same MediaManager sequence as exeUploadPhoto, but the success path ends in
        // uploadOnEndInBgService, which shows no toast. The error callbacks still toast through
        // uploadPhotoError.
        MediaManager.getInstance().setContext(ZAApplication.getContext());
        MediaManager.getInstance().uploadImages(isUploadAvatar ? 1 : 0, mediaPathList);
        MediaManager.getInstance().setIMediaUploadTaskListener(new MediaManager.IMediaUploadListener() {
            @Override
            public void onSuccess(RequestTask task, Reponse reponse) {
                uploadPhotoSuccessCount = MediaManager.getInstance().getUploadSuccessCount();
                uploadOnEndInBgService(isUploadAvatar);
            }

            @Override
            public void onBusinessError(int errorCode, String errorMsg) {
                uploadPhotoError(isUploadAvatar, R.string.upload_failure);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                uploadPhotoError(isUploadAvatar, R.string.no_network_connected);
            }
        });
    }

    /**
     * Any non-zero count is reported as success, with no partial-result split; for example, 1 of 3
     * uploaded photos still posts code 2.
     */
    private void uploadOnEndInBgService(boolean isUploadAvatar) {
        if (uploadPhotoSuccessCount == 0) {
            if (isUploadAvatar) {
                ZAEvent.post(new Events.UploadMediaEvent(1));
            } else {
                ZAEvent.post(new Events.UploadMediaEvent(3));
            }
        } else {
            if (isUploadAvatar) {
                ZAEvent.post(new Events.UploadMediaEvent(0));
            } else {
                ZAEvent.post(new Events.UploadMediaEvent(2));
            }
        }
    }

    private UploadInfo<ZAResponse<ZAResponse.Data>> getPhotoUploadInfo(Context context, final boolean uploadAvatar, ArrayList<String> mediaPathList) {
        if (context == null) {
            return null;
        }

        if (mediaPathList == null || mediaPathList.isEmpty()) {
            return null;
        }

        List<UploadInfo.FileAndParamName> fileAndNameList = new ArrayList<>();
        for (String mediaPath : mediaPathList) {
            if (TextUtils.isEmpty(mediaPath)) {
                ToastUtils.toast(context, R.string.file_no_exists, Toast.LENGTH_SHORT);
                return null;
            }

            File mMedia = new File(mediaPath);
            if (!mMedia.exists()) {
                ToastUtils.toast(context, R.string.file_no_exists, Toast.LENGTH_SHORT);
                return null;
            }

            fileAndNameList.add(new UploadInfo.FileAndParamName(mMedia, "fileData"));
        }

        return new UploadInfo<ZAResponse<ZAResponse.Data>>(fileAndNameList) {
            @Override
            public Observable<ZAResponse<ZAResponse.Data>> getApi(HashMap<String, RequestBody> bodyMap) {
                return ZANetwork.getUploadService(MediaService.class).uploadPhoto(uploadAvatar, bodyMap);
            }
        };
    }

    /**
     * Keeps paths whose file exists, is at most 10,485,760 bytes long and decodes to at least 100
     * by 100 pixels, and returns them in their original order.
     */
    private ArrayList<String> checkPhotoSizeValid(Context context, ArrayList<String> mediaPathList) {
        if (mediaPathList == null || mediaPathList.isEmpty()) {
            return null;
        }

        ArrayList<String> finalMediaPathList = new ArrayList<>();
        for (String mediaPath : mediaPathList) {
            // Empty paths are dropped without a toast, unlike missing, oversized or undersized
            // files.
            if (TextUtils.isEmpty(mediaPath)) {
                continue;
            }

            File mMedia = new File(mediaPath);
            if (!mMedia.exists()) {
                ToastUtils.toast(context, R.string.file_no_exists, Toast.LENGTH_SHORT);
                continue;
            }

            DebugUtils.i("upload photo", "file length:" + mMedia.length());

            if (mMedia.length() > UPLOAD_PHOTO_MAX_LENGTH) {
                ToastUtils.toast(context, R.string.upload_photo_too_big, Toast.LENGTH_SHORT);
                continue;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is decoded, so outWidth and outHeight are filled in without
            // allocating the bitmap's pixels.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(mMedia.getPath(), options);

            DebugUtils.i("upload photo", "file width:" + options.outWidth + " height:" + options.outHeight);

            // If a file cannot be decoded, BitmapFactory leaves the dimensions at -1, so it is
            // rejected here as too small.
            if (options.outHeight < UPLOAD_PHOTO_MIN_PICTURE_HEIGHT || options.outWidth < UPLOAD_PHOTO_MIN_PICTURE_WIDTH) {
                ToastUtils.toast(context, R.string.upload_photo_too_small, Toast.LENGTH_SHORT);
                continue;
            }

            finalMediaPathList.add(mediaPath);
        }

        // Returns null rather than an empty list, which is what uploadPhoto checks for.
        if (finalMediaPathList.isEmpty()) {
            return null;
        }

        return finalMediaPathList;
    }

    /**
     * Uploads a single video as the "fileData" part, passing cameraIndex to the upload API, and
     * forwards progress to uploadView, which must be non-null.
     */
    public void uploadVideo(String videoPath, final int cameraIndex, final VideoUploadView uploadView) {
        if (videoPath == null || TextUtils.isEmpty(videoPath)) {
            return;
        }

        File mMediaFile = new File(videoPath);
        if (!mMediaFile.exists()) {
            ToastUtils.toast(ZAApplication.getContext(), R.string.file_no_exists);
            return;
        }

        UploadInfo.FileAndParamName fileAndName = new UploadInfo.FileAndParamName(mMediaFile, "fileData");
        UploadInfo<ZAResponse<MediaUploadResponse>> uploadInfo = new UploadInfo<ZAResponse<MediaUploadResponse>>(fileAndName) {
            @Override
            public Observable<ZAResponse<MediaUploadResponse>> getApi(HashMap<String, RequestBody> bodyMap) {
                return ZANetwork.getUploadService(MediaService.class).uploadVideo(cameraIndex, bodyMap);
            }
        };

        // The request is bound to uploadView's lifecycle provider, and the loading dialog is shown
        // in onBegin and hidden in onEnd.
        ZANetwork.with(uploadView.getLifecycleProvider()).upload(uploadInfo).callback(new ZAUploadCallback<ZAResponse<MediaUploadResponse>>() {
            @Override
            public void onBegin() {
                LoadingManager.showLoading(ZAApplication.getContext(), R.string.uploading);
            }

            @Override
            public void onProgress(int type, long current, long total, long progress, long totalProgress, boolean isFinish) {
                // The float cast avoids integer division; for example, current = 512 and total =
                // 2048 give 0.25 * 100 = 25.
                int progressVal = (int) (current / ((float) total) * 100);
                uploadView.onProgress(progressVal);
            }

            @Override
            public void onBusinessSuccess(ZAResponse<MediaUploadResponse> data) {
                Bundle args = new Bundle();
                // The server message is toasted only when data is present, but event code 2, the
                // same code as photo success, is posted in either case.
                if (data.data != null) {
                    ToastUtils.toast(ZAApplication.getContext(), data.data.msg);
                    args.putString("video_path", data.data.videoPath);
                }

                ZAEvent.post(new Events.UploadMediaEvent(2));
            }

            @Override
            public void onEnd() {
                LoadingManager.hideLoading(ZAApplication.getContext());
            }
        });
    }
}
