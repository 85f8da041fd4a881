/*
 * Retrofit interface with two form-encoded POST calls. interactiveGroupEnterView sends one
 * interactiveGroupID field and yields an IntroductionGroupEnterVO. interactiveSubmit sends each
 * entry of the given map as its own form field and yields an InteractiveSubmitEntity. Both return
 * an Observable of ApiResponse, and the request goes out when it is subscribed.
 */
package com.za.consultation.interactive.api;

import com.za.consultation.interactive.entity.InteractiveSubmitEntity;
import com.za.consultation.interactive.entity.IntroductionGroupEnterVO;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InteractiveEnrollService {


    /**
     * api/ilive/interactive/interactiveGroupEnterView.do
     *进入介绍页
     */
    @FormUrlEncoded
    @POST("api/ilive/interactive/interactiveGroupEnterView.do")
    Observable<ApiResponse<IntroductionGroupEnterVO>>  interactiveGroupEnterView(@Field("interactiveGroupID") long interactiveGroupID);


    /**
     * api/business/interactive/enterSubmit.do
     *互动课程报名提交
     */
    @FormUrlEncoded
    @POST("api/business/interactive/enterSubmit.do")
    Observable<ApiResponse<InteractiveSubmitEntity>> interactiveSubmit(@FieldMap Map<String, String> params);


}
