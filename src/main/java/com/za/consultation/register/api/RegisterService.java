/*
 * Declares the Retrofit call for registration: a form-encoded POST that sends phone, code,
 * password and sign, and returns an RxJava Observable of ApiResponse wrapping RegisterData.
 */
package com.za.consultation.register.api;

import com.za.consultation.register.entity.RegisterData;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RegisterService {
    @FormUrlEncoded
    @POST("api/account/register/register.do")
    Observable<ApiResponse<RegisterData>> userRegister(@Field("phone") String phone, @Field("code") String code,
                                              @Field("password") String password, @Field("sign") String sign);
}
