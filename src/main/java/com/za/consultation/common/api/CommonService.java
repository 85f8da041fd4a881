/*
 * Declares Retrofit endpoints that return Rx Observables of ApiResponse, each posted form-encoded:
 * option lookups, live room reservation and a payment request. options and commonOptions hit the
 * same path with the same field and differ only in the type the body is parsed into.
 */
package com.za.consultation.common.api;

import com.za.consultation.common.options.OptionsListEntity;
import com.za.consultation.common.options.OptionsVo;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @desc 通用接口
 */

public interface CommonService {

    /**
     * 获取通用Option配置
     */
    @POST("api/business/common/options.do")
    @FormUrlEncoded
    Observable<ApiResponse<OptionsVo>> options(@Field("optionType") int optionType);

    /**
     * 获取通用Option配置，用法同options
     */
    @POST("api/business/common/options.do")
    @FormUrlEncoded
    Observable<ApiResponse<OptionsListEntity>> commonOptions(@Field("optionType") int optionType);

    @FormUrlEncoded
    @POST("api/ilive/newLive/reserveLive.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> reserveLive(@Field("roomId") long roomId);

    /**
     * The int argument is sent under the field name type; the overload below adds an extra field
     * to the same endpoint.
     */
    @FormUrlEncoded
    @POST("api/account/personal/toPay.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> toPay(@Field("type") int optionType, @Field("businessID") String businessID);

    @FormUrlEncoded
    @POST("api/account/personal/toPay.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> toPay(@Field("type") int optionType, @Field("businessID") String businessID, @Field("extra") String extra);
}
