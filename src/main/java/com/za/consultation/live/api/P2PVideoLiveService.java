/*
 * Declares Retrofit form-POST endpoints for a one-to-one video call between a teacher and a
 * receiver: fetch initial call info, pre-connect, and disconnect. Each returns a cold RxJava
 * Observable of ApiResponse.
 */
package com.za.consultation.live.api;

import com.za.consultation.live.entity.LiveEntities;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

// p2p 视频直播接口

public interface P2PVideoLiveService {
    @FormUrlEncoded
    @POST("api/ilive/visualtel/visualTelInfo.do")
    Observable<ApiResponse<LiveEntities.P2PLiveVideoInitInfo>> p2pVideoInfo(@Field("teacherID") long teacherID, @Field("receiverID") long receiverID);

    @FormUrlEncoded
    @POST("api/ilive/visualtel/preConnect.do")
    Observable<ApiResponse<Object>> p2pVideoReConnect(@Field("teacherID") long teacherID, @Field("receiverID") long receiverID);


    /**
     * disConnectType and second are sent as plain ints, and the server matches fields by name, not
     * by argument order.
     */
    @FormUrlEncoded
    @POST("api/ilive/visualtel/disConnect.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> p2pVideoDisConnect(@Field("teacherID") long teacherID, @Field("disConnectType") int disConnectType, @Field("second") int second, @Field("receiverID") long receiverID);
}
