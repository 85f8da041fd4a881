/*
 * Declares the server calls behind the audio (FM) programmes and paid-course screens: unlocking a
 * course with a code, course and lesson lookups, paged lists, comment reads and posts, option
 * lookups and the information feed. Retrofit builds the implementation, and each method returns an
 * RxJava Observable that emits the server's ApiResponse wrapper around the typed body.
 * FmRepository obtains this interface through NetworkManager and hands each Observable to
 * NetworkManager.request, whose callbacks turn the outcome into LiveData. Most calls POST
 * form-encoded fields. The two subscription calls are plain GETs with no parameters.
 */
package com.za.consultation.fm.api;

import com.za.consultation.fm.entity.BatchGetOptionsEntity;
import com.za.consultation.fm.entity.FmCommentListEntity;
import com.za.consultation.fm.entity.FmDetailsEntity;
import com.za.consultation.fm.entity.FmSendCommentEntity;
import com.za.consultation.fm.entity.FmSingleCommentEntity;
import com.za.consultation.fm.entity.InfoFlowListEntity;
import com.za.consultation.fm.entity.LessonCommentPublishVo;
import com.za.consultation.fm.entity.LessonCommentVo;
import com.za.consultation.fm.entity.LessonCommentsVo;
import com.za.consultation.fm.entity.LessonVo;
import com.za.consultation.fm.entity.LessonsVo;
import com.za.consultation.fm.entity.QualityCourseListVo;
import com.za.consultation.fm.entity.QualityCourseVo;
import com.za.consultation.fm.entity.SearchResultListEntity;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface FmService {

    /**
     * 解锁精品课
     */
    @POST("api/business/supremecourse/courseRedeem.do")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> courseRedeem(@Field("redeemCode") String redeemCode
            , @Field("supremeCourseID") String supremeCourseID);

    /**
     * 课程信息
     */
    @POST("api/business/supremecourse/course.do")
    @FormUrlEncoded
    Observable<ApiResponse<QualityCourseVo>> getCourse(@Field("supremeCourseID") String supremeCourseID
            , @Field("allow") boolean allow);

    /**
     * 课程列表
     */
    @POST("api/business/supremecourse/courses.do")
    @FormUrlEncoded
    Observable<ApiResponse<QualityCourseListVo>> getCourseList(@Field("type") int type
            , @Field("page") int page
            , @Field("pageSize") int pageSize);

    /**
     * 精品课列表
     */
    @POST("api/business/supremecourse/lessons.do")
    @FormUrlEncoded
    Observable<ApiResponse<LessonsVo>> getLessonsList(@Field("supremeCourseID") String supremeCourseID
            , @Field("page") int page
            , @Field("pageSize") int pageSize);
    /**
     * 课程详情
     */
    @POST("api/business/supremecourse/lesson.do")
    @FormUrlEncoded
    Observable<ApiResponse<LessonVo>> getLessonDetails(@Field("supremeLessonID") long lessonID
            );

    /**
     * 精品课评论列表
     */
    @POST("api/business/supremecourse/lessonComments.do")
    @FormUrlEncoded
    Observable<ApiResponse<LessonCommentsVo>> getLessonComments(@Field("lessonID") long lessonID
            ,@Field("page") int page,@Field("pageSize") int pageSize);
    /**
     * 精品课评论
     */
    @POST("api/business/supremecourse/lessonComment.do")
    @FormUrlEncoded
    Observable<ApiResponse<LessonCommentVo>> getLessonComment(@Field("lessonCommentID") long lessonCommentID
            );

    /**
     * 发布精品课评论
     */
    @POST("api/business/supremecourse/lessonCommentPublish.do")
    @FormUrlEncoded
    Observable<ApiResponse<LessonCommentPublishVo>> lessonCommentPublish(@Field("lessonID") long lessonID
            , @Field("content") String content
            , @Field("isAnonymous") int isAnonymous
            , @Field("parentLessonCommentID") String parentLessonCommentID);

    /**
     * 批量获取选项接口
     */
    @POST("api/business/common/batchGetOptions.do")
    @FormUrlEncoded
    Observable<ApiResponse<BatchGetOptionsEntity>> batchGetOptions(@Field("optionTypes") String optionTypes);

    /**
     * 获取信息流列表
     */
    @POST("api/business/es/informationFlows.do")
    @FormUrlEncoded
    Observable<ApiResponse<InfoFlowListEntity>> infoFlow(@Field("searchAfter") int page,
                                                         @Field("pageSize") int pageSize);


    /**
     * 获取信息流列表(带搜索)
     */
    @POST("api/business/es/informationFlows.do")
    @FormUrlEncoded
    Observable<ApiResponse<SearchResultListEntity>> infoFlowWithSearch(@Field("searchAfter") String page,
                                                         @Field("pageSize") int pageSize, @Field("keyWorld") String keyWorld);

    /**
     * 获取FM节目列表
     */
    @POST("api/business/fm/fms.do")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> getFmList(@Field("page") int page,
                                                        @Field("pageSize") int pageSize);

    /**
     * 更新用户的订阅信息
     */
    @GET("api/business/fm/fmSubscribe.do")
    Observable<ApiResponse<Object>> updateFmSubscribe();

    /**
     * 获取FM节目详情
     */
    @POST("api/business/fm/fm.do")
    @FormUrlEncoded
    Observable<ApiResponse<FmDetailsEntity>> getFmDetails(@Field("fmID") long fmID);

    /**
     * 获取单个评论详情
     */
    @POST("api/business/fm/fmComment.do")
    @FormUrlEncoded
    Observable<ApiResponse<FmSingleCommentEntity>> getFmSingleComment(@Field("fmCommentID") long fmCommentID);

    /**
     * 获取评论列表
     */
    @POST("api/business/fm/fmComments.do")
    @FormUrlEncoded
    Observable<ApiResponse<FmCommentListEntity>> getFmCommentList(@Field("fmID") long fmID,
                                                                  @Field("page") int page,
                                                                  @Field("pageSize") int pageSize);

    /**
     * 发送评论
     */
    @POST("api/business/fm/fmCommentPublish.do")
    @FormUrlEncoded
    Observable<ApiResponse<FmSendCommentEntity>> sendFmComment(@Field("fmID") long fmID,
                                                               @Field("content") String content,
                                                               @Field("isAnonymous") int isAnonymous,
                                                               @Field("parentFmCommentID") String parentFmCommentID);

    /**
     * 获取订阅情况
     */
    @GET("api/business/fm/subscribeInfo.do")
    Observable<ApiResponse<Object>> getSubscribeInfo();
}
