/*
 * Tracks audio downloads that are in flight, keyed by URL, and reports when each one finishes.
 * startDownload first checks the in-memory map, then checks through ApkInstaller.findFilePath
 * whether the file already exists. Only after both checks does it record the request and pass it
 * to ApkDownloader along with a DownloadTaskCallback. That callback removes the URL entry on
 * success or failure, notifies every registered DownloadStateListener with the audio id, and shows
 * a toast. The single manager is built through SingletonHolder and reached via getInstance or
 * Companion.getInstance.
 */
package com.za.consultation.fm;

import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.framework.upgrade.model.ApkDownloader;
import com.za.consultation.framework.upgrade.install.ApkInstaller;
import com.za.consultation.utils.DownloadRequestFactory;
import com.talreren.base.util.ToastUtils;
import com.talreren.log.Logger;
import com.talreren.network.fileLoad.cache.model.CacheRecord;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 音频下载管理
 */
public final class FmDownloadManager {

    /**
     * Reading SingletonHolder.manager here initializes the holder while this class initializes, so
     * exactly one manager exists and both getInstance paths return it.
     */
    private static final FmDownloadManager INSTANCE = SingletonHolder.manager;
    private static final String TAG = FmDownloadManager.class.getSimpleName();

    private ApkDownloader downloader;
    /**
     * An entry exists from the moment startDownload queues a request until its callback reports
     * success or failure; that span is what lets repeat calls for the same URL be rejected.
     */
    private HashMap<String, CacheRecord> downloadTasks;
    /**
     * Listeners are notified in the order they were added; adding the same listener twice makes it
     * hear each event twice, and removeListener drops only the first copy.
     */
    private ArrayList<DownloadStateListener> listeners;

    private FmDownloadManager() {
        this.downloader = new ApkDownloader();
        downloadTasks = new HashMap<>();
        listeners = new ArrayList<>();
    }

    /**
     * Delegates to the private constructor and ignores the marker.
     */
    public FmDownloadManager(DefaultConstructorMarker marker) {
        this();
    }

    public static final Companion Companion = new Companion(null);

    private static final class SingletonHolder {
        private static final FmDownloadManager manager = new FmDownloadManager();
    }

    /**
     * Lets DownloadTaskCallback reach a manager's private map so it can remove its own URL entry.
     */
    public static final HashMap<String, CacheRecord> getDownloadTasks(FmDownloadManager manager) {
        return manager.downloadTasks;
    }

    public static final FmDownloadManager getInstance() {
        return INSTANCE;
    }

    public static final String getTag() {
        return TAG;
    }

    /**
     * 开始下载
     */
    public final void startDownload(final long fmId, final String fmUrl) {
        // A URL already in the map means its download is still running, so the start toast is
        // shown again and no second request is made.
        CacheRecord fileRequest = downloadTasks != null ? downloadTasks.get(fmUrl) : null;
        if (fileRequest != null) {
            ToastUtils.showResId(ZAApplication.getContext(), R.string.download_fm_begin_tips);
            return;
        }

        fileRequest = DownloadRequestFactory.createDefaultFileRequest(fmUrl);
        // A non-null path means the file already exists, so the method returns without a toast, a
        // map entry or any onStateChanged call for that id.
        final String filePath = ApkInstaller.findFilePath(fileRequest);
        //下载过的音频不需要再下载
        if (filePath != null) {
            return;
        }

        ToastUtils.showResId(ZAApplication.getContext(), R.string.download_fm_begin_tips);
        //将下载任务加入，避免重复下载
        if (downloadTasks != null) {
            // The entry is stored before downloadFile runs, so a repeat call arriving before the
            // first callback hits the early return above.
            downloadTasks.put(fmUrl, fileRequest);
        }

        if (downloader != null) {
            // The callback captures fmUrl to find the map entry later and fmId to pass to
            // listeners.
            downloader.downloadFile(fileRequest, new DownloadTaskCallback(fmUrl, this, fmId));
        }
    }


