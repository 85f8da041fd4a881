/*
 * Declares Retrofit endpoints for a video live room: room detail, the course list and gift
 * leaderboards, waiting and leaving, mic actions for speakers and applicants, and following a
 * teacher. Every method form-encodes its arguments and returns an RxJava Observable of
 * ApiResponse, which is issued only on subscription.
 */
package com.za.consultation.live.api;

import com.za.consultation.live.entity.ApplyOpenMicUsersVo;
import com.za.consultation.live.entity.VideoLiveRoomCourses;
import com.za.consultation.live.entity.VideoLiveRoomEntityVo;
import com.za.consultation.live.entity.VideoLiveRoomRankingList;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VideoLiveRoomService {

    @FormUrlEncoded
    @POST("api/ilive/videolive/videoLiveRoom.do")
    Observable<ApiResponse<VideoLiveRoomEntityVo>> getRoomDetail(@Field("roomID") long roomID);


    /**
     * Courses are fetched from a business path rather than the ilive path, and page is passed
     * through unchanged.
     */
    @FormUrlEncoded
    @POST("api/business/supremecourse/videoLiveRoomCourses.do")
    Observable<ApiResponse<VideoLiveRoomCourses>> videoLiveRoomCourses(@Field("roomID") long roomID, @Field("page") int page);



    /**
     * leaderboardType is posted as-is alongside roomID and page, so each type and page combination
     * is a separate request.
     */
    @FormUrlEncoded
    @POST("api/ilive/videolive/giftLeaderboards.do")
    Observable<ApiResponse<VideoLiveRoomRankingList>> videoLiveRoomRankingList(@Field("leaderboardType") int leaderboardType, @Field("roomID")long roomID, @Field("page") int page);




    @FormUrlEncoded
    @POST("api/ilive/videolive/pleaseWait.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> pleaseWait(@Field("roomID")long roomID);


    /**
     * microphone posts a microphoneType code plus the target userID, while preMicrophone takes
     * only the room and the user.
     */
    @FormUrlEncoded
    @POST("api/ilive/videolive/microphone.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> microphone(@Field("roomID") long roomID, @Field("microphoneType") int microphoneType, @Field("userID") long userID);


    @FormUrlEncoded
    @POST("api/ilive/videolive/preMicrophone.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> preMicrophone(@Field("roomID") long roomID, @Field("userID") long userID);


    /**
     * attention posts only teacherID to a business endpoint and is not tied to any room.
     */
    @FormUrlEncoded
    @POST("api/business/teacher/attention.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> attention(@Field("teacherID") long teacherID);


    @FormUrlEncoded
    @POST("api/ilive/videolive/leaveRoom.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> leaveRoom(@Field("roomID") long roomID);



    //申请上麦的用户
    @FormUrlEncoded
    @POST("api/ilive/videolive/applyOpenMicUsers.do")
    Observable<ApiResponse<ApplyOpenMicUsersVo>> applyOpenMicUsers(@Field("roomID") long roomID, @Field("page") int page, @Field("pageSize") int pageSize);
    //申请上麦
    @FormUrlEncoded
    @POST("api/ilive/videolive/applyOpenMic.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> applyOpenMic(@Field("roomID") long roomID, @Field("openStyle") int openStyle);

}
