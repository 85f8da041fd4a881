/*
 * Handles the response for one log-file upload. On success it logs, deletes the local file,
 * notifies ZALoggoLog and increments a counter shared by every callback of the same upload batch.
 * Server errors and transport errors only log the failure, leaving the file on disk for a later
 * attempt.
 */
package com.talreren.applog.upload;

import com.talreren.R;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.log.Logger;
import com.talreren.zaloggo.log.ZALoggoLog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.io.File;

public final class LogFileUploadCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {
    final String path;
    final File file;
    /**
     * Mutable int holder shared by all callbacks of one batch, so each success is counted in the
     * same place.
     */
    final Ref.IntRef count;

    LogFileUploadCallback(String path, File file, Ref.IntRef count) {
        this.path = path;
        this.file = file;
        this.count = count;
    }

    @Override
    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        Logger.debug("LOGGO_BUSINESS", ResourceUtils.getString(R.string.common_uploaded_success, path));
        // The file is removed only after the server reports success, so failed uploads keep their
        // file.
        file.delete();
        ZALoggoLog.onLogFileUploaded();
        count.element++;
    }

    @Override
    public void onServerError(String errorCode, String errorMessage) {
        Intrinsics.checkParameterIsNotNull(errorCode, "errorCode");
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        Logger.debug("LOGGO_BUSINESS", ResourceUtils.getString(R.string.common_uploaded_fail, path) + errorCode + "   " + errorMessage);
    }

    @Override
    public void onError(Throwable e) {
        Logger.debug("LOGGO_BUSINESS", ResourceUtils.getString(R.string.common_uploaded_fail, path));
    }
}