    /**
     * Sends downloaded=true to every listener; onSuccess calls this once a download completes.
     */
    public final void notifyDownloaded(long fmId) {
        for (DownloadStateListener listener : listeners) {
            listener.onStateChanged(true, fmId);
        }
    }

    /**
     * Sends downloaded=false to every listener; onFailure calls this.
     */
    public final void notifyFailed(long fmId) {
        for (DownloadStateListener listener : listeners) {
            listener.onStateChanged(false, fmId);
        }
    }

    public final void addListener(DownloadStateListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // The null check above throws on null, so every stored listener is non-null; there is no
        // check for duplicates.
        listeners.add(listener);
    }

    public final void removeListener(DownloadStateListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        listeners.remove(listener);
    }

    /**
     * Passes each stored request to ApkDownloader.cancel, then empties the map so later
     * startDownload calls for the same URLs go through the full checks again.
     */
    public final void cancelAll() {
        Set<Map.Entry<String, CacheRecord>> entrySet = downloadTasks != null ? downloadTasks.entrySet() : null;
        for (Map.Entry<String, CacheRecord> entry : entrySet) {
            if (downloader != null) {
                downloader.cancel(entry != null ? entry.getValue() : null);
            }
        }
        if (downloadTasks != null) {
            downloadTasks.clear();
        }
    }


    /**
     * 下载状态改变的监听
     */
    public interface DownloadStateListener {
        /**
         * downloaded is true after a successful download and false after a failed one; fmId is the
         * value given to startDownload.
         */
        void onStateChanged(boolean downloaded, long fmId);
    }

    /**
     * Ties one download's URL and id to the manager, so the shared downloader's callbacks can
     * clear the right entry and notify listeners.
     */
    public static final class DownloadTaskCallback implements ApkDownloader.DownloadCallback {

        final String fmUrl;
        final FmDownloadManager manager;
        final long fmId;

        DownloadTaskCallback(String fmUrl, FmDownloadManager manager, long fmId) {
            this.fmUrl = fmUrl;
            this.manager = manager;
            this.fmId = fmId;
        }

        @Override
        public void onProgress(String key, long progress, long size, boolean done) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            // Progress is only logged; listeners receive no progress events.
            Logger.info(FmDownloadManager.Companion.getTag(), "onProgress key =" + key + ",progress =" + progress + ",done =" + done);
        }

        @Override
        public void onSuccess(String result) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            Logger.info(FmDownloadManager.Companion.getTag(), "onSuccess result =" + result);
            // Removing the entry before listeners run means a listener that restarts the same URL
            // from onStateChanged is not rejected as still running.
            HashMap<String, CacheRecord> downloadTasks = FmDownloadManager.getDownloadTasks(manager);
            if (downloadTasks != null) {
                downloadTasks.remove(fmUrl);
            }

            manager.notifyDownloaded(fmId);
            ToastUtils.showResId(ZAApplication.getContext(), R.string.download_fm_end_tips);
        }

        @Override
        public void onFailure(String errorMsg) {
            Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
            Logger.info(FmDownloadManager.Companion.getTag(), "onSuccess errorMsg =" + errorMsg);
            // On failure the entry is also removed, so a later startDownload for this URL can try
            // again.
            HashMap<String, CacheRecord> downloadTasks = FmDownloadManager.getDownloadTasks(manager);
            if (downloadTasks != null) {
                downloadTasks.remove(fmUrl);
            }

            manager.notifyFailed(fmId);

            ToastUtils.showResId(ZAApplication.getContext(), R.string.fm_download_fail);
        }
    }

    /**
     * Static-style accessors that delegate to the outer class; the callbacks read the log tag
     * through getTag.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final FmDownloadManager getInstance() {
            return FmDownloadManager.getInstance();
        }

        public final String getTag() {
            return FmDownloadManager.getTag();
        }
    }
}
