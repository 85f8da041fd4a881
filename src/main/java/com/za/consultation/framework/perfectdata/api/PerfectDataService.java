/*
 * Retrofit calls that change the user's profile, both form-encoded POSTs answered with a
 * PerfectDataEntity wrapped in ZAResponse. The boxed Integer and String parameters let a caller
 * pass null, and Retrofit leaves a null field out of the form. The server therefore receives only
 * the values that were given.
 */
package com.za.consultation.framework.perfectdata.api;

import com.za.consultation.framework.network.ZAResponse;
import com.za.consultation.framework.perfectdata.entity.PerfectDataEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PerfectDataService {

    /**
     * 完善资料: only the fields that are not null are changed
     */
    @FormUrlEncoded
    @POST("api/account/personal/perfectData.do")
    Observable<ZAResponse<PerfectDataEntity>> getPerfectData(@Field("avatar") String avatar,
                                                             @Field("nickName") String nickName,
                                                             @Field("gender") Integer gender,
                                                             @Field("birthday") String birthday,
                                                             @Field("education") Integer education,
                                                             @Field("salary") Integer salary,
                                                             @Field("perplex") Integer perplex);

    /**
     * Sends the avatar alone to its own endpoint and gets the same entity type as getPerfectData.
     */
    @FormUrlEncoded
    @POST("api/account/personal/modifyAvatar.do")
    Observable<ZAResponse<PerfectDataEntity>> modifyAvatar(@Field("avatar") String avatar);
}
