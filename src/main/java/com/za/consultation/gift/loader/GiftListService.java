/*
 * Retrofit interface that posts the module type as a form field to the gift list endpoint and
 * emits the wrapped response as an Observable.
 */
package com.za.consultation.gift.loader;

import com.za.consultation.gift.model.GiftListResponse;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GiftListService {
    @FormUrlEncoded
    @POST("api/business/gift/listGift.do")
    Observable<ApiResponse<GiftListResponse>> getGiftList(
            @Field("giftModuleType") int giftModuleType
    );
}
