/*
 * Prepares photos and hands them to MediaUploader, turning its callbacks into event-bus statuses
 * and toasts. startUpload rejects unusable files and compresses the rest in a DataLoader. It then
 * either queues them with UploadMediaIntentService or uploads them directly, registering a
 * callback right after the batch starts. Mode 1 posts a ResponseStatus per file; otherwise only
 * the batch's last result posts a Status and a toast. uploadInService runs the direct upload
 * without a view, loading dialog or filtering.
 */
package com.za.consultation.framework.upload.presenter;

import android.app.Service;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.framework.event.PushModels;
import com.za.consultation.framework.upload.manager.MediaUploader;
import com.za.consultation.framework.upload.photo.ImageCompressor;
import com.za.consultation.framework.upload.service.UploadMediaIntentService;
import com.za.consultation.utils.LogUtils;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.rx.DataLoader;
import com.talreren.framework.rx.Requests;
import com.talreren.framework.rx.ResultCallback;
import com.talreren.media.MediaSource;
import com.talreren.media.PlaybackInfo;

import java.io.File;
import java.util.ArrayList;

public class UploadController {

    /**
     * Needed by startUpload and dispatchUpload for the context and lifecycle. The no-argument
     * constructor leaves it null, so startUpload then does nothing.
     */
    private BaseView view;

    /**
     * Copied from MediaUploader.getStatus on each success in uploadInService and read by
     * postStatus.
     */
    private volatile int uploadState = 0;

    /**
     * Changed only by uploadWithMode, and kept for later uploads on this instance.
     */
    private boolean showLoading = true;

    /**
     * A value of 1 makes the direct upload post a ResponseStatus per file; only uploadWithMode
     * sets it.
     */
    private int mode;

    public UploadController() {
    }

    public UploadController(BaseView view) {
        this.view = view;
    }

    public void uploadFile(String filePath, boolean uploadByService) {
        ArrayList<String> list = new ArrayList<>();
        list.add(filePath);
        startUpload(true, list, uploadByService);
    }

    public void uploadFiles(boolean isAvatar, ArrayList<String> filePaths) {
        startUpload(isAvatar, filePaths, false);
    }

    public void uploadWithMode(boolean isAvatar, boolean needLoading, ArrayList<String> filePaths, int mode) {
        this.showLoading = needLoading;
        this.mode = mode;
        startUpload(isAvatar, filePaths, false);
    }

    public void uploadSingleFile(boolean isAvatar, String filePath, boolean uploadByService) {
        ArrayList<String> list = new ArrayList<>();
        list.add(filePath);
        startUpload(isAvatar, list, uploadByService);
    }

    public void startUpload(final boolean isAvatar, ArrayList<String> filePaths, final boolean uploadByService) {
        // Without a view there is no context to filter, toast or show loading with, so nothing is
        // uploaded.
        if (view == null || view.getContext() == null) return;

        if (filePaths == null || filePaths.isEmpty()) {
            return;
        }

        // filterImages builds its own list, so the compression below replaces paths in that copy
        // and not in the caller's list.
        final ArrayList<String> images = filterImages(view.getContext(), filePaths);
        if (images == null || images.isEmpty()) {
            return;
        }

        // Shown before compression. dispatchUpload hides it at once on the queued path, and on the
        // direct path at the first callback of any kind.
        if (showLoading) {
            LoadingUtils.show(view.getContext(), R.string.uploading);
        }
        Requests.create(view.getLifecycleProvider()).create(new DataLoader<ArrayList<String>>() {
            @Override
            public ArrayList<String> load() {
                return compressImages();
            }

            public ArrayList<String> compressImages() {
                for (int i = 0; i < images.size(); i++) {
                    String path = images.get(i);
                    // A path is replaced only if the compressor returns a non-empty path to an
                    // existing file; otherwise the original goes up unchanged.
                    String compressedPath = ImageCompressor.getInstance().compress(path, 614400);
                    if (!TextUtils.isEmpty(compressedPath) && new File(compressedPath).exists()) {
                        images.set(i, compressedPath);
                    }
                }
                return images;
            }
        }).subscribe(new ResultCallback<ArrayList<String>>() {
            @Override
            public void onNext(ArrayList<String> filePaths) {
                dispatchUpload(isAvatar, filePaths, uploadByService);
            }
        });
    }

    /**
     * Routes the compressed paths to the queue or to the uploader, where an avatar upload becomes
     * batch mode 1 and anything else mode 0.
     */
    private void dispatchUpload(final boolean isAvatar, ArrayList<String> filePaths, boolean uploadByService) {
        if (uploadByService) {
            UploadMediaIntentService.enqueueUpload(view.getContext(), isAvatar, filePaths);
            LoadingUtils.hide(view.getContext());
        } else {
            MediaUploader.getInstance().setContext(ZAApplication.getContext());
            // uploadPhotos passes no started callback, so batch results use whatever is registered
            // when they arrive. The callback set next receives them as long as none arrives before
            // it runs.
            MediaUploader.getInstance().uploadPhotos(isAvatar ? 1 : 0, filePaths);
            MediaUploader.getInstance().setCallback(new MediaUploader.UploadCallback() {
                @Override
                public void onSuccess(PlaybackInfo playbackInfo, MediaSource mediaSource, String filePath, String serverPath) {
                    LoadingUtils.hide(view.getContext());
                    if (UploadController.this.mode == 1) {
                        notifyUploadSuccess(filePath, serverPath);
                    } else {
                        // Outside mode 1, only the last result posts. In avatar mode that is
                        // updateAvatar's success, giving Status 0 and a toast; otherwise it is the
                        // last file's success, giving Status 2.
                        if (MediaUploader.getInstance().isAllUploaded()) {
                            notifyResult(isAvatar);
                        }
                    }
                }

                @Override
                public void onFailure(String filePath, int type, String errorInfo) {
                    LoadingUtils.hide(view.getContext());
                    if (UploadController.this.mode == 1) {
                        notifyUploadError(R.string.upload_pic_error_tips, filePath);
                    } else {
                        // Reached after all results are in, as when the avatar save fails; earlier
                        // per-file failures only hide the loading dialog.
                        if (MediaUploader.getInstance().isAllUploaded()) {
                            showToastResult(isAvatar, R.string.upload_pic_error_tips);
                        }
                    }
                }

                @Override
                public void onError(String filePath, int type, String errorInfo) {
                    LoadingUtils.hide(view.getContext());
                    if (UploadController.this.mode == 1) {
                        notifyUploadError(R.string.no_network_connected, filePath);
                    } else {
                        if (MediaUploader.getInstance().isAllUploaded()) {
                            showToastResult(isAvatar, R.string.no_network_connected);
                        }
                    }
                }
            });
        }
    }

