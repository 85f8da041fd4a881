/*
 * Declares Retrofit endpoints that upload log data and check whether an upload is needed. Each one
 * returns an RxJava Observable of an ApiResponse and takes its full address through @Url, so no
 * base path is applied.
 */
package com.talreren.framework.datasystem.api;

import com.talreren.applog.entity.CheckNeedUploadEntity;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface DataSystemService {
    /**
     * Sends the params map as query-string parameters on a GET request.
     */
    @GET
    Observable<ApiResponse<ApiResponse.BaseResponse>> uploadSingle(@Url String url, @QueryMap HashMap<String, String> params);

    @POST
    Observable<ApiResponse<ApiResponse.BaseResponse>> uploadBatch(@Url String url, @Body RequestBody body);

    @GET
    Observable<ApiResponse<CheckNeedUploadEntity>> checkNeedUpload(@Url String url);

    @POST
    Observable<ApiResponse<ApiResponse.BaseResponse>> uploadLogFile(@Url String url, @Body RequestBody body);
}
