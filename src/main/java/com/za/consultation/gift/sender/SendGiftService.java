/*
 * Retrofit interface for the payment call that both gift senders use. It sends a form-encoded POST
 * of a businessID, a numeric type and a free-form extra string, and the reply carries a
 * GiftBatchEntity.
 */
package com.za.consultation.gift.sender;

import com.za.consultation.gift.model.GiftBatchEntity;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SendGiftService {
    @FormUrlEncoded
    @POST("api/account/personal/toPay.do")
    Observable<ApiResponse<GiftBatchEntity>> sendGift(
            @Field("businessID") int businessID,
            @Field("type") int type,
            //额外字段
            @Field("extra") String extra);
}
