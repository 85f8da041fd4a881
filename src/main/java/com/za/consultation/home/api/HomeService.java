package com.za.consultation.home.api;

import com.za.consultation.home.entity.HomeEmotionTeacherEntity;
import com.za.consultation.home.entity.HomeLiveListEntity;
import com.za.consultation.home.entity.HomeLiveNavigationsEntity;
import com.za.consultation.home.entity.HomeLiveResponse;
import com.za.consultation.home.entity.HomeLiveShowRoomEntity;
import com.za.consultation.home.entity.HomeVoiceEntity;
import com.za.consultation.home.entity.HomeVoiceResponse;
import com.za.consultation.interactive.entity.InteractiveHomeInfo;
import com.talreren.SessionInfo;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 接口
 */
public interface HomeService {
    /*首页-互动-列表*/
    @POST("api/ilive/interactive/v4/indexInteractiveGroups.do")
    Observable<ApiResponse<InteractiveHomeInfo>> getHomeInteractive();

    /**
     * 首页-语音
     */
    @POST("api/ilive/newLive/showLives.do")
    Observable<ApiResponse<HomeVoiceEntity>> getHomeVoice();

    /**
     * 首页-语音-课程列表
     */
    @POST("api/ilive/newLive/liveList.do")
    Observable<ApiResponse<HomeLiveResponse>> getLiveList();

    /**
     * 首页-语音-往期回顾
     */
    @FormUrlEncoded
    @POST("api/ilive/newLive/historyList.do")
    Observable<ApiResponse<HomeLiveResponse>> getLiveHistory(@Field("page") int page);

    /**
     * 首页-直播-知播首页信息
     */
    @POST("api/ilive/videolive/getVideoLiveTag.do")
    Observable<ApiResponse<HomeLiveNavigationsEntity>> getHomeLiveInfo();

    /**
     * 首页-直播-知播首页 列表
     */
    @FormUrlEncoded
    @POST("api/ilive/videolive/videoLiveRooms.do")
    Observable<ApiResponse<HomeLiveListEntity>> getHomeLiveList(
            @Field("page") int page,
            @Field("optionKey") String optionKey,
            @Field("pageSize") Integer pageSize);

    /**
     * 首页-直播-直播间信息
     */
    @FormUrlEncoded
    @POST("api/ilive/videolive/defaultShowRoom.do")
    Observable<ApiResponse<HomeLiveShowRoomEntity>> getHomeLiveShowRoom(@Field("firstTime") int firstTime);

    /**
     * 获取老师列表
     */
    @FormUrlEncoded
    @POST("api/business/teacher/teacherList.do")
    Observable<ApiResponse<HomeVoiceResponse>> getTeacherListInfo(@Field("page") int page, @Field("pageSize") int pageSize);

    /*用户中心基本信息接口*/
    @POST("api/account/personal/getBaseProfile.do")
    Observable<ApiResponse<SessionInfo>> getMineBaseProfile();

    /**
     * 获取当前用户是否有聊过天的人
     */
    @POST("api/ichat/chatFriend/emotionTeacher.do")
    Observable<ApiResponse<HomeEmotionTeacherEntity>> getHomeEmotionTeacher();
}
