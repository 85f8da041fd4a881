/*
 * Retrofit calls that fetch lists of interactive course rooms and of playback rooms. Three methods
 * post to the same interactiveGroups path and differ only in which form fields they send;
 * interactiveRePay posts to its own playback path. Results arrive as an ApiResponse inside an
 * Observable that issues the request on subscription.
 */
package com.za.consultation.interactive.api;

import com.za.consultation.interactive.entity.InteractiveListEntity;
import com.za.consultation.interactive.entity.InteractiveRepayListEntity;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InteractiveListService {

    /**
     * 课程房间列表
     */
    @FormUrlEncoded
    @POST("api/ilive/interactive/interactiveGroups.do")
    Observable<ApiResponse<InteractiveListEntity>> interactiveGroups(@Field("roomStatus") int roomStatus, @Field("interactiveGroupIDList") ArrayList<Long> interactiveGroupIDList);


    /**
     * 课程房间列表,更多
     */
    @FormUrlEncoded
    @POST("api/ilive/interactive/interactiveGroups.do")
    Observable<ApiResponse<InteractiveListEntity>> interactiveGroups(@Field("roomStatus") int roomStatus, @Field("interactiveGroupIDSet") ArrayList<Long> interactiveGroupIDSet, @Field("pageSize") int pageSize);


    /**
     * 课程房间列表,更多
     *
     */
    @FormUrlEncoded
    @POST("api/ilive/interactive/interactiveGroups.do")
    Observable<ApiResponse<InteractiveListEntity>> interactiveGroupsByPageSize( @Field("roomStatus") int roomStatus, @Field("interactiveGroupIDSet") ArrayList<Long> interactiveGroupIDSet, @Field("pageSize") int pageSize);


    /**
     * 回放列表
     */
    @FormUrlEncoded
    @POST("api/ilive/interactive/playbackInteractiveGroups.do")
    Observable<ApiResponse<InteractiveRepayListEntity>> interactiveRePay(@Field("interactiveGroupIDList") ArrayList<Long> interactiveGroupIDList, @Field("pageSize") int pageSize);

}
