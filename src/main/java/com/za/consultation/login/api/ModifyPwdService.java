/*
 * Retrofit declaration for changing a password. It posts the phone, the new password twice (as
 * newpwd1 and newpwd2), the verification code and a sign as form fields. The reply is parsed as
 * LoginInfo inside an ApiResponse.
 */
package com.za.consultation.login.api;

import com.za.consultation.login.model.LoginInfo;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ModifyPwdService {

    /**
     * @param phoneNum    手机号
     * @param newPassword 新密码
     * @param confirmPwd  确认密码
     * @param authCode    验证码
     * @param sign        签名
     */
    @FormUrlEncoded
    @POST("api/account/personal/changePassword.do")
    Observable<ApiResponse<LoginInfo>> modifyPwd(@Field("phone") String phoneNum,
                                        @Field("newpwd1") String newPassword,
                                        @Field("newpwd2") String confirmPwd,
                                        @Field("code") String authCode,
                                        @Field("sign") String sign);
}
