/*
 * Retrofit interface with one form-encoded POST that sends a page address in the url field. Its
 * reply carries no data.
 */
package com.za.consultation.framework.html.mvp;

import com.za.consultation.framework.network.ZAResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BaseHtmlService {

    /**
     * 上报被劫持的H5页面地址
     */
    @FormUrlEncoded
    @POST("api/business/common/h5HackReport.do")
    Observable<ZAResponse<Void>> h5HackReport(@Field("url") String url);
}
