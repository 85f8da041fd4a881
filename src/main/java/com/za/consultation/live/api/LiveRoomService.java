/*
 * Declares the Retrofit endpoints for a live room: muting a user and reading their mute state,
 * listing audiences, deleting or showing an entry by sid, updating room status and log entries,
 * reserving a live, and fetching room detail. Each call posts form-encoded fields and returns an
 * RxJava Observable wrapping the server's ApiResponse, so no request is sent until a caller
 * subscribes.
 */
package com.za.consultation.live.api;

import com.za.consultation.live.entity.AudienceListResponse;
import com.za.consultation.live.entity.RoomDetailEntity;
import com.za.consultation.live.entity.UserForbidStateEntity;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

// 直播间相关接口
public interface LiveRoomService {

    /**
     * The form keys here are spelled roomID and userID, while getAudiences and the newLive
     * endpoints use roomId; keys are sent exactly as written.
     */
    @POST("api/ichat/live/forbid.do")
    @FormUrlEncoded
    Observable<ApiResponse<UserForbidStateEntity>> liveForbid(@Field("roomID") long roomID, @Field("userID") long userID, @Field("businessType") int businessType);

    @POST("api/ichat/live/getUserForbidState.do")
    @FormUrlEncoded
    Observable<ApiResponse<UserForbidStateEntity>> getUserForbidState(@Field("roomID") long roomID, @Field("userID") long userID);

    @POST("api/ichat/live/audiences.do")
    @FormUrlEncoded
    Observable<ApiResponse<AudienceListResponse>> getAudiences(@Field("roomId") long roomId, @Field("businessType") int businessType);

    // 删除直播
    @POST("api/ichat/live/delete.do")
    @FormUrlEncoded
    Observable<ApiResponse<ApiResponse.BaseResponse>> liveDelete(@Field("sid") long sid, @Field("businessType") int businessType);

    // 展示直播
    @POST("api/ichat/live/show.do")
    @FormUrlEncoded
    Observable<ApiResponse<ApiResponse.BaseResponse>> liveShow(@Field("sid") long sid, @Field("businessType") int businessType);


    /**
     * Both newLive update calls post a roomId with a plain int, a status code for updateLiveStatus
     * and a key code for updateLiveLog.
     */
    @POST("api/ilive/newLive/updateStatus.do")
    @FormUrlEncoded
    Observable<ApiResponse<ApiResponse.BaseResponse>> updateLiveStatus(@Field("roomId") long roomId, @Field("liveStatus") int liveStatus);
    @POST("api/ilive/newLive/liveLog.do")
    @FormUrlEncoded
    Observable<ApiResponse<ApiResponse.BaseResponse>> updateLiveLog(@Field("roomId") long roomId, @Field("key") int key);

    /**
     * 获取直播间详情
     */
    @FormUrlEncoded
    @POST("api/ilive/newLive/reserveLive.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> reserveLive(@Field("roomId") long roomId);

    /**
     * This is the only endpoint in this interface whose payload is parsed into RoomDetailEntity
     * rather than a bare BaseResponse.
     */
    @FormUrlEncoded
    @POST("api/ilive/newLive/roomDetail.do")
    Observable<ApiResponse<RoomDetailEntity>> getRoomDetail(
            @Field("roomId") long roomID
    );

}