    /**
     * Failure statuses: 1 for an avatar upload and 3 otherwise, each with the given toast.
     */
    private void showToastResult(boolean isAvatar, int stringId) {
        if (isAvatar) {
            EventBusUtils.post(new PushModels.Status(1));
        } else {
            EventBusUtils.post(new PushModels.Status(3));
        }
        ToastUtils.showResId(ZAApplication.getContext(), stringId);
    }

    /**
     * Success statuses: 0 with a success toast for an avatar upload, and 2 without a toast
     * otherwise.
     */
    private void notifyResult(boolean isAvatar) {
        if (isAvatar) {
            EventBusUtils.post(new PushModels.Status(0));
            ToastUtils.showResId(ZAApplication.getContext(), R.string.upload_success);
        } else {
            EventBusUtils.post(new PushModels.Status(2));
        }
    }

    private void notifyUploadSuccess(String filePath, String serverPath) {
        EventBusUtils.post(new PushModels.ResponseStatus(1, filePath, serverPath));
    }

    private void notifyUploadError(int errorId, String filePath) {
        EventBusUtils.post(new PushModels.ResponseStatus(2, filePath, ""));
        ToastUtils.showResId(ZAApplication.getContext(), errorId);
    }

    /**
     * Direct batch upload for a service, with no view, filtering, compression or loading dialog,
     * so the paths must already be usable.
     */
    public void uploadInService(final Service service, final boolean isAvatar, ArrayList<String> filePaths) {
        MediaUploader.getInstance().setContext(ZAApplication.getContext());
        MediaUploader.getInstance().uploadPhotos(isAvatar ? 1 : 0, filePaths);
        MediaUploader.getInstance().setCallback(new MediaUploader.UploadCallback() {
            @Override
            public void onSuccess(PlaybackInfo playbackInfo, MediaSource mediaSource, String filePath, String serverPath) {
                // Every success, whether per file or final, posts a status chosen from the
                // uploader's status.
                uploadState = MediaUploader.getInstance().getStatus();
                postStatus(isAvatar);
            }

            @Override
            public void onFailure(String filePath, int type, String errorInfo) {
                // Each failure report posts a failure status and a toast, not only the last one.
                showToastResult(isAvatar, R.string.upload_failure);
            }

            @Override
            public void onError(String filePath, int type, String errorInfo) {
                showToastResult(isAvatar, R.string.no_network_connected);
            }
        });
    }

    /**
     * Only clears the shared callback, so results of uploads already running, single ones
     * included, reach no callback. Nothing here stops the uploads themselves.
     */
    public void cancelUpload() {
        MediaUploader.getInstance().setCallback(null);
    }

    private void postStatus(boolean isAvatar) {
        // Zero posts the failure statuses (1 or 3); any other value posts the success ones (0 or
        // 2).
        if (uploadState == 0) {
            if (isAvatar) {
                EventBusUtils.post(new PushModels.Status(1));
            } else {
                EventBusUtils.post(new PushModels.Status(3));
            }
        } else if (isAvatar) {
            EventBusUtils.post(new PushModels.Status(0));
        } else {
            EventBusUtils.post(new PushModels.Status(2));
        }
    }

    /**
     * Keeps paths that exist, are at most 10 MiB (10485760 bytes) and are at least 100 pixels on
     * each side, with a toast giving the reason for each rejection. Returns null rather than an
     * empty list when nothing passes.
     */
    public static ArrayList<String> filterImages(Context context, ArrayList<String> filePaths) {
        if (filePaths == null || filePaths.isEmpty()) {
            return null;
        }
        ArrayList<String> images = new ArrayList<>();
        for (String path : filePaths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            File avatarFile = new File(path);
            if (!avatarFile.exists()) {
                ToastUtils.showResIdWithDuration(context, R.string.file_no_exists, 0);
                continue;
            }
            LogUtils.logInfo("upload photo", "file length:" + avatarFile.length());
            if (avatarFile.length() > 10 * 1024 * 1024) {
                ToastUtils.showResIdWithDuration(context, R.string.upload_photo_too_big, 0);
                continue;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the bounds, so the size is known without allocating pixels. A file that
            // cannot be decoded leaves width and height at -1, so it is rejected as too small.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(avatarFile.getPath(), options);
            LogUtils.logInfo("upload photo", "file width:" + options.outWidth + " height:" + options.outHeight);
            if (options.outHeight < 100 || options.outWidth < 100) {
                ToastUtils.showResIdWithDuration(context, R.string.upload_photo_too_small, 0);
                continue;
            }
            images.add(path);
        }
        return images.isEmpty() ? null : images;
    }

}
