/*
 * Uploads local files to cloud storage in two steps. First a sign request returns credentials, a
 * directory and one server-assigned name per file. Then each file goes to the shared PlayerManager
 * under its name. Per-file results raise shared success and fail counts until they reach the
 * number of files started, and the last result decides the outcome: in avatar mode the first
 * uploaded name, in server order, is saved by a further request. Results go to one registered
 * UploadCallback, whose type codes tell which step failed.
 */
package com.za.consultation.framework.upload.manager;

import android.content.Context;
import android.text.TextUtils;

import com.za.consultation.framework.perfectdata.api.PerfectDataService;
import com.za.consultation.framework.upload.api.MediaService;
import com.za.consultation.framework.upload.model.CosUploadConfig;
import com.za.consultation.utils.LogUtils;
import com.talreren.base.util.FileUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.media.MediaSource;
import com.talreren.media.PlaybackInfo;
import com.talreren.media.PlayerManager;
import com.talreren.media.ProgressListener;
import com.talreren.media.config.BackendListener;
import com.talreren.network.NetworkManager;

import java.io.File;
import java.util.ArrayList;

/**
 * A single shared uploader. The counters, file lists and a batch's callback belong to whichever
 * batch ran last, so overlapping batches share and reset the same state.
 */
public class MediaUploader {

    /**
     * Application context passed to PlayerManager.init for every file, so setContext must run
     * before an upload starts.
     */
    private Context context;

    private PlayerManager uploader;

    private volatile int successCount = 0;
    private volatile int failCount = 0;
    private volatile int status = 0;
    private volatile int pendingCount = 0;
    /**
     * Files actually started in the current batch, which is the smaller of the file count and the
     * server name count. isAllUploaded compares successes plus failures with it.
     */
    private int totalCount;
    private volatile int total = 0;

    /**
     * Names assigned by the server in the sign response. Entry i names the i-th file sent, and
     * the first name whose file uploaded is saved as the avatar.
     */
    public ArrayList<String> fileNames;
    public ArrayList<String> failedFiles = new ArrayList<>();
    public ArrayList<String> uploadedFiles = new ArrayList<>();
    /**
     * Server names of files that uploaded, in completion order; firstUploadedName searches it.
     */
    private final ArrayList<String> uploadedNames = new ArrayList<>();

    /**
     * Storage domain from the last sign response; a single upload's server path is domain +
     * directory + separator + name.
     */
    public String domain = "";
    /**
     * Directory from the last sign response; updateAvatar puts it in front of the saved name.
     */
    private String directory;

    /**
     * Batch mode from uploadPhotos, where 1 means the batch ends by saving an avatar. It is kept
     * apart from the per-file upload type that uploadToCos receives.
     */
    private int mode;

    /**
     * The registered result callback; callbackFor decides when it wins over the one an upload
     * started with.
     */
    private UploadCallback callback;

    private static final String TAG = "a";

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that happen once.
     */
    private static class InstanceHolder {
        static MediaUploader instance = new MediaUploader();
    }

    private MediaUploader() {
    }

