/*
 * Retrofit declaration of the face-certify info request: it posts the form field id and emits the
 * server's ZMVerifyInfo, wrapped in ApiResponse, as an RxJava Observable.
 */
package com.za.consultation.main.api;

import com.za.consultation.main.verify.ZMVerifyInfo;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MainService {

    /**
     * 获取人脸认证信息
     */
    @FormUrlEncoded
    @POST("api/business/contract/getStFaceCertifyInfo.do")
    Observable<ApiResponse<ZMVerifyInfo>> getZMVerify(@Field("id") String id);
}
