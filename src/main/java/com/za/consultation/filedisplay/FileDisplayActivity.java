/*
 * Shows a document in an embedded SuperFileView2, taking its path, title, type code and source
 * from the launching intent. Once the view asks for a path, a local path is opened directly, while
 * a URL is first looked up in the download cache under a name built from its hash and the type's
 * suffix. A cache miss is fetched either with a direct OkHttp stream (source "contract") or
 * through NetworkManager's download service. Each route opens the file on the main thread and
 * dismisses the loading indicator, and onDestroy releases the view.
 */
package com.za.consultation.filedisplay;

import android.text.TextUtils;
import android.view.View;

import com.za.consultation.R;
import com.za.consultation.framework.upgrade.install.ApkInstaller;
import com.za.consultation.utils.DownloadRequestFactory;
import com.talreren.base.crypto.Md5Util;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.thread.MainHandler;
import com.talreren.log.Logger;
import com.talreren.network.NetworkManager;
import com.talreren.network.fileLoad.cache.DownloadManager;
import com.talreren.network.fileLoad.cache.model.CacheRecord;
import com.talreren.network.fileLoad.listener.FileLoadListener;
import com.talreren.router.Router;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public final class FileDisplayActivity extends BaseTitleActivity {

    /**
     * Filled from the intent by the injector; a value starting with "http" is downloaded, and
     * anything else is opened as a local file path.
     */
    public String filePath = "";

    public String title = "";

    /**
     * Type code from the intent, mapped to a suffix by getFileSuffix; the default 1 selects
     * ".pdf".
     */
    public int fileType = 1;

    /**
     * Only the value "contract" changes behaviour, sending cache misses through downloadAndShow.
     */
    public String source = "";

    public static final FileDisplayActivity.Companion companion = new FileDisplayActivity.Companion();
    private static final String TAG = FileDisplayActivity.class.getSimpleName();
    public SuperFileView2 superFileView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_display;
    }

    @Override
    public void initRouter() {
        Router.inject(this);
    }

    @Override
    public void findViews() {
        this.superFileView = findViewById(R.id.mSuperFileView);
    }

    @Override
    public void initListener() {
        // Opening is driven by this view callback rather than done directly, and showFile receives
        // the view instance from it.
        this.superFileView.setOnGetFilePathListener(new SuperFileView2.OnGetFilePathListener() {
            @Override
            public final void onGetFilePath(final SuperFileView2 mSuperFileView) {
                FileDisplayActivity.this.showFile(mSuperFileView);
            }
        });
    }

    @Override
    public void initViewData() {
        this.getBaseTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FileDisplayActivity.this.finish();
            }
        });
        // A null or empty title, including a missing extra, leaves the title bar text unchanged.
        if (!TextUtils.isEmpty(title)) {
            this.getBaseTitleBar().setTitleText(title);
        }

        this.superFileView.show();
    }

    private final void showFile(SuperFileView2 superFileView) {
        // An empty path is only logged, and no loading indicator has been shown at this point.
        if (TextUtils.isEmpty(this.filePath)) {
            Logger.error("mFilePath is empty");
        } else {
            // The prefix test matches http and https URLs alike.
            if (this.filePath.startsWith("http")) {
                LoadingUtils.show(this);
                this.loadFile(this.filePath, superFileView);
            } else {
                superFileView.openFile(new File(this.filePath));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("FileDisplayActivity-->onDestroy");

        SuperFileView2 view = this.superFileView;
        if (view != null) {
            view.release();
        }
    }

    private final String getFileSuffix() {
        // Inverse of Companion.getFileType for codes 1 to 6. Any other code, such as -1 from an
        // unknown suffix, falls back to ".pdf"; for example, fileType 5 gives ".xlsx".
        switch (this.fileType) {
            case 1:
                return ".pdf";
            case 2:
                return ".doc";
            case 3:
                return ".docx";
            case 4:
                return ".xls";
            case 5:
                return ".xlsx";
            case 6:
                return ".txt";
            default:
                return ".pdf";
        }
    }

    /**
     * Download path for the "contract" source. It uses a plain OkHttp call that streams the body
     * directly to savePath instead of going through NetworkManager.download.
     */
    private final void downloadAndShow(final String url, final String savePath, final SuperFileView2 superFileView) {
        // A new OkHttpClient is built for each call. enqueue runs the callbacks on an OkHttp
        // worker thread, which is why every UI step is posted through MainHandler.
        Request request = (new okhttp3.Request.Builder()).url(url).build();
        (new OkHttpClient()).newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull final IOException e) {
                Logger.printStackTrace(e);
                MainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        ToastUtils.showText(FileDisplayActivity.this, ResourceUtils.getString(R.string.download_error));
                        LoadingUtils.dismiss(FileDisplayActivity.this);
                    }
                });
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // If the activity is finishing, the body is not read and the response is simply
                // closed.
                if (!FileDisplayActivity.this.isFinishing()) {
                    BufferedSink bufferedSink = null;

                    try {
                        if (!response.isSuccessful()) {
                            // A non-2xx response is turned into an exception, so it reaches the
                            // same catch as write failures and shows the download error toast.
                            throw new IOException("Unexpected response code " + response.code());
                        }
                        // Okio.sink opens the file for writing from the start, so an earlier file
                        // at savePath is overwritten.
                        Sink sink = Okio.sink(new File(savePath));
                        bufferedSink = Okio.buffer(sink);

                        ResponseBody body = response.body();
                        bufferedSink.writeAll(body.source());
                        // Closed before the exists check so the buffered bytes are flushed; the
                        // second close in finally has no effect on an already closed sink.
                        bufferedSink.close();
                        final File file = new File(savePath);
                        if (file.exists()) {
                            Logger.info(FileDisplayActivity.companion.getLogTag(), "onSuccess------------ result =" + file.getAbsoluteFile());
                            // Opening the file and dismissing the indicator happen on the main
                            // thread 500 ms later; superFileView is the view passed in by
                            // showFile.
                            MainHandler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    SuperFileView2 view = superFileView;
                                    if (view != null) {
                                        view.openFile(file);
                                    }

                                    LoadingUtils.dismiss(FileDisplayActivity.this);
                                }
                            }, 500L);
                        } else {
                            // If no file exists at this point, only a log line is written.
                            Logger.info(FileDisplayActivity.companion.getLogTag(), ResourceUtils.getString(R.string.download_file_empty));
                        }
                    } catch (Exception exception) {
                        Logger.printStackTrace(exception);
                        MainHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                ToastUtils.showText(FileDisplayActivity.this, ResourceUtils.getString(R.string.download_error));
                                LoadingUtils.dismiss(FileDisplayActivity.this);
                            }
                        });
                    } finally {
                        // The response is closed on every outcome, which releases its connection.
                        response.close();
                        if (bufferedSink != null) {
                            bufferedSink.close();
                        }

                    }
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * Entry point for DownloadCallback, which holds the activity only weakly; a null view is
     * ignored.
     */
    public final void displayFile(@NotNull File file) {
        SuperFileView2 view = this.superFileView;
        if (view != null) {
            view.openFile(file);
        }
    }

    private final void loadFile(final String url, final SuperFileView2 superFileView) {
        CacheRecord downloadInfo = DownloadRequestFactory.createBasicRequest(url);
        // The cache name is the URL's hash plus the suffix for fileType, so the same URL with a
        // different type code is cached under a different name.
        downloadInfo.fileName = Md5Util.md5WithRadix(url, 32) + this.getFileSuffix();
        String findFilePath = ApkInstaller.findFilePath(downloadInfo);
        // A non-empty path means a cached copy exists, so it is opened at once with no network
        // call.
        if (!TextUtils.isEmpty(findFilePath)) {
            Logger.info(TAG, url + " is in cache");
            superFileView.openFile(new File(findFilePath));
            LoadingUtils.dismiss(this);
        } else if (TextUtils.equals(this.source, "contract")) {
            // savePath is built by plain string concatenation, so fileSavePath must end with a
            // separator here, unlike the File(parent, name) used by DownloadCallback.
            this.downloadAndShow(url, downloadInfo.fileSavePath + downloadInfo.fileName, superFileView);
        } else {
            // The callback receives this activity and the same record, whose fileSavePath and
            // fileName locate the finished file.
            NetworkManager.download(downloadInfo, new FileDisplayActivity.DownloadCallback(this, downloadInfo));
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getLogTag() {
            return TAG;
        }

        public final int getFileType(@NotNull String suffix) {
            // Lower-casing makes the match case-insensitive, so ".DOCX" gives 3; unlisted suffixes
            // give -1.
            String lowerSuffix = suffix.toLowerCase();
            switch (lowerSuffix) {
                case ".doc":
                    return 2;
                case ".pdf":
                    return 1;
                case ".txt":
                    return 6;
                case ".xls":
                    return 4;
                case ".docx":
                    return 3;
                case ".xlsx":
                    return 5;
                default:
                    break;
            }
            return -1;
        }
    }

    public static final class DownloadCallback implements FileLoadListener {
        /**
         * Held weakly so a pending download does not keep the activity alive; each callback checks
         * it before touching the UI.
         */
        private final WeakReference<FileDisplayActivity> activityRef;
        private final CacheRecord downloadInfo;

        @Override
        public void onSuccess(@NotNull CacheRecord downloadRecord, @Nullable String message) {
            WeakReference<FileDisplayActivity> ref = this.activityRef;
            if ((ref != null ? ref.get() : null) != null) {
                LoadingUtils.dismiss(this.activityRef.get());
                // Looks for the file using the record this callback was created with, not the
                // downloadRecord argument.
                File file = new File(this.downloadInfo.fileSavePath, this.downloadInfo.fileName);
                if (file.exists()) {
                    FileDisplayActivity activity = this.activityRef.get();
                    if (activity != null) {
                        activity.displayFile(file);
                    }

                    Logger.info(FileDisplayActivity.companion.getLogTag(), "");
                }
            }
        }

        @Override
        public void onProgress(@NotNull CacheRecord downloadRecord, long num, long total, boolean incremental) {
        }

        @Override
        public void onFailure(@NotNull CacheRecord downloadRecord, @Nullable String message) {
            WeakReference<FileDisplayActivity> ref = this.activityRef;
            if ((ref != null ? ref.get() : null) != null) {
                ToastUtils.showText(this.activityRef.get(), ResourceUtils.getString(R.string.download_error));
                // The failed record is cancelled in DownloadManager after the error toast is
                // shown.
                DownloadManager.getInstance().cancel(this.downloadInfo);
                LoadingUtils.dismiss(this.activityRef.get());
            }
        }

        public DownloadCallback(@NotNull FileDisplayActivity activity, @NotNull CacheRecord downloadInfo) {
            this.activityRef = new WeakReference<>(activity);
            this.downloadInfo = downloadInfo;
        }
    }
}
