/*
 * Downloads a file described by a CacheRecord through NetworkManager and reports the outcome in
 * one of two ways. downloadFile forwards progress, success and failure to a DownloadCallback, and
 * turns a reported success into a failure when the saved file is missing. download wraps
 * downloadFile and republishes its stages as PushModels.ActionData events on the event bus. The
 * event types 0 to 3 stand for begin, progress, success and failure, and each is sent only when
 * its DownloadOptions flag is set. The class has no fields, so one instance can serve several
 * downloads.
 */
package com.za.consultation.framework.upgrade.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.za.consultation.R;
import com.za.consultation.framework.event.PushModels;
import com.talreren.base.crypto.Md5Util;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.network.NetworkManager;
import com.talreren.network.fileLoad.cache.model.CacheRecord;
import com.talreren.network.fileLoad.listener.FileLoadListener;

import java.io.File;
import java.io.Serializable;

/**
 * Apk下载
 */
public class ApkDownloader {

    /**
     * 下载文件，并通过事件总线发送下载状态
     *
     * @param context          Context
     * @param record           下载请求
     * @param downloadCallback 事件发送选项
     */
    public void download(final Context context, CacheRecord record,
                         final DownloadOptions downloadCallback) {
        if (downloadCallback.isSendBegin) {
            EventBusUtils.post(new PushModels.ActionData(0));
        }
        // One Bundle is reused for every progress event, so each posted event carries the same
        // object with its percentage overwritten.
        final Bundle progressBundle = new Bundle();
        downloadFile(record, new DownloadCallback() {
            @Override
            public void onProgress(String url, long current, long total, boolean isDone) {
                // A non-positive total is skipped, which also avoids dividing by zero; for
                // example, current 512 of total 2048 gives 0.25 * 100 = 25.
                if (!downloadCallback.isSendProgress || total <= 0) {
                    return;
                }
                progressBundle.putInt("progress", (int) ((double) current / (double) total * 100));
                EventBusUtils.post(
                        new PushModels.ActionData(1, progressBundle));
            }

            @Override
            public void onSuccess(String filePath) {
                if (!downloadCallback.isSendSuccess) {
                    return;
                }
                // The path is rebuilt from the record's save directory and file name, the same way
                // downloadFile builds the path it passes in.
                File file = new File(record.fileSavePath, record.fileName);
                Bundle bundle = new Bundle();
                bundle.putString("file_path", file.getPath());
                bundle.putBoolean("is_wifi", downloadCallback.isWifi);
                // update_version_tips is added only when it is set; DownloadOptions leaves it null
                // unless a caller assigns it.
                if (!TextUtils.isEmpty(downloadCallback.updateVersionTips)) {
                    bundle.putString("update_version_tips", downloadCallback.updateVersionTips);
                }
                EventBusUtils.post(new PushModels.ActionData(2, bundle));
            }

            @Override
            public void onFailure(String error) {
                if (!downloadCallback.isSendFail) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The event carries a fixed localized message from resources, not the error text
                // from the network layer.
                bundle.putString("error_message", context.getString(R.string.error_download));
                EventBusUtils.post(new PushModels.ActionData(3, bundle));
            }
        });
    }

    /**
     * 下载文件
     *
     * @param record           下载信息
     * @param downloadCallback 需要传入回调将接受回调的默认事件
     */
    public void downloadFile(CacheRecord record, final DownloadCallback downloadCallback) {
        // The hash is computed once per download, and progress callbacks receive it in place of
        // the URL.
        final String md5 = Md5Util.md5WithRadix(record.url, 32);
        NetworkManager.downloadFile(record, new FileLoadListener() {
            @Override
            public void onFailure(CacheRecord record, String error) {
                // A null callback is allowed, since every branch checks for it before calling.
                if (downloadCallback != null) {
                    downloadCallback.onFailure(error);
                }
            }

            @Override
            public void onSuccess(CacheRecord record, String url) {
                File file = new File(record.fileSavePath, record.fileName);
                // Success counts only if the file exists at the record's save path; otherwise the
                // callback gets onFailure with the URL as its message.
                if (file.exists()) {
                    if (downloadCallback != null) {
                        downloadCallback.onSuccess(file.getPath());
                    }
                } else {
                    if (downloadCallback != null) {
                        downloadCallback.onFailure(url);
                    }
                }
            }

            @Override
            public void onProgress(CacheRecord record, long current, long total, boolean isDone) {
                if (downloadCallback != null) {
                    downloadCallback.onProgress(md5, current, total, isDone);
                }
            }
        });
    }

    /**
     * 取消下载文件
     *
     * @param record 任务信息
     */
    public void cancel(CacheRecord record) {
        NetworkManager.cancelDownload(record);
    }

    public interface DownloadCallback {
        void onProgress(String url, long current, long total, boolean isDone);

        void onSuccess(String filePath);

        void onFailure(String error);
    }

    /**
     * The constructor overwrites every field default except updateVersionTips, which stays null
     * until assigned.
     */
    public static class DownloadOptions implements Serializable {
        public boolean isSendBegin = true;
        public boolean isSendProgress = true;
        public boolean isSendSuccess = true;
        public boolean isSendFail = true;
        public boolean isWifi = true;
        public String updateVersionTips;

        public DownloadOptions(boolean isSendBegin, boolean isSendProgress, boolean isSendSuccess,
                               boolean isSendFail, boolean isWifi) {
            this.isSendBegin = isSendBegin;
            this.isSendProgress = isSendProgress;
            this.isSendSuccess = isSendSuccess;
            this.isSendFail = isSendFail;
            this.isWifi = isWifi;
        }
    }
}
