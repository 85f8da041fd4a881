/*
 * Declares the Retrofit endpoints the consultation screens call. Each method posts a form-encoded
 * body to a relative path and returns an RxJava Observable of the server's ApiResponse wrapper,
 * which ConsultationRepository subscribes to through ZANetwork. Each @Field annotation names the
 * form key, so the Java parameter name never reaches the server.
 */
package com.za.consultation.advisory.api;

import com.za.consultation.advisory.order.ConsultationServiceOrderVo;
import com.za.consultation.advisory.order.ConsultingTimesVo;
import com.za.consultation.advisory.order.ReservationSubmitVo;
import com.za.consultation.mine.model.DescListEntity;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ConsultationService {

    /**
     * Fetches bookable times for one teacher and service type. As with the other methods here,
     * Retrofit sends nothing until the Observable is subscribed.
     */
    @FormUrlEncoded
    @POST("api/business/consulting/consultingTimes.do")
    Observable<ApiResponse<ConsultingTimesVo>> consultingTimes(
            @Field("teacherID") long teacherID,
            @Field("consultingServiceType") int consultingServiceType
    );

    /**
     * This submit variant includes consultingTimeID, and the repository picks it when a time was
     * chosen.
     */
    @FormUrlEncoded
    @POST("api/business/consulting/reservationSubmit.do")
    Observable<ApiResponse<ReservationSubmitVo>> reservationSubmit(
            @Field("consultingServiceID") long consultingServiceID,
            @Field("consultingTimeID") long consultingTimeID,
            @Field("username") String username,
            @Field("age") int age,
            @Field("phone") String phone,
            @Field("marries") int marries,
            @Field("marriesName") String marriesName,
            @Field("questionDescription") String questionDescription
    );

    /**
     * Uses the same endpoint as the overload above but leaves the consultingTimeID key out of the
     * body, so the server receives no time rather than a sentinel.
     */
    @FormUrlEncoded
    @POST("api/business/consulting/reservationSubmit.do")
    Observable<ApiResponse<ReservationSubmitVo>> reservationSubmit(
            @Field("consultingServiceID") long consultingServiceID,
            @Field("username") String username,
            @Field("age") int age,
            @Field("phone") String phone,
            @Field("marries") int marries,
            @Field("marriesName") String marriesName,
            @Field("questionDescription") String questionDescription
    );

    /**
     * This method and serviceOrderByOrderID hit the same endpoint and differ only in which key
     * identifies the order.
     */
    @FormUrlEncoded
    @POST("api/business/consulting/onlineOrder.do")
    Observable<ApiResponse<ConsultationServiceOrderVo>> serviceOrderByConsultingServiceID(
            @Field("consultingServiceID") long consultingServiceID
    );

    @FormUrlEncoded
    @POST("api/business/consulting/onlineOrder.do")
    Observable<ApiResponse<ConsultationServiceOrderVo>> serviceOrderByOrderID(
            @Field("orderID") long orderID
    );

    /**
     * star carries the rating that the repository receives as level.
     */
    @FormUrlEncoded
    @POST("api/business/order/onlineOrderCommentSubmit.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> onlineOrderCommentSubmit(
            @Field("orderID") long orderID,
            @Field("star") int star,
            @Field("content") String content
    );

    /**
     * The Java names status and stepStatus map to the keys consultingServiceType and
     * consultingServiceStepNoStatus, so keep the annotation strings when renaming.
     */
    @FormUrlEncoded
    @POST("api/business/consulting/descriptions.do")
    Observable<ApiResponse<DescListEntity>> getDepositDescriptions(
            @Field("consultingServiceType") int status,
            @Field("consultingServiceStepNoStatus") int stepStatus
    );

}
