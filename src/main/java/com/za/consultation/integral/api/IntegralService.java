package com.za.consultation.integral.api;

import com.za.consultation.integral.entity.IntegralBillListEntity;
import com.za.consultation.integral.entity.IntegralDetailEntity;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.l;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

// **接口**
public interface IntegralService {

    /**
     *  积分信息接口
     */
    @POST("api/business/integral/getIntegralDetail.do")
    l<ApiResponse<IntegralDetailEntity>> integralDetail();

    /**
     * 签到
     */
    @POST("api/business/integral/sign.do")
    l<ApiResponse<ApiResponse.BaseResponse>> integralSignIn();


    /**
     *  积分账单列表分页接口
     */
    @FormUrlEncoded
    @POST("api/business/integral/list.do")
    l<ApiResponse<IntegralBillListEntity>> integralBillList(@Field("incomeType") int incomeType, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * 领取积分
     */
    @FormUrlEncoded
    @POST("api/business/integral/getIntegral.do")
    l<ApiResponse<ApiResponse.BaseResponse>> getIntegral(@Field("integralType") int integralType);
}
