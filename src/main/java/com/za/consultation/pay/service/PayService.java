/*
 * Retrofit interface for creating payment orders. All six methods POST form-encoded fields to the
 * same toOnlinePay.do path and differ only in the reply type Gson parses and whether an extra
 * field is sent. Each returns an RxJava Observable, so nothing goes out until it is subscribed.
 * The reply class follows from the method called, not from the request, so the method chosen
 * should match the payTypeId sent.
 */
package com.za.consultation.pay.service;

import com.za.consultation.pay.model.AlipayOrder;
import com.za.consultation.pay.model.UnionPayOrder;
import com.za.consultation.pay.model.WechatOrder;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every method sends type, payTypeId and businessID under the same form keys.
 */
public interface PayService {
    /**
     * 微信支付
     */
    @FormUrlEncoded
    @POST("api/account/personal/toOnlinePay.do")
    Observable<ApiResponse<WechatOrder>> createWechatPayOrder(
            @Field("type") int type,
            @Field("payTypeId") int payType,
            @Field("businessID") String businessId);

    @FormUrlEncoded
    @POST("api/account/personal/toOnlinePay.do")
    Observable<ApiResponse<WechatOrder>> createWechatPayOrderForOnLine(
            @Field("type") int type,
            @Field("payTypeId") int payType,
            @Field("businessID") String businessId,
            @Field("extra") String extra);

    /**
     * 支付宝支付
     */
    @FormUrlEncoded
    @POST("api/account/personal/toOnlinePay.do")
    Observable<ApiResponse<AlipayOrder>> createAlipayOrder(
            @Field("type") int type,
            @Field("payTypeId") int payType,
            @Field("businessID") String businessId);

    /**
     * Variant of createAlipayOrder with the extra field; the reply is parsed as AlipayOrder.
     */
    @FormUrlEncoded
    @POST("api/account/personal/toOnlinePay.do")
    Observable<ApiResponse<AlipayOrder>> createAlipayOrderForOnLine(
            @Field("type") int type,
            @Field("payTypeId") int payType,
            @Field("businessID") String businessId,
            @Field("extra") String extra);

    /**
     * 银联支付
     */
    @FormUrlEncoded
    @POST("api/account/personal/toOnlinePay.do")
    Observable<ApiResponse<UnionPayOrder>> createUnionPayOrder(
            @Field("type") int type,
            @Field("payTypeId") int payType,
            @Field("businessID") String businessId);

    /**
     * Variant of createUnionPayOrder with the extra field; the reply is parsed as UnionPayOrder.
     */
    @FormUrlEncoded
    @POST("api/account/personal/toOnlinePay.do")
    Observable<ApiResponse<UnionPayOrder>> createUnionPayOrderForOnLine(
            @Field("type") int type,
            @Field("payTypeId") int payType,
            @Field("businessID") String businessId,
            @Field("extra") String extra);
}
