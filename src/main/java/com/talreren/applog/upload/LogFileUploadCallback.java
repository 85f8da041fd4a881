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
    final Ref.IntRef count;

    LogFileUploadCallback(String str, File file, Ref.IntRef intRef) {
        this.path = str;
        this.file = file;
        this.count = intRef;
    }

    @Override
    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> baseResponseApiResponse) {
        Intrinsics.checkParameterIsNotNull(baseResponseApiResponse, "response");
        Logger.debug("LOGGO_BUSINESS", ResourceUtils.getString(R.string.common_uploaded_success, path));
        file.delete();
        ZALoggoLog.onLogFileUploaded();
        count.element++;
    }

    @Override
    public void onServerError(String str, String str2) {
        Intrinsics.checkParameterIsNotNull(str, "errorCode");
        Intrinsics.checkParameterIsNotNull(str2, "errorMessage");
        Logger.debug("LOGGO_BUSINESS", ResourceUtils.getString(R.string.common_uploaded_fail, path) + str + "   " + str2);
    }

    @Override
    public void onError(Throwable th) {
        Logger.debug("LOGGO_BUSINESS", ResourceUtils.getString(R.string.common_uploaded_fail, path));
    }
}
