/*
 * A Retrofit declaration. It sends the user id as a form-encoded POST field and gets the base info
 * back wrapped in ApiResponse as an Observable.
 */
package com.za.consultation.user.api;

import com.za.consultation.user.model.UserBindingInfo;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserBaseInfoService {

    /**
     * 用户基本信息（昵称、头像、绑定状态）
     */
    @FormUrlEncoded
    @POST("api/account/personal/getUserBaseInfo.do")
    Observable<ApiResponse<UserBindingInfo>> getUserBaseInfo(@Field("userID") long userID);
}
