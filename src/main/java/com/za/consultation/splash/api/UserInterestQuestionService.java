/*
 * Retrofit endpoints for user options. One loads options selected by the isMyOption flag and the
 * other saves a choice. The save takes all option ids as one prebuilt String plus the gender.
 */
package com.za.consultation.splash.api;

import com.za.consultation.splash.entity.UserOptionsEntity;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserInterestQuestionService {

    @POST("api/business/common/userOptions/initOptions.do")
    @FormUrlEncoded
    Observable<ApiResponse<UserOptionsEntity>> userOptionsInit(@Field("isMyOption") int isMyOption);

    @POST("api/business/common/userOptions/insert.do")
    @FormUrlEncoded
    Observable<ApiResponse<ApiResponse.BaseResponse>> userOptionsSave(@Field("optionIDs") String optionIds, @Field("gender") int gender);

}
