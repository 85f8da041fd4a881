/*
 * Retrofit endpoint that posts log data as the form-encoded "data" field and emits the server's
 * ApiResponse as an RxJava Observable.
 */
package com.talreren.statistics.service;

import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 功       能：打点日志上传服务接口
 */

public interface LogTransferService {
    @FormUrlEncoded
    @POST("https://api.datinglog.example/log/logTransferDc.do")
    Observable<ApiResponse> transferLogData(@Field("data") String log);
}
