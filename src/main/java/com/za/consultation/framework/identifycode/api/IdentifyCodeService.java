/*
 * Retrofit declarations for the verification-code endpoints, each a form-encoded POST that returns
 * an RxJava Observable of ApiResponse. checkSmsCode is called first, and its sign and time feed
 * either send call together with the captcha fields.
 */
package com.za.consultation.framework.identifycode.api;

import com.za.consultation.framework.identifycode.model.CheckSmsResult;
import com.za.consultation.framework.identifycode.model.SendCodeResult;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Instances come from NetworkManager.createService. The two send methods take the same fields and
 * differ only in endpoint path, so a caller can switch between them without changing any
 * arguments.
 */
public interface IdentifyCodeService {

    /**
     * 检查是否发送短信
     */
    @FormUrlEncoded
    @POST("api/business/smscode/checkSend.do")
    Observable<ApiResponse<CheckSmsResult>> checkSmsCode(@Field("phone")String phoneNum);
    /**
     * 发送手机验证码，sign和time取自checkSend.do的返回值
     */
    @FormUrlEncoded
    @POST("api/business/smscode/sendMobileCode.do")
    Observable<ApiResponse<SendCodeResult>> sendPhoneIdentity(@Field("phone") String phone,@Field("sign") String sign, @Field("time") String time, @Field("smsType") int smsType,
                                                     @Field("challenge") String challenge,
                                                     @Field("validate") String validate, @Field("seccode") String seccode,
                                                     @Field("source") String source);
    /**
     * 发送手机验证码（新接口），sign和time取自checkSend.do的返回值
     */
    @FormUrlEncoded
    @POST("api/business/smscode/sendCode.do")
    Observable<ApiResponse<SendCodeResult>> sendPhoneIdentityNew(@Field("phone") String phone,@Field("sign") String sign, @Field("time") String time, @Field("smsType") int smsType,
                                                     @Field("challenge") String challenge,
                                                     @Field("validate") String validate, @Field("seccode") String seccode,
                                                     @Field("source") String source);
}
