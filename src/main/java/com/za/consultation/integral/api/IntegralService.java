package com.za.consultation.integral.api;

import com.za.consultation.integral.entity.IntegralBillListEntity;
import com.za.consultation.integral.entity.IntegralDetailEntity;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

// **接口**
public interface IntegralService {

    /**
     *  积分信息接口
     */
    @POST("api/business/integral/getIntegralDetail.do")
    Observable<ApiResponse<IntegralDetailEntity>> integralDetail();

    /**
     * 签到
     */
    @POST("api/business/integral/sign.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> integralSignIn();


    /**
     *  积分账单列表分页接口
     */
    @FormUrlEncoded
    @POST("api/business/integral/list.do")
    Observable<ApiResponse<IntegralBillListEntity>> integralBillList(@Field("incomeType") int incomeType, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * 领取积分
     */
    @FormUrlEncoded
    @POST("api/business/integral/getIntegral.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> getIntegral(@Field("integralType") int integralType);
}
