/*
 * Uploads local log files to the monitoring service, one multipart request per file, acting as a
 * LogFileUploadHandler. Each valid path gets its own retrying request and its own
 * LogFileUploadCallback. All the callbacks share one success counter, created fresh on each upload
 * call. Requests are only queued here. Results arrive later through the callbacks, which delete
 * each file the server accepted.
 */
package com.talreren.applog.upload;

import com.talreren.R;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.datasystem.api.DataSystemService;
import com.talreren.log.Logger;
import com.talreren.network.NetworkManager;
import com.talreren.network.ServerSetting;
import com.talreren.network.config.NetworkConfig;
import com.talreren.network.cookie.RetrofitManager;
import com.talreren.zaloggo.core.LogFileUploadHandler;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class LogFileUploader extends LogFileUploadHandler {
    /**
     * When true, each request carries an extra isBackhaul form field with the value 1.
     */
    private final boolean isBackhaul;

    public LogFileUploader(boolean isBackhaul) {
        this.isBackhaul = isBackhaul;
    }

    /**
     * When bit 0 of mask is set, isBackhaul is forced to false, acting as a default argument.
     */
    public LogFileUploader(boolean isBackhaul, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : isBackhaul);
    }

    @Override
    public void upload(ArrayList<String> paths) {
        // A null or empty list returns without sending anything.
        if (CollectionUtils.isEmpty(paths)) {
            return;
        }
        Ref.IntRef uploadedCount = new Ref.IntRef();
        uploadedCount.element = 0;
        for (String path : paths) {
            File file = new File(path);
            // Missing paths, directories and zero-length files are skipped silently. For example,
            // given a.log with 10 bytes and b.log with 0 bytes, only a.log is sent.
            if (file.exists() && file.isFile() && file.length() > 0) {
                Logger.debug("LOGGO_BUSINESS", ResourceUtils.getString(R.string.re_uploaded_file, path));
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                builder.addFormDataPart("", "");
                builder.addFormDataPart("", "android");
                if (isBackhaul) {
                    builder.addFormDataPart("isBackhaul", String.valueOf(1));
                }
                NetworkConfig config = NetworkManager.getConfig();
                // The config is read again for each file, so a config change partway through the
                // loop affects only later files.
                String url = RetrofitManager.buildBaseUrl(ServerSetting.host(""), ServerSetting.isHttps(config != null && config.shouldRetryOnFailure())) + "monitor/upload.do";

                NetworkManager.getRequest()
                        .newCall(NetworkManager.createService(DataSystemService.class).uploadLogFile(url, builder.build()))
                        .setRetry(true)
                        .enqueue(new LogFileUploadCallback(path, file, uploadedCount));
            }
        }
    }

    /**
     * Equivalent to LogFileUploader(false).
     */
    public LogFileUploader() {
        this(false, 1, null);
    }
}
