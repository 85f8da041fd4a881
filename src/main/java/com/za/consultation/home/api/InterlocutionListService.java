package com.za.consultation.home.api;

import com.za.consultation.home.entity.HomeInterlocutionListEntity;
import com.za.consultation.home.entity.HomeLiveRoomEntity;
import com.za.consultation.poll.model.VoteTotalNumEntity;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 为你解答列表接口
 */
public interface InterlocutionListService {

    /**
     * 为你解答数据获取
     */
    @FormUrlEncoded
    @POST("api/business/qa/questions.do")
    Observable<ApiResponse<HomeInterlocutionListEntity>> getQuestions(
            @Field("page") int page,
            @Field("pageSize") int pageSize,
            @Field("type") long type
    );

    /**
     * 为你解答数据获取按类别进行筛选
     */
    @FormUrlEncoded
    @POST("api/business/qa/questions.do")
    Observable<ApiResponse<HomeInterlocutionListEntity>> getQuestions(
            @Field("page") int page,
            @Field("pageSize") int pageSize,
            @Field("type") long type,
            @Field("questionTypeID") long questionTypeID
    );

    /**
     * 为你解答数据获取按类型和主题筛选
     */
    @FormUrlEncoded
    @POST("api/business/qa/questions.do")
    Observable<ApiResponse<HomeInterlocutionListEntity>> getQuestions(
            @Field("page") int page,
            @Field("pageSize") int pageSize,
            @Field("type") long type,
            @Field("questionType") Integer questionType,
            @Field("questionTopicID") Integer questionTopicID
    );

    /**
     * 为你解答-主题信息
     */
    @FormUrlEncoded
    @POST("api/business/qa/questionTopic.do")
    Observable<ApiResponse<HomeLiveRoomEntity>> getQuestionTopic(@Field("questionTopicID") int questionTopicID);

    /**
     * 为你解答-投票-总数
     */
    @POST("api/business/qa/voteTotalNum.do")
    Observable<ApiResponse<VoteTotalNumEntity>> voteTotalNum();
}
