/*
 * Downloads an APK through ZANetwork and reports its outcome as DownloadAppEvent posts, using type
 * 0 for begin, 1 for progress, 2 for success and 3 for failure. A ConfigTag decides which of these
 * posts are sent, so callers can listen only for the events they need. The success event carries
 * the saved file path, while both failure paths carry a localized error message.
 */
package com.za.consultation.framework.upgrade.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.za.consultation.R;
import com.za.consultation.framework.event.Events;
import com.za.consultation.framework.event.ZAEvent;
import com.talreren.network.ZANetwork;
import com.talreren.network.fileLoad.callback.IDownloadCallback;
import com.talreren.network.fileLoad.download.entity.DownloadInfo;

import java.io.File;
import java.io.Serializable;

public class UpgradeAppPresenter {

    /**
     * Convenience overload: every event type is enabled and only the wifi flag is passed through.
     */
    public void downloadApp(final Context context, DownloadInfo downloadInfo, boolean is_wifi) {
        ConfigTag configTag = new ConfigTag(true, is_wifi);
        downloadApp(context, downloadInfo, configTag);
    }

    public void downloadApp(final Context context, final DownloadInfo downloadInfo, final ConfigTag configTag) {
        if (configTag.isSendBegin) {
            ZAEvent.post(new Events.DownloadAppEvent(0));
        }
        // A single Bundle is reused for every progress post, so each event carries the same
        // instance, updated with the latest percentage.
        final Bundle progressBundle = new Bundle();
        ZANetwork.download(downloadInfo, new IDownloadCallback() {
            @Override
            public void onProgress(String downloadURl, long downloaded, long totalLength, boolean isFinished) {
                if (!configTag.isSendProgress) {
                    return;
                }
                // Integer percentage truncated toward zero; for example, 512 of 2048 bytes gives
                // 0.25 * 100 = 25.
                progressBundle.putInt("progress", (int) (((double) downloaded / (double) totalLength) * 100));
                ZAEvent.post(new Events.DownloadAppEvent(1, progressBundle));
            }

            @Override
            public void onSuccess(String downloadURl) {
                // Success is confirmed by checking that the file exists at fileSavePath/fileName.
                // If it is missing, a type 3 failure is posted instead.
                File file = new File(downloadInfo.fileSavePath, downloadInfo.fileName);
                if (file.exists()) {
                    if (!configTag.isSendSuccess) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("file_path", file.getPath());
                    bundle.putBoolean("is_wifi", configTag.isWifi);
                    // The tips string is added only when a caller has set it on the tag, since
                    // neither constructor sets it.
                    if (!TextUtils.isEmpty(configTag.updateVersionTips)) {
                        bundle.putString("update_version_tips", configTag.updateVersionTips);
                    }
                    ZAEvent.post(new Events.DownloadAppEvent(2, bundle));
                } else {
                    if (!configTag.isSendFail) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("error_message", context.getString(R.string.error_download));
                    ZAEvent.post(new Events.DownloadAppEvent(3, bundle));
                }
            }

            @Override
            public void onFailed(String downloadURL) {
                if (!configTag.isSendFail) {
                    return;
                }
                Bundle bundle = new Bundle();
                // A transport failure is always reported with the no-network message, unlike the
                // missing-file case above, which uses the download-error message.
                bundle.putString("error_message", context.getString(R.string.no_network_connected));
                ZAEvent.post(new Events.DownloadAppEvent(3, bundle));
            }
        });
    }

    /**
     * Per-download switches for each event type, plus a wifi flag and optional tips that are
     * copied into the success bundle.
     */
    public static class ConfigTag implements Serializable {
        public boolean isSendBegin = true;
        public boolean isSendProgress = true;
        public boolean isSendSuccess = true;
        public boolean isSendFail = true;
        public String updateVersionTips;
        public boolean isWifi = true;

        /**
         * Sets all four send flags to one value; for example, ConfigTag(false, true) silences
         * every event.
         */
        public ConfigTag(boolean isSendAll, boolean isWifi) {
            this.isSendBegin = isSendAll;
            this.isSendProgress = isSendAll;
            this.isSendSuccess = isSendAll;
            this.isSendFail = isSendAll;
            this.isWifi = isWifi;
        }

        public ConfigTag(boolean isSendBegin, boolean isSendProgress, boolean isSendSuccess, boolean isSendFail, boolean isWifi) {
            this.isSendBegin = isSendBegin;
            this.isSendProgress = isSendProgress;
            this.isSendSuccess = isSendSuccess;
            this.isSendFail = isSendFail;
            this.isWifi = isWifi;
        }
    }
}
