/*
 * Declares the Retrofit endpoints for questions, answers, topics, votes and related course and
 * teacher lists. Each call is an HTTP POST to a path relative to the Retrofit base URL and returns
 * an RxJava Observable that emits the parsed body wrapped in ApiResponse. Methods with parameters
 * are @FormUrlEncoded and send each @Field as a form pair; the two methods without parameters
 * leave the annotation off, because Retrofit rejects form encoding that has no fields. Several
 * methods share a path and differ only in the fields they send. No request is sent until the
 * Observable is subscribed.
 */
package com.za.consultation.interlocution.api;

import com.za.consultation.details.teacher.TeacherRecommendEntity;
import com.za.consultation.interlocution.model.AnswerPublishEntity;
import com.za.consultation.interlocution.model.ClassifyQuestionFMListEntity;
import com.za.consultation.interlocution.model.InterlocutionCommentEntity;
import com.za.consultation.interlocution.model.InterlocutionPublishIssuesEntity;
import com.za.consultation.interlocution.model.InterlocutionQuestionEntity;
import com.za.consultation.interlocution.model.QuestionAnswer;
import com.za.consultation.interlocution.model.QuestionDetailEntity;
import com.za.consultation.interlocution.model.QuestionLikeEntity;
import com.za.consultation.interlocution.model.QuestionTitleList;
import com.za.consultation.school.model.CourseTypeList;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InterlocutionService {

    /**
     * 获取问答列表
     */
    @FormUrlEncoded
    @POST("api/business/qa/questions.do")
    Observable<ApiResponse<InterlocutionQuestionEntity>> getQuestionList(@Field("page") int page, @Field("type") int type);

    /**
     * Uses the same path as getQuestionList and adds pageSize and the search text under the name
     * content; if searchContent is null, that pair is dropped.
     */
    @FormUrlEncoded
    @POST("api/business/qa/questions.do")
    Observable<ApiResponse<InterlocutionQuestionEntity>> getQuestionListWithSearchContent(@Field("page") int page, @Field("pageSize") int pageSize, @Field("content") String searchContent, @Field("type") int type);

    /**
     * 根据questionTypeID 来过滤
     */
    @FormUrlEncoded
    @POST("api/business/qa/questions.do")
    Observable<ApiResponse<InterlocutionQuestionEntity>> getQuestionList(@Field("page") int page, @Field("type") int type, @Field("questionTypeID") long questionTypeID);

    /**
     * Fetches a single question by its ID; the response is parsed into QuestionDetailEntity.
     */
    @FormUrlEncoded
    @POST("api/business/qa/question.do")
    Observable<ApiResponse<QuestionDetailEntity>> getQuestionDetail(@Field("questionID") long questionID);


    /**
     * Pages answers by type alone, with no questionID field, on the same path as the per-question
     * overload below.
     */
    @FormUrlEncoded
    @POST("api/business/qa/questionAnswers.do")
    Observable<ApiResponse<InterlocutionCommentEntity>> getAnswerList(@Field("page") int page, @Field("type") int type);

    /**
     * Pages the answers of one question. The parameter types differ from the overload above, so a
     * (long, int) call sends questionID and page, while an (int, int) call sends page and type.
     */
    @FormUrlEncoded
    @POST("api/business/qa/questionAnswers.do")
    Observable<ApiResponse<InterlocutionCommentEntity>> getAnswerList(@Field("questionID") long questionID, @Field("page") int page);

    /**
     * The body type is Object, so the result is not parsed into a specific model.
     */
    @FormUrlEncoded
    @POST("api/business/qa/qaType.do")
    Observable<ApiResponse<Object>> getQuestionAnswerTypeDetail(@Field("typeID") long typeID);

    /**
     * The Java parameter id is sent under the form name questionAnswerID.
     */
    @FormUrlEncoded
    @POST("api/business/qa/questionAnswer.do")
    Observable<ApiResponse<QuestionAnswer>> getSingleAnswerDetail(@Field("questionAnswerID") long id);

    /**
     * The parent ID is a String so that null can be passed, in which case Retrofit leaves that
     * field out of the form; isAnonymous is sent as an int.
     */
    @FormUrlEncoded
    @POST("api/business/qa/questionAnswerPublish.do")
    Observable<ApiResponse<AnswerPublishEntity>> sendAnswerQuestion(@Field("questionID") long questionID, @Field("content") String content, @Field("isAnonymous") int isAnonymous, @Field("parentQuestionAnswerID") String parentQuestionAnswerIDNullable);

    /**
     * @param content        提问的 标题
     * @param isAnonymous    是否匿名
     * @param imageURLs      图片地址
     * @param voteOptionList 投票选项
     * @param questionType   提问类型
     */
    @FormUrlEncoded
    @POST("api/business/qa/questionPublish.do")
    Observable<ApiResponse<InterlocutionPublishIssuesEntity>> sendQuestionPublish(@Field("questionTypeID") long questionTypeID,
                                                                         @Field("content") String content,
                                                                         @Field("isAnonymous") int isAnonymous,
                                                                         @Field("imageURLs") String imageURLs,
                                                                         @Field("voteOptionList") List<String> voteOptionList,
                                                                         @Field("questionType") int questionType,
                                                                         @Field("questionTopicID") Integer questionTopicID
    );

    /**
     * 点赞接口
     */
    @FormUrlEncoded
    @POST("api/business/qa/questionAnswerApplaud.do")
    Observable<ApiResponse<QuestionLikeEntity>> questionLike(@Field("questionAnswerID") long questionAnswerID);

    /**
     * 分类提问 列表接口
     *
     * @param type         类型
     * @param courseTypeID 课程类型ID
     */
    @FormUrlEncoded
    @POST("api/business/supremecourse/courses.do")
    Observable<ApiResponse<ClassifyQuestionFMListEntity>> getFMCourseList(@Field("type") int type,
                                                                 @Field("courseTypeID") Integer courseTypeID,
                                                                 @Field("page") int page,
                                                                 @Field("pageSize") int pageSize);

    /**
     * 获取课程类型
     */
    @POST("api/business/course/courseTypes.do")
    Observable<ApiResponse<CourseTypeList>> getCourseType();

    /**
     * 导师推荐列表
     */
    @FormUrlEncoded
    @POST("api/business/teacher/recommendList.do")
    Observable<ApiResponse<TeacherRecommendEntity>> requestTeacherRecommendList(@Field("optionTypeID") long questionTypeID, @Field("pageSize") int pageSize);

    /**
     * Sends no fields and returns a QuestionTitleList, the same type that requestTopicQuery
     * returns for a name search.
     */
    @POST("api/business/qa/questionTopics.do")
    Observable<ApiResponse<QuestionTitleList>> requestInterlocutionTopic();

    // 根据话题名称查询话题
    @FormUrlEncoded
    @POST("api/business/qa/topicQuery.do")
    Observable<ApiResponse<QuestionTitleList>> requestTopicQuery(@Field("questionTopicName") String questionTopicName);

    /**
     * 投票接口
     */
    @FormUrlEncoded
    @POST("api/business/qa/questionVotePublish.do")
    Observable<ApiResponse<ApiResponse.BaseResponse>> questionVotePublish(@Field("voteOptionID") long optionID);
}
