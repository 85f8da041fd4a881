/*
 * Declares the Retrofit endpoints for chat sessions and peer video calls. Each method maps to a
 * POST relative to the client's base URL and returns an RxJava Observable of the framework's
 * ApiResponse wrapper, so no request is sent until a caller subscribes. Most calls send their
 * arguments as form fields named in the @Field annotations, while the two methods without
 * arguments post an empty body. The three updateMessageRead overloads all go to the same path and
 * differ only in which fields they send.
 */
package com.za.consultation.message.api;

import com.za.consultation.live.entity.P2PStatus;
import com.za.consultation.live.entity.ProfessorValidation;
import com.za.consultation.live.entity.VisualAuth;
import com.za.consultation.message.model.ForbidStateVo;
import com.za.consultation.message.model.NotOnlineTipsVo;
import com.za.consultation.message.model.ProfessionalSessionList;
import com.za.consultation.message.model.SessionItem;
import com.za.consultation.message.model.UnreadCountVo;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SessionService {

  /**
   * The session list comes back wrapped in ApiResponse.PageResponse, and pageSize and lastTime are
   * passed through unchanged as form fields.
   */
  @FormUrlEncoded
  @POST("api/ichat/chatFriend/list.do")
  Observable<ApiResponse<ApiResponse.PageResponse<SessionItem>>> getSessionList(@Field("pageSize") int pageSize, @Field("lastTime") long lastTime);

  /**
   * Sends the peer's id under the form name objectID, and the answer comes back in
   * ForbidStateVo.hasForbid.
   */
  @FormUrlEncoded
  @POST("api/ichat/chatFriend/forbidState.do")
  Observable<ApiResponse<ForbidStateVo>> getForbidState(@Field("objectID") long id);

  @FormUrlEncoded
  @POST("api/ichat/chatFriend/forbid.do")
  Observable<ApiResponse<ApiResponse.BaseResponse>> forbidFriend(@Field("objectID") long id);

  /**
   * ids is sent as one string field next to the receiver and sender ids, and this interface does
   * not shape its contents.
   */
  @FormUrlEncoded
  @POST("api/ichat/chatFriend/delete.do")
  Observable<ApiResponse<ApiResponse.BaseResponse>> delete(@Field("receiverID") long receiverID,
                                                  @Field("ids") String ids, @Field("senderID") long senderID);

  @FormUrlEncoded
  @POST("api/ichat/chatFriend/revokeMsg.do")
  Observable<ApiResponse<ApiResponse.BaseResponse>> getRevokeMsg(@Field("receiverID") long receiverID, @Field("ids") String ids);

  /**
   * The result is a ProfessionalSessionList with its own hasNext flag and item list instead of a
   * PageResponse.
   */
  @FormUrlEncoded
  @POST("api/ichat/chatFriend/professers.do")
  Observable<ApiResponse<ProfessionalSessionList>> getProfessionalSessionList(@Field("pageSize") int pageSize, @Field("lastTime") long lastTime);

  @POST("api/ichat/chatFriend/updateRead.do")
  Observable<ApiResponse<ApiResponse.BaseResponse>> updateMessageRead();

  @POST("api/ichat/chatFriend/countNotify.do")
  Observable<ApiResponse<UnreadCountVo>> getTotalMessageUnreadCount();

  /**
   * p2pValidateAuth and p2pValidateProfessor take the same teacherID and receiverID, but they post
   * to different service paths and return different result types.
   */
  @FormUrlEncoded
  @POST("api/ilive/visualtel/validateVisualAuth.do")
  Observable<ApiResponse<VisualAuth>> p2pValidateAuth(@Field("teacherID") long teacherID, @Field("receiverID") long receiverID);

  @FormUrlEncoded
  @POST("api/ichat/chatFriend/validateProfesser.do")
  Observable<ApiResponse<ProfessorValidation>> p2pValidateProfessor(@Field("teacherID") long teacherID, @Field("receiverID") long receiverID);

  @FormUrlEncoded
  @POST("api/ilive/visualtel/sendSms.do")
  Observable<ApiResponse<ApiResponse.BaseResponse>> p2pChatSendSms(@Field("receiverID") long receiverID);

  @FormUrlEncoded
  @POST("api/ilive/visualtel/isTerminated.do")
  Observable<ApiResponse<P2PStatus>> p2pStatus(@Field("teacherID") long teacherID);

  /**
   * This overload limits the read update to one objectID, and the next overload also sends rowNums
   * as a string field.
   */
  @FormUrlEncoded
  @POST("api/ichat/chatFriend/updateRead.do")
  Observable<ApiResponse<ApiResponse.BaseResponse>> updateMessageRead(@Field("objectID") long objectID);

  @FormUrlEncoded
  @POST("api/ichat/chatFriend/updateRead.do")
  Observable<ApiResponse<ApiResponse.BaseResponse>> updateMessageRead(@Field("objectID") long objectID,
                                                             @Field("rowNums") String rowNums);

  @FormUrlEncoded
  @POST("api/ichat/chatFriend/notOnlineNotify.do")
  Observable<ApiResponse<NotOnlineTipsVo>> getNotOnlineTips(@Field("objectID") long objectID, @Field("vipFlag") int vipFlag);
}