    public static MediaUploader getInstance() {
        return InstanceHolder.instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Single file: uses sign type 3 and upload mode 3, so a success reports the full server path.
     * A sign failure records the file as failed with type 1. The file's results go to the callback
     * set when it started, even if a later upload sets another.
     */
    public void uploadAvatar(String filePath) {
        String suffix = FileUtils.getSuffix(filePath);
        total = 1;
        final UploadCallback started = callback;
        requestCosSign(new CosSignCallback() {
            @Override
            public void onSuccess(CosUploadConfig config) {
                domain = config.domain;
                ArrayList<String> pl = new ArrayList<>();
                pl.add(filePath);
                uploadWithConfig(config, pl, 3, started);
            }

            @Override
            public void onFailure(String msg) {
                failedFiles.add(filePath);
                failCount = 1;
                UploadCallback callback = callbackFor(started);
                if (callback != null) {
                    callback.onFailure(filePath, 1, msg);
                }
            }

            @Override
            public void onError(String msg) {
                failedFiles.add(filePath);
                failCount = 1;
                UploadCallback callback = callbackFor(started);
                if (callback != null) {
                    callback.onError(filePath, 1, msg);
                }
            }
        }, 3, suffix);
    }

    /**
     * Starts a batch. Mode 1 saves the first uploaded name as the avatar once the batch ends, and
     * any other mode reports each file. Results go to whatever callback is registered when they
     * arrive.
     */
    public void uploadPhotos(int mode, final ArrayList<String> list) {
        if (list == null) return;
        total = list.size();
        // Clears the previous batch's lists before the sign request, so a sign failure marks only
        // this batch's files as failed.
        resetCounters();

        this.mode = mode;
        StringBuilder suffixBuilder = new StringBuilder();
        int size = list.size();
        final ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String temp = FileUtils.getSuffix(list.get(i));
            // Compared exactly, so upper-case suffixes such as .PNG are not treated as images.
            // Example: a.jpg and b.png give the suffix string .jpg,.png.
            if (temp.equals(".png") || temp.equals(".jpg") || temp.equals(".jpeg")) {
                images.add(list.get(i));
                if (i == size - 1) {
                    suffixBuilder.append(temp);
                } else {
                    suffixBuilder.append(temp);
                    suffixBuilder.append(",");
                }
            }
        }
        requestCosSign(new CosSignCallback() {
            @Override
            public void onSuccess(final CosUploadConfig config) {
                // The names answer only the suffixes sent, so only those files are paired with
                // them. A batch with none of them keeps its files for the names given.
                uploadWithConfig(config, images.isEmpty() ? list : images, 1, null);
            }

            @Override
            public void onError(String msg) {
                // A sign failure fails the whole list, non-image paths included, with type 1 and
                // an empty file path.
                failedFiles.addAll(list);
                failCount = list.size();
                if (callback != null) {
                    callback.onError("", 1, msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                failedFiles.addAll(list);
                failCount = list.size();
                if (callback != null) {
                    callback.onFailure("", 1, msg);
                }
            }
        }, 1, suffixBuilder.toString());
    }

    public String getDirectory() {
        return directory;
    }

    public String getDomain() {
        return domain;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback for an upload's results: the one it started with (null for a batch, which takes
     * the current one), unless setCallback(null) has dropped the results since.
     */
    private UploadCallback callbackFor(UploadCallback started) {
        return callback == null || started == null ? callback : started;
    }

    /**
     * Pairs file i with server name i and starts each upload; files past the last name are never
     * started. A null config returns without any callback.
     */
    private void uploadWithConfig(final CosUploadConfig config, final ArrayList<String> list, int uploadType, UploadCallback started) {
        if (config == null) {
            return;
        }
        domain = config.domain;
        directory = config.directory;
        BackendListener backendListener = new BackendListener();
        backendListener.appId = config.appID;
        backendListener.bucket = config.bucket;
        backendListener.region = config.region;
        backendListener.sign = config.sign;
        backendListener.enabled = true;
        int size = list.size();
        int serverNameSize = config.nameList.size();
        fileNames = config.nameList;
        // Example: 3 files and 2 names give totalCount 2, so the batch ends after two results and
        // the third file is neither uploaded nor counted.
        totalCount = size > serverNameSize ? serverNameSize : size;
        // Runs after fileNames and totalCount are set, so the counters and lists hold only this
        // batch. It also clears any failures recorded earlier.
        resetCounters();
        for (int i = 0; i < size && i < serverNameSize; i++) {
            try {
                // The shared BackendListener's file path is set to directory/name just before this
                // file's upload starts.
                backendListener.filePath = new File(config.directory, config.nameList.get(i)).getPath();
                uploadToCos(context, config.nameList.get(i), domain + directory + File.separator + config.nameList.get(i), list.get(i), backendListener, uploadType, started);
            } catch (Exception e) {
                e.printStackTrace();
                // An exception ends the loop, so the remaining files are not started.
                return;
            }
        }
    }

    //mode: 1 批量上传, 3 单张上传
    private void uploadToCos(Context context, final String fileName, final String serverPath, final String filePath, BackendListener backendListener, final int mode, final UploadCallback started) {
        // Each file re-initialises the shared PlayerManager with the current BackendListener and
        // adds its own listener. onStateChanged counts as a success and onMessage as a failure.
        uploader = PlayerManager.getInstance();
        uploader.init(context, backendListener);
        uploader.addProgressListener(new ProgressListener() {
            @Override
            public void onStart(PlaybackInfo playbackInfo) {

            }

            @Override
            public void onStateChanged(PlaybackInfo playbackInfo, MediaSource mediaSource) {
                // The callback is looked up when the result arrives, so a setCallback(null) in
                // between drops it.
                UploadCallback callback = callbackFor(started);
                successCount++;
                uploadedFiles.add(filePath);
                uploadedNames.add(fileName);
                // Type 1 batch: results before the last report each file with its server name. The
                // last result either saves the avatar (batch mode 1) or reports the file. Example:
                // two files in avatar mode give onSuccess for the first, then updateAvatar's
                // answer for the second.
                if (mode == 1) {
                    if (isAllUploaded()) {
                        if (fileNames != null && !fileNames.isEmpty()) {
                            if (MediaUploader.this.mode == 1) {
                                updateAvatar(firstUploadedName());
                            } else if (callback != null) {
                                callback.onSuccess(playbackInfo, mediaSource, filePath, fileName);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess(playbackInfo, mediaSource, filePath, fileName);
                        }
                    }
                } else if (mode == 3 && callback != null) {
                    // Single upload: reports the full server path instead of the bare name.
                    callback.onSuccess(playbackInfo, mediaSource, filePath, serverPath);
                }
            }

            // A message counts as one failure. At the end of the batch, if every file failed an
            // error with type 2 is reported; otherwise avatar mode saves the first uploaded name.
            // Before the end, each failure is reported as it happens.
            @Override
            public void onMessage(PlaybackInfo playbackInfo, String string) {
                UploadCallback callback = callbackFor(started);
                failCount++;
                failedFiles.add(filePath);
                // Example: totalCount 2, with one success and then this failure, gives failCount
                // 1, not 2, so avatar mode still saves the uploaded name.
                if (isAllUploaded()) {
                    //如果所有的图片都上传失败
                    if (failCount == totalCount && callback != null) {
                        callback.onError(filePath, 2, string);
                    } else if (fileNames != null && !fileNames.isEmpty() && MediaUploader.this.mode == 1) {
                        updateAvatar(firstUploadedName());
                    }
                } else {
                    if (callback != null) {
                        callback.onError(filePath, 2, string);
                    }
                }
            }

            @Override
            public void onProgress(PlaybackInfo playbackInfo, long i, long j) {

            }
        });
        uploader.startUpload(filePath);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Saves directory/file as the avatar. An empty name, as when no file uploaded, sends nothing
     * and reports nothing. Results go to the callback registered now, with type 3 on failure and
     * an empty server path on success.
     */
    public void updateAvatar(final String file) {
        if (TextUtils.isEmpty(file)) {
            return;
        }
        NetworkManager.bind((com.trello.rxlifecycle3.LifecycleProvider) null)
                .request(NetworkManager.create(PerfectDataService.class).modifyAvatar(getDirectory() + File.separator + file))
                .subscribe(new BaseResponseHandler<ApiResponse<Object>>() {
                    @Override
                    public void onSuccess(ApiResponse<Object> apiResponse) {
                        LogUtils.logInfo(TAG, "uploadPhoto=" + apiResponse.toString());
                        if (callback != null) {
                            callback.onSuccess(null, null, file, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(file, 3, e != null ? e.getMessage() : "network error");
                        }
                    }

                    @Override
                    public void onServerError(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(file, 3, msg);
                        }
                    }

                });
    }

    /**
     * Clears the counts and the three lists; totalCount and fileNames are left for
     * uploadWithConfig to set.
     */
    private void resetCounters() {
        successCount = 0;
        failCount = 0;
        pendingCount = 0;
        pendingCount = 0;
        failedFiles.clear();
        uploadedFiles.clear();
        uploadedNames.clear();
    }

    /**
     * Walks names in server order, not completion order. With names a and b, if b finishes first
     * and a later, a is returned. Returns null when no name uploaded.
     */
    private String firstUploadedName() {
        for (String name : fileNames) {
            if (uploadedNames.contains(name)) {
                return name;
            }
        }
        return null;
    }

    /**
     * True once successes plus failures reach the started count. Callers use it to tell the last
     * result from earlier ones.
     */
    public boolean isAllUploaded() {
        return successCount + failCount == totalCount;
    }

    /**
     * Fetches the signature and config. Server errors go to onFailure with their message, and
     * thrown errors go to onError with their message, or network error when there is none.
     */
    private void requestCosSign(final CosSignCallback signCallback, int type, String suffixs) {
        NetworkManager.bind((com.trello.rxlifecycle3.LifecycleProvider) null)
                .request(NetworkManager.create(MediaService.class).getCosSign(type, suffixs))
                .subscribe(new BaseResponseHandler<ApiResponse<CosUploadConfig>>() {
                    @Override
                    public void onSuccess(ApiResponse<CosUploadConfig> t) {
                        // A response without data calls none of the sign callback's methods.
                        if (t.data != null) {
                            signCallback.onSuccess(t.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        signCallback.onError(e != null ? e.getMessage() : "network error");
                    }

                    @Override
                    public void onServerError(String code, String msg) {
                        signCallback.onFailure(msg);
                    }

                });
    }

    /**
     * Type codes seen here are 1 for a failed sign request, 2 for a failed file upload and 3 for a
     * failed avatar save. serverPath carries the name in a batch and the full path for a single
     * upload, and it is empty after an avatar save, whose playback info and media source are null.
     */
    public interface UploadCallback {
        void onSuccess(PlaybackInfo playbackInfo, MediaSource mediaSource, String filePath, String serverPath);

        void onFailure(String filePath, int type, String errorInfo);

        void onError(String filePath, int type, String errorInfo);
    }

    /**
     * onFailure carries a server error message, and onError carries a thrown error's message.
     */
    interface CosSignCallback {
        void onSuccess(CosUploadConfig config);

        void onFailure(String errorInfo);

        void onError(String errorInfo);
    }

}
