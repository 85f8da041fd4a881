/*
 * Sends log text to the monitoring service as a fire-and-forget JSON batch, and asks the service
 * whether a log upload is wanted. Both requests build their URL the same way, from the configured
 * host and scheme. Both go through NetworkManager's request queue at priority 0. The singleton
 * holds no state, so separate calls are independent.
 */
package com.talreren.applog;

import com.talreren.applog.entity.CheckNeedUploadEntity;
import com.talreren.framework.datasystem.api.DataSystemService;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;
import com.talreren.network.ServerSetting;
import com.talreren.network.config.NetworkConfig;
import com.talreren.network.cookie.RetrofitManager;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class LogUploader {

    public static final LogUploader INSTANCE = new LogUploader();

    private LogUploader() {
    }

    public final void uploadLog(String log) {
        // Wraps the single entry in an array so both entry points share one body-building path.
        Intrinsics.checkParameterIsNotNull(log, "log");
        uploadLogs(new String[]{log});
    }

    public final void uploadLogs(String[] logs) {
        Intrinsics.checkParameterIsNotNull(logs, "logs");
        // Entries are inserted verbatim between brackets and commas, so each string must already
        // be a valid JSON value. For example, {"{\"k\":1}", "2"} becomes [{"k":1},2]. An empty
        // array produces "[]" and is still sent.
        StringBuilder stringBuilder = new StringBuilder("[");
        for (int i = 0; i < logs.length; i++) {
            if (i > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(logs[i]);
        }
        stringBuilder.append("]");

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), stringBuilder.toString());

        NetworkConfig config = NetworkManager.getConfig();
        String url = RetrofitManager.buildBaseUrl(ServerSetting.host(""), ServerSetting.isHttps(config != null && config.shouldRetryOnFailure())) + "monitor/batchCollect.do" + "?"
                + "" + "=" + ""
                + "&" + "" + "=" + "android";

        // No handler is passed, so the caller learns nothing about success or failure.
        NetworkManager.getRequest()
                .newCall(NetworkManager.createService(DataSystemService.class).uploadBatch(url, requestBody))
                .setPriority(0)
                .enqueue(null);
    }

    /**
     * Checks whether logs need to be uploaded.
     *
     * @param callback the callback
     */
    public final void checkNeedUpload(BaseResponseHandler<ApiResponse<CheckNeedUploadEntity>> callback) {
        // The outcome reaches the caller only through the handler passed in. The request carries
        // only the URL, with no body.
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        NetworkConfig config = NetworkManager.getConfig();
        String url = RetrofitManager.buildBaseUrl(ServerSetting.host(""), ServerSetting.isHttps(config != null && config.shouldRetryOnFailure())) + "admin/checkIfToUploadLog.do" + "?"
                + "" + "=" + ""
                + "&" + "" + "=" + "android";

        NetworkManager.getRequest()
                .newCall(NetworkManager.createService(DataSystemService.class).checkNeedUpload(url))
                .setPriority(0)
                .enqueue(callback);
    }
}
