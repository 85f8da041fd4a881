/*
 * Uploads the files of one UploadTask to a storage bucket through PlayerManager. startUpload first
 * asks MediaService for a signing config that lists remote names. uploadFiles then works on the io
 * scheduler: it names each resource, compresses images and starts one upload per file, recording
 * the returned request id on the resource. progressListener matches each media callback to a
 * resource by that id and updates its percent and state; once every resource carries the task's
 * current request count, the listener gets onAllSuccess or onFailed. setTask and setListener must
 * come before startUpload, and all these callbacks share currentTask, fileNames and listener.
 */
package com.za.consultation.mine.presenter;

import com.za.consultation.framework.upload.api.MediaService;
import com.za.consultation.framework.upload.model.CosUploadConfig;
import com.za.consultation.framework.upload.model.UploadResource;
import com.za.consultation.framework.upload.model.UploadTask;
import com.za.consultation.framework.upload.photo.ImageCompressor;
import com.talreren.BaseApplication;
import com.talreren.base.util.FileNameUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.log.Logger;
import com.talreren.media.MediaSource;
import com.talreren.media.PlaybackInfo;
import com.talreren.media.PlayerManager;
import com.talreren.media.ProgressListener;
import com.talreren.media.config.BackendListener;
import com.talreren.network.NetworkManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadManager {

    /**
     * Read each time a result is reported, so replacing it mid-upload redirects later results.
     */
    private UploadCallback listener;

    private UploadTask currentTask;

    /**
     * Local base names of the task's files, index-aligned with getResourcePaths; rebuilt on each
     * startUpload and used for .txt and .log resources.
     */
    private ArrayList<String> fileNames;

    private PlayerManager mediaUploader;

    /**
     * Passed as the prefix argument of the encrypted signing request.
     */
    private String bucketPath;

    public UploadManager() {
        mediaUploader = PlayerManager.getInstance();
    }

    public UploadManager setListener(UploadCallback listener) {
        this.listener = listener;
        return this;
    }

    public UploadManager setTask(UploadTask task) {
        this.currentTask = task;
        return this;
    }

    public void setBucketPath(String path) {
        this.bucketPath = path;
    }

    /**
     * Does nothing without a task or with an empty one. Failures are reported with reason 1 for
     * the signing step and reason 2 for the upload stage.
     */
    public void startUpload(boolean encrypt) {
        UploadTask task = currentTask;
        if (task == null || task.getResourceCount() == 0) {
            return;
        }
        // Starts a new attempt. progressListener copies this count onto each resource as it
        // finishes or fails, and it reports the task only when isAllRequestCountMatch holds.
        task.increaseRequestCount();
        List<String> resourcePaths = task.getResourcePaths();
        // The signing request receives the encoded full paths, joined by commas.
        String filenames = joinEncodedNames(resourcePaths);

        fileNames = new ArrayList<>();
        if (resourcePaths != null && !resourcePaths.isEmpty()) {
            for (int i = 0; i < resourcePaths.size(); i++) {
                File file = new File(resourcePaths.get(i));
                fileNames.add(file.getName());
            }
        }

        // The encrypted path uses the prefix request and the config's singleSign; otherwise the
        // type request and sign are used.
        if (encrypt) {
            requestCosSignWithPrefix(new SignCallback() {
                @Override
                public void onSignReceived(CosUploadConfig config) {
                    // A config without remote names can't name any resource, so the task fails
                    // with reason 1 before uploading.
                    if (config == null || config.nameList == null || config.nameList.isEmpty()) {
                        if (listener != null) {
                            listener.onFailed(currentTask, 1, "no name");
                        }
                        return;
                    }
                    uploadFiles(config, true);
                }

                @Override
                public void onSignError(String errMsg) {
                    if (listener != null) {
                        listener.onFailed(currentTask, 1, errMsg);
                    }
                }
            }, bucketPath, task.getType(), filenames);
            return;
        }

        requestCosSignByType(new SignCallback() {
            @Override
            public void onSignReceived(CosUploadConfig config) {
                if (config == null || config.nameList == null || config.nameList.isEmpty()) {
                    if (listener != null) {
                        listener.onFailed(currentTask, 1, "no name");
                    }
                    return;
                }
                uploadFiles(config, false);
            }

            @Override
            public void onSignError(String errMsg) {
                if (listener != null) {
                    listener.onFailed(currentTask, 1, errMsg);
                }
            }
        }, task.getType(), filenames);
    }

    private void uploadFiles(CosUploadConfig config, boolean encrypted) {
        // Blocking work runs on io and results are observed on the main thread. The stream only
        // completes; an error is reported to the listener.
        Observable.create(emitter -> uploadFilesBlocking(config, encrypted, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Boolean) o);
                    }

                    @Override
                    public void onComplete() {
                        Logger.debug("UploadManager", "[onComplete]");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("UploadManager", "[onError] e" + e.getLocalizedMessage());
                        if (listener != null) {
                            listener.onFailed(currentTask, 2, e.getLocalizedMessage());
                        }
                    }

                    public void handleResult(Boolean aBoolean) {
                        Logger.debug("UploadManager", "[onNext]");
                    }
                });
    }

    /**
     * Runs on io. Assigns remote names and configures PlayerManager once. It then starts each file
     * with the target path set on the shared backendOptions, so setBackend is called again before
     * every start.
     */
    private void uploadFilesBlocking(final CosUploadConfig config, boolean encrypted, ObservableEmitter emitter) throws Exception {
        BackendListener backendOptions = new BackendListener();
        backendOptions.appId = config.appID;
        backendOptions.bucket = config.bucket;
        backendOptions.region = config.region;
        backendOptions.sign = encrypted ? config.singleSign : config.sign;
        backendOptions.enabled = true;
        // Only as many resources as there are returned names get one; e.g. 3 files and 2 names
        // name only the first two.
        int minNameCount = Math.min(currentTask.getResourceCount(), config.nameList.size());
        for (int i = 0; i < minNameCount; i++) {
            String cosName;
            // Text and log files keep their local file name
            if (isTextOrLogFile(config.nameList.get(i))) {
                // Index i links the i-th returned name, the i-th local name and the i-th path, so
                // the server's list is expected in the order of the paths sent.
                cosName = fileNames.get(i) != null ? fileNames.get(i) : config.nameList.get(i);
            } else {
                cosName = config.nameList.get(i);
            }
            String path = currentTask.getResourcePaths().get(i);
            currentTask.getResource(path).setCosName(cosName);
        }
        mediaUploader.init(BaseApplication.getAppContext(), backendOptions);
        for (String path : currentTask.getResourcePaths()) {
            UploadResource resource = currentTask.getResource(path);
            // The remote path joins the config directory with the remote name, e.g. directory "d"
            // and name "n.jpg" give "d/n.jpg".
            backendOptions.cosPath = new File(config.directory, resource.getCosName()).getPath();
            mediaUploader.setBackend(backendOptions);
            mediaUploader.addProgressListener(progressListener);

            // Only the local file sent is swapped for the compressor's output; the resource stays
            // keyed by its original path, already looked up above.
            if (isImageFile(path)) {
                path = ImageCompressor.getInstance().compressAndScale(path,
                        750,
                        750,
                        600,
                        true);
            }

            // The upload's request id: the progress listener finds the resource by it.
            String cosId = mediaUploader.startUpload(path);
            // A non-numeric id throws here; inside Observable.create that ends the stream with an
            // error, reported to the listener with reason 2.
            resource.setRequestId(Integer.parseInt(cosId));
            resource.setPercent(0.0f);
        }
        emitter.onComplete();
    }

    private boolean isImageFile(String path) {
        return path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg");
    }

    /**
     * Case-insensitive suffix check, e.g. "NOTES.TXT" matches.
     */
    private boolean isTextOrLogFile(String file) {
        return file.toLowerCase().endsWith(".txt") || file.toLowerCase().endsWith(".log");
    }

    interface SignCallback {
        void onSignReceived(CosUploadConfig config);
        void onSignError(String errorMsg);
    }

    /**
     * Request with a null lifecycle provider; a missing data field is passed on as null, which
     * onSignReceived treats as failure.
     */
    private void requestCosSignByType(final SignCallback callback, int type, String nameList) {
        NetworkManager.with((com.trello.rxlifecycle3.LifecycleProvider) null)
                .api(NetworkManager.getService(MediaService.class).getCosSign(type, nameList))
                .callback(new BaseResponseHandler<ApiResponse<CosUploadConfig>>() {
                    @Override
                    public void onSuccess(ApiResponse<CosUploadConfig> response) {
                        if (response.data != null) {
                            callback.onSignReceived(response.data);
                        } else {
                            callback.onSignReceived(null);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        callback.onSignError(error != null ? error.getMessage() : "network error");
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMsg) {
                        callback.onSignError(errorMsg);
                    }
                });
    }

    private void requestCosSignWithPrefix(final SignCallback callback, String prefix, int type, String nameList) {
        NetworkManager.with((com.trello.rxlifecycle3.LifecycleProvider) null)
                .api(NetworkManager.getService(MediaService.class).getCosSign(type, nameList))
                .callback(new BaseResponseHandler<ApiResponse<CosUploadConfig>>() {
                    @Override
                    public void onSuccess(ApiResponse<CosUploadConfig> response) {
                        if (response.data != null) {
                            callback.onSignReceived(response.data);
                        } else {
                            callback.onSignReceived(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onSignError(e != null ? e.getMessage() : "network error");
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMsg) {
                        callback.onSignError(errorMsg);
                    }
                });
    }

    /**
     * Joins with commas and no trailing one; e.g. three paths give "e1,e2,e3", where each e is
     * FileNameUtils.encode of a path. Null or empty input gives an empty string.
     */
    private String joinEncodedNames(List<String> list) {
        StringBuilder sb = new StringBuilder();
        int total = list == null ? 0 : list.size();
        for (int i = 0; i < total; i++) {
            String name = list.get(i);
            name = FileNameUtils.encode(name);
            if (i == total - 1) {
                sb.append(name);
            } else {
                sb.append(name);
                sb.append(",");
            }
        }
        return sb.toString();
    }

    // Media callbacks are matched to resources by their request id
    private ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(PlaybackInfo playbackInfo, long progress, long maxprogress) {
            for (String path : currentTask.getResourcePaths()) {
                UploadResource resource = currentTask.getResource(path);
                if (resource.getRequestId() == playbackInfo.type) {
                    resource.setPercent((float) ((double) progress / (double) maxprogress));
                    resource.setState(1);
                }
            }
            if (listener != null) {
                listener.onProgress(currentTask);
            }
        }

        // State 0 means started.
        @Override
        public void onStart(PlaybackInfo playerInfo) {
            for (String path : currentTask.getResourcePaths()) {
                UploadResource resource = currentTask.getResource(path);
                if (resource.getRequestId() == playerInfo.type) {
                    resource.setPercent(0.0f);
                    resource.setState(0);
                }
            }
        }

        @Override
        public void onStateChanged(PlaybackInfo info, MediaSource source) {
            for (String path : currentTask.getResourcePaths()) {
                UploadResource resource = currentTask.getResource(path);
                if (resource.getRequestId() == info.type) {
                    resource.setPercent(1.0f);
                    resource.setCosId(source.subtitle);
                    resource.setAccessUrl(source.url);
                    resource.setRequestCount(currentTask.getRequestCount());
                    resource.setState(2);
                }
            }
            if (listener != null) {
                if (currentTask.isAllRequestCountMatch()) {
                    if (currentTask.isAllCompleted()) {
                        listener.onAllSuccess(currentTask);
                    } else {
                        listener.onFailed(currentTask, 2, "failed partly");
                    }
                }
            }
        }

        @Override
        public void onMessage(PlaybackInfo info, String msg) {
            for (String path : currentTask.getResourcePaths()) {
                UploadResource resource = currentTask.getResource(path);
                if (resource.getRequestId() == info.type) {
                    resource.setPercent(0.0f);
                    resource.setRequestCount(currentTask.getRequestCount());
                    resource.setState(-1);
                }
            }
            if (listener != null) {
                if (currentTask.isAllRequestCountMatch()) {
                    listener.onFailed(currentTask, 2, msg);
                }
            }
        }
    };
}
