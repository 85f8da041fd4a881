/*
 * Retrofit interface with one form-encoded POST that sends bizNO and merchantID fields and returns
 * an RxJava Observable of a BaseResponse with an untyped payload.
 */
package com.za.consultation.alizm.api;

import com.za.consultation.framework.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ZMVerifyService {

    @FormUrlEncoded
    @POST("api/business/qa/questionAnswerPublish.do")
    Observable<BaseResponse<Object>> getZMVerifyResult(@Field("bizNO") String bisNo, @Field("merchantID") String merchantID);
}
