/*
 * Declares the Retrofit call that posts report data as one form-encoded field named data,
 * returning the response as an RxJava Observable.
 */
package com.za.consultation.statistics.service;

import com.za.consultation.framework.network.ZAResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LogTransferService {

    @FormUrlEncoded
    @POST("https://api.reporting.example/log/logTransferDc.do")
    Observable<ZAResponse> transferLogData(@Field("data") String data);
}
