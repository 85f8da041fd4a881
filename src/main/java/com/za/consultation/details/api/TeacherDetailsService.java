/*
 * Declares the Retrofit endpoints behind a teacher's detail page. Each method sends a form-encoded
 * POST to a path relative to the configured base URL and returns an RxJava Observable of
 * ApiResponse wrapping the matching entity.
 */
package com.za.consultation.details.api;

import com.za.consultation.details.teacher.CaseListEntity;
import com.za.consultation.details.teacher.ConsultingServicesEntity;
import com.za.consultation.details.teacher.TeacherDetailEntity;
import com.za.consultation.details.teacher.TeacherLiveRadioEntity;
import com.za.consultation.details.teacher.TeacherRecommendEntity;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * No request is sent until a caller subscribes to the returned Observable. Counseling services are
 * keyed on acceptedUserID and the recommend list on optionTypeID rather than teacherID, and the
 * live list also takes a page number.
 */
public interface TeacherDetailsService {
    
    /**
     * 查询老师详情
     */
    @FormUrlEncoded
    @POST("api/business/teacher/detail.do")
    Observable<ApiResponse<TeacherDetailEntity>> getTeacherDetails(@Field("teacherID") long teacherID);

    /**
     * 获取老师成功案例
     */
    @FormUrlEncoded
    @POST("api/business/teacher/successCases.do")
    Observable<ApiResponse<CaseListEntity>> getTeacherSuccessCases(@Field("teacherID") long teacherID);

    /**
     * 查询老师咨询服务
     */
    @FormUrlEncoded
    @POST("api/business/consulting/counselingServices.do")
    Observable<ApiResponse<ConsultingServicesEntity>> getConsultingServices(@Field("acceptedUserID") long acceptedUserID);

    /**
     * 查询推荐老师列表
     */
    @FormUrlEncoded
    @POST("api/business/teacher/recommendList.do")
    Observable<ApiResponse<TeacherRecommendEntity>> getTeacherRecommendList(@Field("optionTypeID") long optionTypeID);

    /**
     * 老师专场直播列表
     */
    @FormUrlEncoded
    @POST("api/ilive/newLive/teacherLiveList.do")
    Observable<ApiResponse<TeacherLiveRadioEntity>> getTeacherLiveList(@Field("teacherID") long teacherID, @Field("page") int page);
}
