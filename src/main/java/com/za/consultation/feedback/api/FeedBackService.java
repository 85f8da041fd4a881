/*
 * Declares the Retrofit endpoints for consultation feedback: a paged list, one item's detail, a
 * star-and-remark submission and an unread count. Each returns an RxJava Observable of
 * ApiResponse, which FeedBackRepository passes to the shared request manager.
 */
package com.za.consultation.feedback.api;

import com.za.consultation.feedback.model.FeedBackDetailResult;
import com.za.consultation.feedback.model.FeedBackListResult;
import com.za.consultation.feedback.model.FeedBackUnReadCount;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.ApiResponse.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedBackService {

    @FormUrlEncoded
    @POST("api/business/feedback/consulateFeedbacks.do")
    Observable<ApiResponse<FeedBackListResult>> getConsulateFeedbacks(@Field("page") int page, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/business/feedback/consulateFeedback.do")
    Observable<ApiResponse<FeedBackDetailResult>> getConsulateFeedback(@Field("id") String id);

    @FormUrlEncoded
    @POST("api/business/feedback/consulateFeedbackSubmit.do")
    Observable<ApiResponse<BaseResponse>> addConsulateFeedback(@Field("id") String id, @Field("star") int star, @Field("remark") String remark);

    @POST("api/business/feedback/countConsulateFeedbackUnRead.do")
    Observable<ApiResponse<FeedBackUnReadCount>> countConsulateFeedbackUnRead();
}
