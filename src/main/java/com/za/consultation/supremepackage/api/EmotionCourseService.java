/*
 * Declares the Retrofit endpoints for course lists, supreme packages, purchased orders, home
 * recommendations, navigation, information flow, test papers and live rooms. Each method issues
 * one POST and returns an RxJava Observable of ApiResponse wrapping the body type named in its
 * signature. Methods marked FormUrlEncoded send their parameters as form fields under the given
 * names, and the unannotated ones send no fields. Four methods post to the same
 * informationFlows.do path and differ only in the fields they send and the type they parse into.
 */
package com.za.consultation.supremepackage.api;

import com.za.consultation.fm.entity.InfoFlowListEntity;
import com.za.consultation.home.entity.ItemListEntity;
import com.za.consultation.home.entity.LiveInfo;
import com.za.consultation.home.entity.TestPaperEntity;
import com.za.consultation.supremepackage.course.CourseVideoList;
import com.za.consultation.supremepackage.course.EmotionCourseFMList;
import com.za.consultation.supremepackage.course.MineCourseOrderList;
import com.za.consultation.supremepackage.course.SupremePackagesRecommendsList;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface EmotionCourseService {

    /**
     * The body is typed as Object, so callers get the parsed value without a course entity type
     * and must inspect it themselves.
     */
    @FormUrlEncoded
    @POST("api/business/fm/fms.do")
    Observable<ApiResponse<Object>> getDayFmList(
            @Field("page") int page,
            @Field("pageSize") int pageSize
    );


    /**
     * 获取FM类型课程列表
     *
     * @param type           课程类型
     * @param courseTypeID   课程分类ID
     * @param CoursePageUnit int 当前页码
     */
    @FormUrlEncoded
    @POST("api/business/supremecourse/courses.do")
    Observable<ApiResponse<EmotionCourseFMList>> getFMCourseList(
            @Field("type") int type,
            @Field("courseTypeID") Integer courseTypeID,
            @Field("page") int CoursePageUnit
    );


    /**
     * 获取视频类型课程列表
     *
     * @param type 课程类型
     */
    @FormUrlEncoded
    @POST("api/business/course/courseRecommends.do")
    Observable<ApiResponse<CourseVideoList>> getRecommendVideoCourseList(
            @Field("type") int type
    );


    /**
     * 获取至尊套餐列表
     */
    @POST("api/business/supremecourse/supremePackages.do")
    Observable<ApiResponse<SupremePackagesRecommendsList>> getSupremePackagesRecommends();


    /**
     * 获取已购课程
     */
    @FormUrlEncoded
    @POST("api/business/supremecourse/onlineOrders.do")
    Observable<ApiResponse<MineCourseOrderList>> getMineCourseOrders(
            @Field("page") int page
    );

    //获取主页推荐
    @POST("api/business/recommend/recommends.do")
    Observable<ApiResponse<ItemListEntity>> getHomeCourseRecommends();

    //获取信息流数据
    @FormUrlEncoded
    @POST("api/business/es/informationFlows.do")
    Observable<ApiResponse<InfoFlowListEntity>> infoFlow(@Field("searchAfter") String searchAfter, @Field("pageSize") int pageSize);

    //获取主页导航数据
    @POST("api/business/advert/navigations.do")
    Observable<ApiResponse<Object>> getHomeNavigations();

    /**
     * Pages by page number and pageSize, while infoFlow on the same path pages by a searchAfter
     * string; this variant also parses into Object rather than InfoFlowListEntity.
     */
    @FormUrlEncoded
    @POST("api/business/es/informationFlows.do")
    Observable<ApiResponse<Object>> getInfoFlow(
            @Field("page") int page,
            @Field("pageSize") int pageSize
    );

    /**
     * Posts page and pageSize to the v2 test paper path and parses the result into
     * TestPaperEntity.
     */
    @FormUrlEncoded
    @POST("api/business/emotionalTest/v2/testPapers.do")
    Observable<ApiResponse<TestPaperEntity>> testPaper(
            @Field("page") int page,
            @Field("pageSize") int pageSize
    );

    /**
     * 预约直播间
     */
    @FormUrlEncoded
    @POST("api/ilive/newLive/reserveLive.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> reserveLive(
            @Field("roomId") long roomId
    );

    //获取直播间数据
    @POST("api/ilive/newLive/indexLive.do")
    Observable<ApiResponse<LiveInfo>> getMainLiveList();

    //获取信息流数据
    @FormUrlEncoded
    @POST("api/business/es/informationFlows.do")
    Observable<ApiResponse<InfoFlowListEntity>> infoFlowWithPage(@Field("searchAfter") String searchAfter, @Field("page") int page);

    /**
     * Overload of infoFlowWithPage that adds an optionKey field; Java picks the variant by
     * argument count, and both send searchAfter and page to the same path.
     */
    @FormUrlEncoded
    @POST("api/business/es/informationFlows.do")
    Observable<ApiResponse<InfoFlowListEntity>> infoFlowWithPage(@Field("searchAfter") String searchAfter, @Field("page") int page, @Field("optionKey") long optionKey);

}
