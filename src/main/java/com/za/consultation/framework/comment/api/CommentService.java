/*
 * Declares a Retrofit endpoint that posts a teacher ID as a form field and emits the feedback list
 * response as an Observable.
 */
package com.za.consultation.framework.comment.api;

import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommentService {

    @FormUrlEncoded
    @POST("api/business/feedback/feedbacks.do")
    Observable<ApiResponse<Object>> getCommentListInfo(@Field("teacherID") long id);

}
