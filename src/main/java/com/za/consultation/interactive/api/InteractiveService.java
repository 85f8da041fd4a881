/*
 * Retrofit interface for the interactive room screens: course and recommendation lists, room and
 * playback details, live reservation, room nickname changes, voting, microphone management, guest
 * lists, wish enrollment and a play-count call. Each method maps to one POST path. Methods marked
 * form-encoded send their parameters as named form fields. Every call returns an Observable of the
 * ApiResponse wrapper, which performs the request when subscribed.
 */
package com.za.consultation.interactive.api;

import com.za.consultation.home.entity.HomeVoiceResponse;
import com.za.consultation.home.entity.ItemListEntity;
import com.za.consultation.interactive.entity.GuestsResult;
import com.za.consultation.interactive.entity.InteractiveHomeInfo;
import com.za.consultation.interactive.entity.InteractiveInfoVo;
import com.za.consultation.interactive.entity.InteractiveIntroduceEntity;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InteractiveService {


    /**
     * 互动课程列表
     */
    @POST("api/ilive/interactive/indexInteractiveGroups.do")
    Observable<ApiResponse<InteractiveHomeInfo>> homeInteractiveGroups();

    /**
     * 房间详细信息
     */
    @FormUrlEncoded
    @POST("api/ilive/interactive/interactiveGroup.do")
    Observable<ApiResponse<InteractiveInfoVo>> interactiveGroup(@Field("interactiveGroupID") long interactiveGroupID);

    /**
     * 房间详细信息
     */
    @FormUrlEncoded
    @POST("api/ilive/interactive/roomDetail.do")
    Observable<ApiResponse<InteractiveInfoVo>> getRoomDetail(@Field("interactiveGroupID") long interactiveGroupID);

    /**
     * 回放房间详细信息
     */
    @FormUrlEncoded
    @POST("api/ilive/interactive/playbackInteractiveGroup.do")
    Observable<ApiResponse<InteractiveInfoVo>> playbackInteractiveGroup(@Field("interactiveGroupID") long interactiveGroupID);

    /**
     * 预约直播
     */
    @FormUrlEncoded
    @POST("api/ilive/newLive/reserveLive.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> getReserveLive(@Field("roomId") long roomId);


    /**
     * 修改群聊房间昵称
     */
    @FormUrlEncoded
    @POST("api/ilive/interactive/updateRoomNickname.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> updateRoomNickname(@Field("interactiveGroupID") long interactiveGroupID, @Field("roomNickname") String roomNickname);


    /**
     * 课程介绍
     */
    @POST("api/business/interactive/introduction.do")
    Observable<ApiResponse<InteractiveIntroduceEntity>> interactiveIntroduce();

    /**
     * 投票
     */
    @FormUrlEncoded
    @POST("api/ilive/interactive/voteOpen.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> voteOpen(@Field("interactiveGroupID") long interactiveGroupID, @Field("itemNO") long itemNO);

    /**
     * 提交投票
     */
    @FormUrlEncoded
    @POST("api/ilive/interactive/voteRecordSubmit.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> voteRecordSubmit(@Field("interactiveGroupID") long interactiveGroupID, @Field("itemNO") long itemNO, @Field("passiveUserID") long passiveUserID);


    /**
     * 视频播放次数增加
     */
    @POST("api/business/interactive/videoPalyNumIncr.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> videoPalyNumIncr();

    /**
     * 课程推荐
     */
    @POST("api/business/recommend/recommends.do")
    Observable<ApiResponse<ItemListEntity>> getHomeCourseRecommends();

    /**
     * 老师列表
     */
    @FormUrlEncoded
    @POST("api/business/teacher/teacherList.do")
    Observable<ApiResponse<HomeVoiceResponse>> getTeacherListInfo(@Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * 许愿报名提交
     */
    @FormUrlEncoded
    @POST("api/business/interactive/wishEnterSubmit.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> wishEnterSubmit(@FieldMap Map<String, String> params);

    /**
     * 麦位管理
     */
    @FormUrlEncoded
    @POST("api/ilive/interactive/microphone.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> microphone(@Field("interactiveGroupID") long interactiveGroupID, @Field("microphoneType") int microphoneType, @Field("userIDList") List<Long> userIDList);

    /**
     * 嘉宾列表
     */
    @FormUrlEncoded
    @POST("api/ilive/interactive/guests.do")
    Observable<ApiResponse<GuestsResult>> guests(@Field("interactiveGroupID") long interactiveGroupID);


}
