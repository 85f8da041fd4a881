/*
 * Declares the Retrofit endpoints for courses, course types, course comments and one
 * question-answer publish call. Each endpoint is a POST that returns an RxJava Observable of an
 * ApiResponse wrapper. Parameters marked @Field are sent as form-encoded body fields under the
 * given names, which is why those methods carry @FormUrlEncoded.
 */
package com.za.consultation.school.api;

import com.za.consultation.interlocution.model.AnswerPublishEntity;
import com.za.consultation.school.model.CourseCommentDetailResponse;
import com.za.consultation.school.model.CourseCommentPage;
import com.za.consultation.school.model.CourseCommentPostResponse;
import com.za.consultation.school.model.CourseDetail;
import com.za.consultation.school.model.CourseList;
import com.za.consultation.school.model.CourseTypeList;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SchoolService {
    @POST("api/business/course/courseTypes.do")
    Observable<ApiResponse<CourseTypeList>> getCourseType();

    @FormUrlEncoded
    @POST("api/business/course/courses.do")
    Observable<ApiResponse<CourseList>> getCourseList(@Field("courseTypeID") int typeId, @Field("page") int page);

    @FormUrlEncoded
    @POST("api/business/course/teacherCourses.do")
    Observable<ApiResponse<CourseList>> getCourseTeacherList(@Field("teacherID") long teacherID, @Field("courseID") long courseID);

    @FormUrlEncoded
    @POST("api/business/course/courseRecommends.do")
    Observable<ApiResponse<CourseList>> getRecommendCourseList(@Field("courseTypeID") long courseTypeID, @Field("type") int hotNum);

    @FormUrlEncoded
    @POST("api/business/course/detail.do")
    Observable<ApiResponse<CourseDetail>> getCourseDetail(@Field("courseID") long courseId);

    @FormUrlEncoded
    @POST("api/business/course/comments.do")
    Observable<ApiResponse<CourseCommentPage>> getCommentList(@Field("courseID") long courseId, @Field("page") int page);

    @FormUrlEncoded
    @POST("api/business/course/commentDetail.do")
    Observable<ApiResponse<CourseCommentDetailResponse>> getCommentDetail(@Field("courseCommentID") long courseCommentId);

    @FormUrlEncoded
    @POST("api/business/course/comment.do")
    Observable<ApiResponse<CourseCommentPostResponse>> courseComment(@Field("content") String content, @Field("courseID") long courseID, @Field("parentCourseCommentID") String commentID);

    @FormUrlEncoded
    @POST("api/business/qa/questionAnswerPublish.do")
    Observable<ApiResponse<AnswerPublishEntity>> sendAnswerQuestion(@Field("questionID") long questionID, @Field("content") String content, @Field("isAnonymous") int isAnonymous, @Field("parentQuestionAnswerID") String quesAnswerID);
}
