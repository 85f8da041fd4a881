/*
 * Retrofit declarations for the login endpoints; each method posts form-encoded fields and returns
 * an Observable of an ApiResponse. The code-login and password-login requests share the
 * appLogin.do path and differ only in their fields: phone, code and sign versus phone and
 * password. refreshToken sends the auth token under the form key "key".
 */
package com.za.consultation.login.api;

import com.za.consultation.login.model.LoginInfo;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginService {

    /**
     * 手机号+验证码登录的请求
     */
    @FormUrlEncoded
    @POST("api/account/login/appLogin.do")
    Observable<ApiResponse<LoginInfo>> identityLoginNew(@Field("phone") String phone,
                                               @Field("code") String code,
                                               @Field("sign") String sign);

    @FormUrlEncoded
    @POST("api/account/login/login.do")
    Observable<ApiResponse<LoginInfo>> identityLogin(@Field("phone") String phone,
                                            @Field("code") String code, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("api/account/login/reLogin.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> refreshToken(@Field("key") String authToken);

    /**
     * 手机号+密码登录的请求
     */
    @FormUrlEncoded
    @POST("api/account/login/appLogin.do")
    Observable<ApiResponse<LoginInfo>> pwdLogin(@Field("phone") String phone,
                                       @Field("password") String password);
}
