/*
 * Declares the advert endpoint as a form-encoded POST that sends advertType as a field and emits
 * the wrapped AdvertResponse as an Observable.
 */
package com.za.consultation.framework.advert.api;

import com.za.consultation.framework.advert.model.AdvertResponse;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AdvertService {

    @FormUrlEncoded
    @POST("api/business/advert/adverts.do")
    Observable<ApiResponse<AdvertResponse>> getAdvertInfo(@Field("advertType") int advertType);
}
