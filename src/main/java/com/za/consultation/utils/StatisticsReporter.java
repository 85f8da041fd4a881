/*
 * Turns user actions, page views and playback milestones into analytics events. Each public static
 * method builds a fresh ExpReporter, sets one event id, copies its arguments into numbered extra
 * slots (converting numbers with String.valueOf), and sends the event. Some methods pick the event
 * id from an argument instead of fixing it. The live-room methods switch on
 * BaseLiveActivity.LiveType, the player methods map the course type through liveTypeName and skip
 * the report when that name is empty, and the dialog and discussion methods build the id by string
 * concatenation. Several methods send an event id that another method here also sends, sometimes
 * with the extras in different slots.
 */
package com.za.consultation.utils;

import android.text.TextUtils;

import com.za.consultation.ZAApplication;
import com.za.consultation.live.BaseLiveActivity;
import com.talreren.log.Logger;
import com.talreren.statistics.event.ExpReporter;

/**
 * Description: 统计事件上报
 */
public class StatisticsReporter {

    /**
     * Log tag passed to Logger.info; reportVideoDetailPlaying is the one method here that writes a
     * log line with it.
     */
    private static final String TAG = "u";

    /**
     * Sends the share event with courseId in extra3 and no other extras; courseId is handed to
     * setExtra3 as given, without any emptiness check.
     */
    public static void reportShareWechatFriend(String courseId) {
        ExpReporter.create().setEventId("app_qingganlive_share_wechatfriend").setExtra3(courseId).report();
    }

    /**
     * Same layout as reportShareWechatFriend, differing only in the event id string, so extra3
     * carries the course id for both share targets.
     */
    public static void reportShareWechatZone(String courseId) {
        ExpReporter.create().setEventId("app_qingganlive_share_wechatzone").setExtra3(courseId).report();
    }

    /**
     * courseId goes in extra3; reportLiveEndPlayer uses the same slot, so both player events carry
     * the course in extra3.
     */
    public static void reportWindowPlayer(String courseId) {
        ExpReporter.create().setEventId("app_qingganlive_window_player").setExtra3(courseId).report();
    }

    public static void reportLiveEndPlayer(String courseId) {
        ExpReporter.create().setEventId("app_qingganlive_liveend_player").setExtra3(courseId).report();
    }

    /**
     * Takes no arguments, so the event carries no extras set here and the id alone tells what
     * happened.
     */
    public static void reportHomepageZhiboMore() {
        ExpReporter.create().setEventId("app_homepage_zhibomore_btn").report();
    }

    /**
     * channel goes in extra4, not extra3 as in most single-argument methods of this class, so
     * readers of this event must look in extra4.
     */
    public static void reportZhiboListEnter(String channel) {
        ExpReporter.create().setEventId("app_zhibolist_enter").setExtra4(channel).report();
    }

    /**
     * Chooses one of three event ids from type; courseId goes to extra6 and tencentId to extra3,
     * while the sibling live methods below send only tencentId, also in extra3. For example, type
     * REPLAY with courseId "7" sends app_qingganlive_liveend_enter with extra6 "7".
     */
    public static void reportLiveEnter(BaseLiveActivity.LiveType type, String courseId, String tencentId) {
        // The null check matters: a switch on a null enum reference throws NullPointerException,
        // so without it a null type would crash the caller instead of sending nothing.
        if (type != null) {
            // A LiveType value that matches none of the three cases falls through the switch
            // without a default and sends nothing.
            switch (type) {
                case LIVE:
                    ExpReporter.create().setEventId("app_qingganlive_live_enter").setExtra6(courseId).setExtra3(tencentId).report();
                    break;
                case REPLAY:
                    ExpReporter.create().setEventId("app_qingganlive_liveend_enter").setExtra6(courseId).setExtra3(tencentId).report();
                    break;
                case RESERVATION:
                    ExpReporter.create().setEventId("app_qingganlive_reserve_enter").setExtra6(courseId).setExtra3(tencentId).report();
                    break;
            }
        }
    }

    /**
     * Uses the same type-to-prefix mapping as reportLiveEnter (LIVE to live, REPLAY to liveend,
     * RESERVATION to reserve) with a teacher suffix, carrying tencentId in extra3; a null type
     * sends nothing.
     */
    public static void reportLiveTeacher(BaseLiveActivity.LiveType type, String tencentId) {
        if (type != null) {
            switch (type) {
                case LIVE:
                    ExpReporter.create().setEventId("app_qingganlive_live_teacher").setExtra3(tencentId).report();
                    break;
                case REPLAY:
                    ExpReporter.create().setEventId("app_qingganlive_liveend_teacher").setExtra3(tencentId).report();
                    break;
                case RESERVATION:
                    ExpReporter.create().setEventId("app_qingganlive_reserve_teacher").setExtra3(tencentId).report();
                    break;
            }
        }
    }

    /**
     * courseId goes in extra3 unchanged; nothing depends on the live type here, unlike the
     * switch-based methods around it.
     */
    public static void reportReserveButton(String courseId) {
        ExpReporter.create().setEventId("app_qingganlive_reserve_button").setExtra3(courseId).report();
    }

    /**
     * Share event for the live room, with its id chosen by type through the same three-way mapping
     * as reportLiveEnter; a null type is skipped by the guard.
     */
    public static void reportLiveShare(BaseLiveActivity.LiveType type, String tencentId) {
        if (type != null) {
            switch (type) {
                case LIVE:
                    ExpReporter.create().setEventId("app_qingganlive_live_share").setExtra3(tencentId).report();
                    break;
                case REPLAY:
                    ExpReporter.create().setEventId("app_qingganlive_liveend_share").setExtra3(tencentId).report();
                    break;
                case RESERVATION:
                    ExpReporter.create().setEventId("app_qingganlive_reserve_share").setExtra3(tencentId).report();
                    break;
            }
        }
    }

    /**
     * Consulting-button event chosen by type, with tencentId in extra3; as with the other
     * switch-based methods, a null type or an unmatched value reports nothing.
     */
    public static void reportLiveConsultingButton(BaseLiveActivity.LiveType type, String tencentId) {
        if (type != null) {
            switch (type) {
                case LIVE:
                    ExpReporter.create().setEventId("app_qingganlive_live_consultingbutton").setExtra3(tencentId).report();
                    break;
                case REPLAY:
                    ExpReporter.create().setEventId("app_qingganlive_liveend_consultingbutton").setExtra3(tencentId).report();
                    break;
                case RESERVATION:
                    ExpReporter.create().setEventId("app_qingganlive_reserve_consultingbutton").setExtra3(tencentId).report();
                    break;
            }
        }
    }

    /**
     * Fired with no extras; the event id alone identifies the start page.
     */
    public static void reportStartPage() {
        ExpReporter.create().setEventId("app_startpage").report();
    }

    public static void reportVideoDetailAdvisor() {
        ExpReporter.create().setEventId("app_videolist_detail_advisor").report();
    }

    public static void reportVideoDetailAsk() {
        ExpReporter.create().setEventId("app_videolist_detail_ask").report();
    }

    /**
     * courseType is sent as its decimal string in extra4, so 3 becomes "3"; unlike the player
     * methods it is not mapped through liveTypeName, so every value, including unmapped ones, is
     * reported.
     */
    public static void reportVideoDetailOtherVideo(int courseType) {
        ExpReporter.create().setEventId("app_videolist_detail_othervideo").setExtra4(String.valueOf(courseType)).report();
    }

    /**
     * Same layout as reportVideoDetailOtherVideo: the int courseType turned into a string in
     * extra4, with no filtering.
     */
    public static void reportVideoDetailRecommend(int courseType) {
        ExpReporter.create().setEventId("app_videolist_detail_recommend").setExtra4(String.valueOf(courseType)).report();
    }

    /**
     * type goes out as a decimal string in extra4; negative values keep their minus sign, so -1
     * becomes "-1".
     */
    public static void reportAdvisorVideo(int type) {
        ExpReporter.create().setEventId("app_advisor_video").setExtra4(String.valueOf(type)).report();
    }

    /**
     * tags is sent as one string in extra4; any joining of several tags into that string is left
     * to the caller.
     */
    public static void reportVideoTag(String tags) {
        ExpReporter.create().setEventId("app_videolist_tag").setExtra4(tags).report();
    }

    public static void reportVideoDetailShareWxFriend() {
        ExpReporter.create().setEventId("app_videolist_detail_share_wxfriend").report();
    }

    public static void reportVideoDetailShareWxZone() {
        ExpReporter.create().setEventId("app_videolist_detail_share_wxzone").report();
    }

    /**
     * questionId goes in extra1 and from in extra3; reportAskQuestionSuccess and
     * reportAskAnswerSuccess use the same slots, so the question id sits in extra1 for all three.
     */
    public static void reportAskDetailEnter(String from, String questionId) {
        ExpReporter.create().setEventId("app_ask_detail_enter").setExtra1(questionId).setExtra3(from).report();
    }

    public static void reportAskQuestionSuccess(String from, String questionId) {
        ExpReporter.create().setEventId("app_ask_question_success").setExtra3(from).setExtra1(questionId).report();
    }

    /**
     * Only from is sent, in extra3; no question id is attached to this event.
     */
    public static void reportAskQuestionPictureSuccess(String from) {
        ExpReporter.create().setEventId("app_ask_question_picture_success").setExtra3(from).report();
    }

    /**
     * questionId goes in extra3 here, not extra1 as in reportAskDetailEnter, so the discussion
     * events store the id in a different slot.
     */
    public static void reportAskDiscussButton(String questionId) {
        ExpReporter.create().setEventId("app_ask_discuss_btn").setExtra3(questionId).report();
    }

    public static void reportAskDiscussSuccess(String questionId) {
        ExpReporter.create().setEventId("app_ask_discuss_success").setExtra3(questionId).report();
    }

    /**
     * from goes in extra1 and tagId in extra3, the reverse of reportAskQuestionSuccess where from
     * sits in extra3.
     */
    public static void reportAskQuestionButton(String from, String tagId) {
        ExpReporter.create().setEventId("app_ask_question_btn").setExtra1(from).setExtra3(tagId).report();
    }

    /**
     * questionId in extra3, matching reportAskDiscussButton rather than the extra1 layout of
     * reportAskAnswerSuccess.
     */
    public static void reportAskAnswerButton(String questionId) {
        ExpReporter.create().setEventId("app_ask_answer_btn").setExtra3(questionId).report();
    }

    /**
     * Extras follow reportAskDetailEnter: questionId in extra1, from in extra3.
     */
    public static void reportAskAnswerSuccess(String from, String questionId) {
        ExpReporter.create().setEventId("app_ask_answer_success").setExtra1(questionId).setExtra3(from).report();
    }

    /**
     * The long courseId becomes its decimal string for extra3 and from goes in extra4; courseId 42
     * is sent as "42".
     */
    public static void reportVideoDetailEnter(long courseId, String from) {
        ExpReporter.create().setEventId("app_videolist_detail_enter").setExtra3(String.valueOf(courseId)).setExtra4(from).report();
    }

    /**
     * videoTime is sent as a decimal string in extra6; no unit conversion is done, so it carries
     * whatever unit the caller passes.
     */
    public static void reportVideoDetailBacktrack(long courseId, long videoTime, String from) {
        ExpReporter.create().setEventId("app_videolist_detail_backtrack").setExtra3(String.valueOf(courseId)).setExtra4(from).setExtra6(String.valueOf(videoTime)).report();
    }

    /**
     * Logs courseId and videoTime under TAG, then sends the same extras layout as
     * reportVideoDetailBacktrack: course in extra3, from in extra4, time in extra6. For courseId
     * 12 and videoTime 300 the log text reads reportVideolistDetailPlaying courseId =12,videoTime
     * =300.
     */
    public static void reportVideoDetailPlaying(long courseId, long videoTime, String from) {
        Logger.info(TAG, "reportVideolistDetailPlaying courseId =" + courseId + ",videoTime =" + videoTime);
        ExpReporter.create().setEventId("app_videolist_detail_playadr").setExtra3(String.valueOf(courseId)).setExtra4(from).setExtra6(String.valueOf(videoTime)).report();
    }

    /**
     * courseId is converted with String.valueOf and placed in extra3; nothing else is attached.
     */
    public static void reportVideoDetailAppointment(long courseId) {
        ExpReporter.create().setEventId("app_videolist_detail_yuyue").setExtra3(String.valueOf(courseId)).report();
    }

    /**
     * Fixed id, no extras; the event does not say which video was unfolded.
     */
    public static void reportVideoDetailUnfold() {
        ExpReporter.create().setEventId("app_videolist_detail_unfold").report();
    }

    /**
     * The my-space methods from here through reportMySpaceAboutUsNewEditionDo send fixed event ids
     * with no extras, one event per call.
     */
    public static void reportMySpaceWrittenButton() {
        ExpReporter.create().setEventId("app_myspace_writen_btn").report();
    }

    public static void reportMySpaceWrittenEnter() {
        ExpReporter.create().setEventId("app_myspace_writen_enter").report();
    }

    public static void reportMySpaceWrittenAnswer() {
        ExpReporter.create().setEventId("app_myspace_writen_answer").report();
    }

    public static void reportMySpaceFeedbackButton() {
        ExpReporter.create().setEventId("app_myspace_feedback_btn").report();
    }

    /**
     * Reports the feedback success with no extras; reportMySpaceFeedbackPictureSuccess is the
     * separate event for the picture case.
     */
    public static void reportMySpaceFeedbackSuccess() {
        ExpReporter.create().setEventId("app_myspace_feedback_success").report();
    }

    public static void reportMySpaceFeedbackPictureSuccess() {
        ExpReporter.create().setEventId("app_myspace_feedback_picture_success").report();
    }

    /**
     * Sends the same event id as reportCheckUpdateClick further down, so calls to either method
     * arrive under one id.
     */
    public static void reportMySpaceAboutUsNewEditionButton() {
        ExpReporter.create().setEventId("app_myspace_aboutus_newedition_btn").report();
    }

    public static void reportMySpaceAboutUsNewEditionDo() {
        ExpReporter.create().setEventId("app_myspace_aboutus_newedition_do").report();
    }

    /**
     * courseId as a decimal string in extra3, the same slot the other video detail methods use for
     * the course.
     */
    public static void reportVideoDetailAll(long courseId) {
        ExpReporter.create().setEventId("app_videolist_detail_all").setExtra3(String.valueOf(courseId)).report();
    }

    /**
     * from goes in extra4, matching reportFmDetailEnter, which also puts its from argument in
     * extra4.
     */
    public static void reportFmListEnter(String from) {
        ExpReporter.create().setEventId("app_fm_list_enter").setExtra4(from).report();
    }

    /**
     * courseId in extra3 as a decimal string and from in extra4; the fm detail methods after it
     * send only the course.
     */
    public static void reportFmDetailEnter(long courseId, String from) {
        ExpReporter.create().setEventId("app_fm_detail_enter").setExtra3(String.valueOf(courseId)).setExtra4(from).report();
    }

    /**
     * The fm detail button methods that follow, through reportFmDetailDiscussPublishButton, all
     * share this shape: a long courseId converted with String.valueOf into extra3 and nothing
     * else.
     */
    public static void reportFmDetailShareButton(long courseId) {
        ExpReporter.create().setEventId("app_fm_detail_share_btn").setExtra3(String.valueOf(courseId)).report();
    }

    public static void reportFmDetailDownloadButton(long courseId) {
        ExpReporter.create().setEventId("app_fm_detail_download_btn").setExtra3(String.valueOf(courseId)).report();
    }

    public static void reportFmDetailDownloadSuccess(long courseId) {
        ExpReporter.create().setEventId("app_fm_detail_download_success").setExtra3(String.valueOf(courseId)).report();
    }

    public static void reportFmDetailDiscussIconButton(long courseId) {
        ExpReporter.create().setEventId("app_fm_detail_discuss_icon_btn").setExtra3(String.valueOf(courseId)).report();
    }

    public static void reportFmDetailPrevButton(long courseId) {
        ExpReporter.create().setEventId("app_fm_detail_prev_btn").setExtra3(String.valueOf(courseId)).report();
    }

    public static void reportFmDetailNextButton(long courseId) {
        ExpReporter.create().setEventId("app_fm_detail_next_btn").setExtra3(String.valueOf(courseId)).report();
    }

    public static void reportFmDetailPlayPauseButton(long courseId) {
        ExpReporter.create().setEventId("app_fm_detail_playorpause_btn").setExtra3(String.valueOf(courseId)).report();
    }

    public static void reportFmDetailDiscussButton(long courseId) {
        ExpReporter.create().setEventId("app_fm_detail_discuss_btn").setExtra3(String.valueOf(courseId)).report();
    }

    public static void reportFmDetailDiscussPublishButton(long courseId) {
        ExpReporter.create().setEventId("app_fm_detail_discuss_publish_btn").setExtra3(String.valueOf(courseId)).report();
    }

    /**
     * videoTime goes in extra4 here, whereas the video detail methods put their time in extra6;
     * courseId 5 with videoTime 90 sends extra3 "5" and extra4 "90".
     */
    public static void reportFmDetailDiscussSuccess(long courseId, long videoTime) {
        ExpReporter.create().setEventId("app_fm_detail_discuss_success").setExtra3(String.valueOf(courseId)).setExtra4(String.valueOf(videoTime)).report();
    }

    public static void reportMySpaceMessage() {
        ExpReporter.create().setEventId("app_myspace_message").report();
    }

    /**
     * Order button with no extras; the order detail methods below are the ones that carry an order
     * id.
     */
    public static void reportMyOrderButton() {
        ExpReporter.create().setEventId("app_myorder_btn").report();
    }

    public static void reportMyOrderListEnter() {
        ExpReporter.create().setEventId("app_myorder_list_enter").report();
    }

    /**
     * The order detail methods from here through reportMyOrderDetailContractEnter each carry
     * orderId unchanged in extra3.
     */
    public static void reportMyOrderDetailEnter(String orderId) {
        ExpReporter.create().setEventId("app_myorder_detail_enter").setExtra3(orderId).report();
    }

    public static void reportMyOrderDetailPayButton(String orderId) {
        ExpReporter.create().setEventId("app_myorder_detail_pay_btn").setExtra3(orderId).report();
    }

    public static void reportMyOrderDetailContractButton(String orderId) {
        ExpReporter.create().setEventId("app_myorder_detail_contract_btn").setExtra3(orderId).report();
    }

    public static void reportMyOrderDetailPayDetailEnter(String orderId) {
        ExpReporter.create().setEventId("app_myorder_detail_pay_detail_enter").setExtra3(orderId).report();
    }

    /**
     * Payment failure event, carrying only orderId in extra3 and no reason, unlike reportPayFailed
     * further down.
     */
    public static void reportMyOrderDetailPayDetailDefeat(String orderId) {
        ExpReporter.create().setEventId("app_myorder_detail_pay_detail_defeat").setExtra3(orderId).report();
    }

    public static void reportMyOrderDetailPaySuccess(String orderId) {
        ExpReporter.create().setEventId("app_myorder_detail_pay_success").setExtra3(orderId).report();
    }

    public static void reportMyOrderDetailContractCheckButton(String orderId) {
        ExpReporter.create().setEventId("app_myorder_detail_contract_check_btn").setExtra3(orderId).report();
    }

    public static void reportMyOrderDetailContractEnter(String orderId) {
        ExpReporter.create().setEventId("app_myorder_detail_contract_enter").setExtra3(orderId).report();
    }

    /**
     * The only method in this class that ends with reportNow instead of report. appMsgId goes in
     * extra2, appMsgName in extra3, pushChannel in extra4, url in extra5. extra6 holds the string
     * form of NotificationUtils.isNotificationEnabled for the application context, read at the
     * moment of the call.
     */
    public static void reportPushArrive(String appMsgId, String appMsgName, String pushChannel, String url) {
        ExpReporter.create().setEventId("app_push_arrive").setExtra2(appMsgId).setExtra3(appMsgName).setExtra4(pushChannel).setExtra5(url)
                .setExtra6(String.valueOf(NotificationUtils.isNotificationEnabled(ZAApplication.getContext()))).reportNow();
    }

    /**
     * from goes in extra4, the same slot reportFmEcEnter uses for its from argument.
     */
    public static void reportFmEcListEnter(String from) {
        ExpReporter.create().setEventId("app_fm_ec_list_enter").setExtra4(from).report();
    }

    /**
     * Besides reportPushArrive, this is the only method that fills extra2, here with pushId; ecId
     * goes in extra3 and from in extra4.
     */
    public static void reportFmEcEnter(String ecId, String from, String pushId) {
        ExpReporter.create().setEventId("app_fm_ec_enter").setExtra2(pushId).setExtra3(ecId).setExtra4(from).report();
    }

    /**
     * Sends the same event id and layout as reportDescTabShow: courseId in extra3.
     */
    public static void reportFmEcBriefButton(String courseId) {
        ExpReporter.create().setEventId("app_fm_ec_brief_btn").setExtra3(courseId).report();
    }

    /**
     * Shares its event id with reportDetailsPageView. This method puts pushType in extra6, while
     * that one puts roomId in extra1; both put courseId in extra3 and the source in extra4.
     */
    public static void reportFmEcDetailEnter(String courseId, String from, String pushType) {
        ExpReporter.create().setEventId("app_fm_ec_detail_enter").setExtra3(courseId).setExtra4(from).setExtra6(pushType).report();
    }

    /**
     * courseId in extra3 and pushType in extra6, the same slots reportFmEcDetailEnter uses for
     * them.
     */
    public static void reportFmEcListPlayButton(String courseId, String pushType) {
        ExpReporter.create().setEventId("app_fm_ec_list_play_btn").setExtra3(courseId).setExtra6(pushType).report();
    }

    /**
     * uid in extra3, source in extra4, fromPush in extra6; the kefu add methods below use the same
     * first two slots and leave extra6 unset.
     */
    public static void reportMessageKefuEnter(String uid, String source, String fromPush) {
        ExpReporter.create().setEventId("app_message_kefu_enter").setExtra3(uid).setExtra4(source).setExtra6(fromPush).report();
    }

    public static void reportMessageKefuAddButton(String uid, String source) {
        ExpReporter.create().setEventId("app_message_kefu_add_btn").setExtra3(uid).setExtra4(source).report();
    }

    public static void reportMessageKefuAddPicture(String uid, String source) {
        ExpReporter.create().setEventId("app_message_kefu_add_picture").setExtra3(uid).setExtra4(source).report();
    }

    public static void reportMessageKefuAddCamera(String uid, String source) {
        ExpReporter.create().setEventId("app_message_kefu_add_camera").setExtra3(uid).setExtra4(source).report();
    }

    public static void reportMessageKefuAddPictureSuccess(String uid, String source) {
        ExpReporter.create().setEventId("app_message_kefu_add_picture_success").setExtra3(uid).setExtra4(source).report();
    }

    /**
     * The popup methods here send fixed ids with no extras; compare the concatenated popup ids
     * built by reportDialogConfirm and reportDialogClose.
     */
    public static void reportPopupSuccess() {
        ExpReporter.create().setEventId("app_popup_success").report();
    }

    public static void reportPopupSettingButton() {
        ExpReporter.create().setEventId("app_popup_setting_btn").report();
    }

    public static void reportPopupSettingClose() {
        ExpReporter.create().setEventId("app_popup_setting_close").report();
    }

    /**
     * The qinggan live list and popup methods from here through
     * reportQingganLiveZhiboEndCloseButton each send channel unchanged in extra3.
     */
    public static void reportQingganLiveListReserveButton(String channel) {
        ExpReporter.create().setEventId("app_qingganlive_list_reserve_btn").setExtra3(channel).report();
    }

    public static void reportQingganLiveMessageSuccess(String channel) {
        ExpReporter.create().setEventId("app_qingganlive_message_success").setExtra3(channel).report();
    }

    public static void reportQingganLiveZhiboNowEnter(String channel) {
        ExpReporter.create().setEventId("app_qingganlive_zhibonow_enter").setExtra3(channel).report();
    }

    public static void reportQingganLiveZhiboNowIgnoreButton(String channel) {
        ExpReporter.create().setEventId("app_qingganlive_zhibonow_ignore_btn").setExtra3(channel).report();
    }

    public static void reportQingganLiveZhiboNowVisitButton(String channel) {
        ExpReporter.create().setEventId("app_qingganlive_zhibonow_visit_btn").setExtra3(channel).report();
    }

    public static void reportQingganLiveZhiboNowCloseButton(String channel) {
        ExpReporter.create().setEventId("app_qingganlive_zhibonow_close_btn").setExtra3(channel).report();
    }

    public static void reportQingganLiveZhiboEndEnter(String channel) {
        ExpReporter.create().setEventId("app_qingganlive_zhibonend_enter").setExtra3(channel).report();
    }

    public static void reportQingganLiveZhiboEndYuyueButton(String channel) {
        ExpReporter.create().setEventId("app_qingganlive_zhibonend_yuyue_btn").setExtra3(channel).report();
    }

    public static void reportQingganLiveZhiboEndCloseButton(String channel) {
        ExpReporter.create().setEventId("app_qingganlive_zhibonend_close_btn").setExtra3(channel).report();
    }

    /**
     * From here through reportMessageZixunCameraButton, every method sends a fixed event id with
     * no extras.
     */
    public static void reportMessageWodeZhuanjiaButton() {
        ExpReporter.create().setEventId("app_message_wodezhuanjia_btn").report();
    }

    public static void reportMessageNoPayEnter() {
        ExpReporter.create().setEventId("app_message_nopay_enter").report();
    }

    public static void reportMessageNoPayYuyueButton() {
        ExpReporter.create().setEventId("app_message_nopay_yuyue_btn").report();
    }

    public static void reportMessagePayNoTeacherEnter() {
        ExpReporter.create().setEventId("app_message_pay_noteacher_enter").report();
    }

    public static void reportMessagePayListEnter() {
        ExpReporter.create().setEventId("app_message_pay_list_enter").report();
    }

    public static void reportMessagePaySendSuccess() {
        ExpReporter.create().setEventId("app_message_pay_send_succcess").report();
    }

    public static void reportMessagePaySendPicSuccess() {
        ExpReporter.create().setEventId("app_message_pay_sendpic_succcess").report();
    }

    public static void reportMessagePayPicButton() {
        ExpReporter.create().setEventId("app_message_pay_pic_btn").report();
    }

    public static void reportMessagePayCameraButton() {
        ExpReporter.create().setEventId("app_message_pay_camera_btn").report();
    }

    public static void reportMessageWodeZixunButton() {
        ExpReporter.create().setEventId("app_message_wodezixun_btn").report();
    }

    public static void reportMessageZixunListEnter() {
        ExpReporter.create().setEventId("app_message_zixun_list_enter").report();
    }

    /**
     * Shares its event id with reportVoicePanelShown, so both methods report into the same event.
     */
    public static void reportMessageZixunVoiceButton() {
        ExpReporter.create().setEventId("app_message_zixun_voice_btn").report();
    }

    public static void reportMessageZixunVoiceSuccess() {
        ExpReporter.create().setEventId("app_message_zixun_voice_success").report();
    }

    public static void reportMessageZixunBackSuccess() {
        ExpReporter.create().setEventId("app_message_zixun_back_success").report();
    }

    public static void reportMessageZixunPicButton() {
        ExpReporter.create().setEventId("app_message_zixun_pic_btn").report();
    }

    public static void reportMessageZixunCameraButton() {
        ExpReporter.create().setEventId("app_message_zixun_camera_btn").report();
    }

    /**
     * Fixed id, no extras; the member button click is not tied to any user or plan here.
     */
    public static void reportMySpaceMemberButton() {
        ExpReporter.create().setEventId("app_myspace_huiyuan_btn").report();
    }

    /**
     * from goes in extra3 here, while the other video detail methods put from in extra4.
     */
    public static void reportVideoDetailQuanpingButton(String from) {
        ExpReporter.create().setEventId("app_videolist_detail_quanping_btn").setExtra3(from).report();
    }

    public static void reportMySpaceMyAccountButton() {
        ExpReporter.create().setEventId("app_myspace_myaccount_btn").report();
    }

    /**
     * txtBalance is sent as given in extra3, so its format is whatever text the caller supplies;
     * reportMyAccountPayButton and reportMyAccountPaySuccess use the same slot.
     */
    public static void reportMyAccountEnter(String txtBalance) {
        ExpReporter.create().setEventId("app_myaccount_enter").setExtra3(txtBalance).report();
    }

    public static void reportMyAccountPayButton(String txtBalance) {
        ExpReporter.create().setEventId("app_myaccount_pay_btn").setExtra3(txtBalance).report();
    }

    public static void reportMyAccountPaySuccess(String txtBalance) {
        ExpReporter.create().setEventId("app_myaccount_pay_success").setExtra3(txtBalance).report();
    }

    /**
     * From here through reportMyAccountPayFailed, the account events carry no extras.
     */
    public static void reportMyAccountPaySuccessButton() {
        ExpReporter.create().setEventId("app_myaccount_pay_success_btn").report();
    }

    public static void reportMyAccountPaySuccessClose() {
        ExpReporter.create().setEventId("app_myaccount_pay_success_close").report();
    }

    public static void reportMyAccountMoreButton() {
        ExpReporter.create().setEventId("app_myaccount_more_btn").report();
    }

    public static void reportMyAccountMoreConsumeButton() {
        ExpReporter.create().setEventId("app_myaccount_more_xiaofei_btn").report();
    }

    /**
     * Same event id as reportMyAccountRechargeButton, so both methods feed one event.
     */
    public static void reportMyAccountMoreRechargeButton() {
        ExpReporter.create().setEventId("app_myaccount_more_chongzhi_btn").report();
    }

    public static void reportMyAccountConsumeEnter() {
        ExpReporter.create().setEventId("app_myaccount_xiaofei_enter").report();
    }

    public static void reportMyAccountRechargeEnter() {
        ExpReporter.create().setEventId("app_myaccount_chongzhi_enter").report();
    }

    public static void reportMyAccountPayFailed() {
        ExpReporter.create().setEventId("app_myaccount_pay_failed").report();
    }

    /**
     * Same event id as reportFeedbackClick; calls to either are indistinguishable once sent.
     */
    public static void reportMySpaceConsultFeedbackButton() {
        ExpReporter.create().setEventId("app_myspace_zixunfankui_btn").report();
    }

    /**
     * Sends exactly the same id string as reportFeedBackListShow, so the two stay merged only
     * while both strings match character for character.
     */
    public static void reportMySpaceConsultFeedbackEnter() {
        ExpReporter.create().setEventId("app_myspace_zoxunfankui_enter").report();
    }

    /**
     * The review methods through reportMySpaceReviewSubmitEnter send id unchanged in extra3.
     */
    public static void reportMySpaceReviewButton(String id) {
        ExpReporter.create().setEventId("app_myspace_pingjia_btn").setExtra3(id).report();
    }

    public static void reportMySpaceReviewEnter(String id) {
        ExpReporter.create().setEventId("app_myspace_pingjia_enter").setExtra3(id).report();
    }

    public static void reportMySpaceReviewSubmitButton(String id) {
        ExpReporter.create().setEventId("app_myspace_pingjia_tijiao_btn").setExtra3(id).report();
    }

    public static void reportMySpaceReviewSubmitEnter(String id) {
        ExpReporter.create().setEventId("app_myspace_pingjia_tijiao_enter").setExtra3(id).report();
    }

    /**
     * Maps courseType to a channel name with liveTypeName and sends only when that name is
     * non-empty. courseType 1 sends extra1 "zhibo", courseType 9 sends nothing. courseId stays a
     * string here, while the other player methods take a long.
     */
    public static void reportPlayerEnter(String courseId, int courseType) {
        String channel = liveTypeName(courseType);
        // TextUtils.isEmpty is true for the empty string liveTypeName returns on unmapped types,
        // so this guard is what drops those events.
        if (!TextUtils.isEmpty(channel)) {
            ExpReporter.create().setEventId("app_player_enter").setExtra3(courseId).setExtra1(channel).report();
        }
    }

    /**
     * Same guard as reportPlayerEnter: courseId 8 with courseType 4 sends extra3 "8" and extra1
     * "fm". The following player button methods repeat this pattern with their own event ids.
     */
    public static void reportPlayerPlayButton(long courseId, int courseType) {
        String channel = liveTypeName(courseType);
        if (!TextUtils.isEmpty(channel)) {
            ExpReporter.create().setEventId("app_player_play_btn").setExtra3(String.valueOf(courseId)).setExtra1(channel).report();
        }
    }

    /**
     * courseType 2 reports with extra1 "zhibo"; an unmapped type drops the event silently.
     */
    public static void reportPlayerLastButton(long courseId, int courseType) {
        String channel = liveTypeName(courseType);
        if (!TextUtils.isEmpty(channel)) {
            ExpReporter.create().setEventId("app_player_last_btn").setExtra3(String.valueOf(courseId)).setExtra1(channel).report();
        }
    }

    public static void reportPlayerNextButton(long courseId, int courseType) {
        String channel = liveTypeName(courseType);
        if (!TextUtils.isEmpty(channel)) {
            ExpReporter.create().setEventId("app_player_next_btn").setExtra3(String.valueOf(courseId)).setExtra1(channel).report();
        }
    }

    /**
     * For courseType 0 nothing is sent, even though the close button was pressed, because
     * liveTypeName yields an empty name.
     */
    public static void reportPlayerCloseButton(long courseId, int courseType) {
        String channel = liveTypeName(courseType);
        if (!TextUtils.isEmpty(channel)) {
            ExpReporter.create().setEventId("app_player_close_btn").setExtra3(String.valueOf(courseId)).setExtra1(channel).report();
        }
    }

    /**
     * Follows the player pattern: the channel name from liveTypeName in extra1 and the course as a
     * decimal string in extra3.
     */
    public static void reportPlayerPicButton(long courseId, int courseType) {
        String channel = liveTypeName(courseType);
        if (!TextUtils.isEmpty(channel)) {
            ExpReporter.create().setEventId("app_player_pic_btn").setExtra3(String.valueOf(courseId)).setExtra1(channel).report();
        }
    }

    /**
     * The fm ec detail pay methods from here through reportFmEcDetailPaySuccessClose send courseId
     * unchanged in extra3.
     */
    public static void reportFmEcDetailPayButton(String courseId) {
        ExpReporter.create().setEventId("app_fm_ec_detail_pay_btn").setExtra3(courseId).report();
    }

    /**
     * Same event id and layout as reportRedeemClick.
     */
    public static void reportFmEcDetailMyCodeButton(String courseId) {
        ExpReporter.create().setEventId("app_fm_ec_detail_mycode_btn").setExtra3(courseId).report();
    }

    public static void reportFmEcDetailPayEnter(String courseId) {
        ExpReporter.create().setEventId("app_fm_ec_detail_pay_enter").setExtra3(courseId).report();
    }

    public static void reportFmEcDetailPaySuccess(String courseId) {
        ExpReporter.create().setEventId("app_fm_ec_detail_pay_success").setExtra3(courseId).report();
    }

    public static void reportFmEcDetailPaySuccessButton(String courseId) {
        ExpReporter.create().setEventId("app_fm_ec_detail_pay_success_btn").setExtra3(courseId).report();
    }

    public static void reportFmEcDetailPaySuccessClose(String courseId) {
        ExpReporter.create().setEventId("app_fm_ec_detail_pay_success_close").setExtra3(courseId).report();
    }

    /**
     * The shiting and feishiting methods through reportFmEcFeishitingCloseButton put courseId in
     * extra3 and from in extra1, unlike reportFmEcEnter, where from goes in extra4.
     */
    public static void reportFmEcShitingEnter(String courseId, String from) {
        ExpReporter.create().setEventId("app_fm_ec_shiting_enter").setExtra3(courseId).setExtra1(from).report();
    }

    public static void reportFmEcShitingPayButton(String courseId, String from) {
        ExpReporter.create().setEventId("app_fm_ec_shiting_pay_btn").setExtra3(courseId).setExtra1(from).report();
    }

    public static void reportFmEcShitingCloseButton(String courseId, String from) {
        ExpReporter.create().setEventId("app_fm_ec_shiting_close_btn").setExtra3(courseId).setExtra1(from).report();
    }

    public static void reportFmEcFeishitingEnter(String courseId, String from) {
        ExpReporter.create().setEventId("app_fm_ec_feishiting_enter").setExtra3(courseId).setExtra1(from).report();
    }

    public static void reportFmEcFeishitingPayButton(String courseId, String from) {
        ExpReporter.create().setEventId("app_fm_ec_feishiting_pay_btn").setExtra3(courseId).setExtra1(from).report();
    }

    public static void reportFmEcFeishitingCloseButton(String courseId, String from) {
        ExpReporter.create().setEventId("app_fm_ec_feishiting_close_btn").setExtra3(courseId).setExtra1(from).report();
    }

    /**
     * source goes in extra1 and sourceId in extra3.
     */
    public static void reportHomepageIndex(String source, String sourceId) {
        ExpReporter.create().setEventId("app_homepage_index").setExtra1(source).setExtra3(sourceId).report();
    }

    /**
     * sourceId in extra3; reportHomepageTuijianKechengAdButton uses the same slot for the click.
     */
    public static void reportHomepageTuijianKechengAd(String sourceId) {
        ExpReporter.create().setEventId("app_homepage_tuijiankecheng_ad").setExtra3(sourceId).report();
    }

    public static void reportHomepageTuijianKechengAdButton(String sourceId) {
        ExpReporter.create().setEventId("app_homepage_tuijiankecheng_ad_btn").setExtra3(sourceId).report();
    }

    public static void reportTabWenda() {
        ExpReporter.create().setEventId("app_tab_wenda").report();
    }

    /**
     * previous goes in extra1 and tabId in extra3; the wenda enter methods below keep the same
     * slots, with uid in extra3.
     */
    public static void reportWendaTab(String tabId, String previous) {
        ExpReporter.create().setEventId("app_wenda_tab").setExtra1(previous).setExtra3(tabId).report();
    }

    public static void reportWendaQuanbuEnter(String uid, String previous) {
        ExpReporter.create().setEventId("app_wenda_quanbu_enter").setExtra1(previous).setExtra3(uid).report();
    }

    public static void reportWendaRemenEnter(String uid, String previous) {
        ExpReporter.create().setEventId("app_wenda_remen_enter").setExtra1(previous).setExtra3(uid).report();
    }

    public static void reportWendaNewEnter(String uid, String previous) {
        ExpReporter.create().setEventId("app_wenda_new_enter").setExtra1(previous).setExtra3(uid).report();
    }

    /**
     * Fixed id, no extras; the xuetang button methods after it add a uid in extra3.
     */
    public static void reportXuetangFmMore() {
        ExpReporter.create().setEventId("app_xuetang_fm_more").report();
    }

    /**
     * uid in extra3, the slot the other xuetang button methods also use.
     */
    public static void reportXuetangFmTuijianButton(String uid) {
        ExpReporter.create().setEventId("app_xuetang_fm_tuijian_btn").setExtra3(uid).report();
    }

    public static void reportXuetangZhuanjiaLijianButton(String uid) {
        ExpReporter.create().setEventId("app_xuetang_zhuanjialijian_btn").setExtra3(uid).report();
    }

    public static void reportXuetangTuijianShipinMoreButton() {
        ExpReporter.create().setEventId("app_xuetang_tuijianshipin_more_btn").report();
    }

    public static void reportXuetangTuijianShipinButton(String uid) {
        ExpReporter.create().setEventId("app_xuetang_tuijianshipin_btn").setExtra3(uid).report();
    }

    public static void reportXuetangAllButton(String uid) {
        ExpReporter.create().setEventId("app_xuetang_all_btn").setExtra3(uid).report();
    }

    /**
     * previous goes in extra4 here, while reportZhutitaokeYinpinKechengButton and
     * reportZhutitaokeBuyFailed put it in extra1.
     */
    public static void reportZhutitaokeEnter(String uid, String previous) {
        ExpReporter.create().setEventId("app_zhutitaoke_enter").setExtra3(uid).setExtra4(previous).report();
    }

    /**
     * Same event id and layout as reportBuyClick, so buy clicks from either method share one id.
     */
    public static void reportZhutitaokeBuyButton(String uid) {
        ExpReporter.create().setEventId("app_zhutitaoke_buy_btn").setExtra3(uid).report();
    }

    public static void reportZhutitaokeYinpinKechengButton(String uid, String previous) {
        ExpReporter.create().setEventId("app_zhutitaoke_yinpinkecheng_btn").setExtra3(uid).setExtra1(previous).report();
    }

    /**
     * Same event id as reportPackagePayFailed, but this method fills extra3 with uid and extra1
     * with previous, while that one puts an order number in extra1 and a reason in extra3.
     */
    public static void reportZhutitaokeBuyFailed(String uid, String previous) {
        ExpReporter.create().setEventId("app_zhutitaoke_buy_failed").setExtra3(uid).setExtra1(previous).report();
    }

    /**
     * The wenjian and picture download methods through reportMessagePicDownloadSuccess send fixed
     * ids with no extras.
     */
    public static void reportMessageWenjianButton() {
        ExpReporter.create().setEventId("app_message_wenjian_btn").report();
    }

    public static void reportMessageWenjianSuccess() {
        ExpReporter.create().setEventId("app_message_wenjian_success").report();
    }

    public static void reportMessageWenjianFailed() {
        ExpReporter.create().setEventId("app_message_wenjian_failed").report();
    }

    public static void reportMessagePicDownloadButton() {
        ExpReporter.create().setEventId("app_message_pic_download_btn").report();
    }

    public static void reportMessagePicDownloadSuccess() {
        ExpReporter.create().setEventId("app_message_pic_download_success").report();
    }

    /**
     * uid in extra3 and previous in extra1, the same layout as reportZhutitaokeBuyFailed.
     */
    public static void reportTestDetailBuyFailed(String uid, String previous) {
        ExpReporter.create().setEventId("app_test_detail_buy_failed").setExtra3(uid).setExtra1(previous).report();
    }

    public static void reportHomepageLiveOrderButton(String uid) {
        ExpReporter.create().setEventId("app_homepage_live_order_btn").setExtra3(uid).report();
    }

    /**
     * uid goes in extra4, not extra3 as in reportVideoEnter.
     */
    public static void reportVideoListEnter(String uid) {
        ExpReporter.create().setEventId("app_videolist_enter").setExtra4(uid).report();
    }

    /**
     * channel in extra3 and label in extra4; reportAdvisorServiceButton uses the same slots for
     * channel and tag.
     */
    public static void reportHomepageAdvisorListEnter(String channel, String label) {
        ExpReporter.create().setEventId("app_homepage_advisorlist_enter").setExtra3(channel).setExtra4(label).report();
    }

    public static void reportMySpaceFeedbackEnter() {
        ExpReporter.create().setEventId("app_myspace_feedback_enter").report();
    }

    /**
     * channel in extra3; the advisor list and detail methods that take a channel use the same
     * slot.
     */
    public static void reportRegister1v1Button(String channel) {
        ExpReporter.create().setEventId("app_register_1v1_btn").setExtra3(channel).report();
    }

    public static void reportAdvisorListButton(String channel) {
        ExpReporter.create().setEventId("app_advisorlist_btn").setExtra3(channel).report();
    }

    public static void reportAdvisorListConsultButton() {
        ExpReporter.create().setEventId("app_advisorlist_consult_btn").report();
    }

    public static void reportAdvisorDetailEnter(String channel) {
        ExpReporter.create().setEventId("app_advisordetail_enter").setExtra3(channel).report();
    }

    public static void reportAdvisorOrderButton() {
        ExpReporter.create().setEventId("app_advisor_order_btn").report();
    }

    public static void reportAdvisorChatButton() {
        ExpReporter.create().setEventId("app_advisor_chat_btn").report();
    }

    public static void reportAdvisorServiceButton(String channel, String tag) {
        ExpReporter.create().setEventId("app_advisor_service_btn").setExtra3(channel).setExtra4(tag).report();
    }

    public static void reportHomepageUser(String tabId) {
        ExpReporter.create().setEventId("app_homepage_user").setExtra3(tabId).report();
    }

    public static void reportMySpaceMyCourseEnter() {
        ExpReporter.create().setEventId("app_myspace_mycourse_enter").report();
    }

    public static void reportMySpaceMyCourseMoreButton() {
        ExpReporter.create().setEventId("app_myspace_mycourse_more_btn").report();
    }

    /**
     * The long parameter named channel is sent as its decimal string in extra3.
     */
    public static void reportMySpaceMyCourseDetailButton(long channel) {
        ExpReporter.create().setEventId("app_myspace_mycourse_detail_btn").setExtra3(String.valueOf(channel)).report();
    }

    public static void reportMyServiceListEnter() {
        ExpReporter.create().setEventId("app_myservice_list_enter").report();
    }

    /**
     * previous in extra1 and uid in extra3, matching the wenda enter methods.
     */
    public static void reportMyServiceListButton(String uid, String previous) {
        ExpReporter.create().setEventId("app_myservice_list_btn").setExtra1(previous).setExtra3(uid).report();
    }

    public static void reportMySpaceMyCourseButton() {
        ExpReporter.create().setEventId("app_myspace_mycourse_btn").report();
    }

    public static void reportMySpaceMyTestButton() {
        ExpReporter.create().setEventId("app_myspace_mytest_btn").report();
    }

    public static void reportMySpaceMyServiceButton() {
        ExpReporter.create().setEventId("app_myspace_myservice_btn").report();
    }

    /**
     * uid goes in extra1 and advisorId in extra4; reportServiceChatButton,
     * reportServiceProtocolButton and reportServicePaymentEnter use the same slots.
     */
    public static void reportServiceInformationFill(String uid, String advisorId) {
        ExpReporter.create().setEventId("app_service_information_fill").setExtra1(uid).setExtra4(advisorId).report();
    }

    public static void reportServiceChatButton(String uid, String advisorId) {
        ExpReporter.create().setEventId("app_service_chat_btn").setExtra1(uid).setExtra4(advisorId).report();
    }

    public static void reportServiceProtocolButton(String uid, String advisorId) {
        ExpReporter.create().setEventId("app_service_protocol_btn").setExtra1(uid).setExtra4(advisorId).report();
    }

    /**
     * adviceOrderId is sent unchanged in extra1; the service order and comment methods through
     * reportServiceOrderFailButton follow the same layout.
     */
    public static void reportServiceInformationOrderButton(String adviceOrderId) {
        ExpReporter.create().setEventId("app_service_information_order_btn").setExtra1(adviceOrderId).report();
    }

    public static void reportServiceConsultFinishButton(String adviceOrderId) {
        ExpReporter.create().setEventId("app_service_consultfinish_btn").setExtra1(adviceOrderId).report();
    }

    public static void reportServiceCommentEnter(String adviceOrderId) {
        ExpReporter.create().setEventId("app_service_comment_enter").setExtra1(adviceOrderId).report();
    }

    public static void reportServiceCommentButton(String adviceOrderId) {
        ExpReporter.create().setEventId("app_service_comment_btn").setExtra1(adviceOrderId).report();
    }

    public static void reportServiceCommentSuccess(String adviceOrderId) {
        ExpReporter.create().setEventId("app_service_comment_success").setExtra1(adviceOrderId).report();
    }

    public static void reportServiceInformationNonPaymentPay(String adviceOrderId) {
        ExpReporter.create().setEventId("app_service_information_nonpayment_pay").setExtra1(adviceOrderId).report();
    }

    public static void reportServiceOrderFailButton(String adviceOrderId) {
        ExpReporter.create().setEventId("app_service_orderfail_btn").setExtra1(adviceOrderId).report();
    }

    public static void reportServicePaymentEnter(String uid, String advisorId) {
        ExpReporter.create().setEventId("app_service_payment_enter").setExtra1(uid).setExtra4(advisorId).report();
    }

    /**
     * The ask-choose methods through reportAskVoteEditEnter send fixed ids with no extras.
     */
    public static void reportAskChoose() {
        ExpReporter.create().setEventId("app_ask_choose").report();
    }

    public static void reportAskChooseQuestionButton() {
        ExpReporter.create().setEventId("app_ask_choose_question_btn").report();
    }

    public static void reportAskChooseVoteButton() {
        ExpReporter.create().setEventId("app_ask_choose_vote_btn").report();
    }

    public static void reportAskVoteEditEnter() {
        ExpReporter.create().setEventId("app_ask_vote_edit_enter").report();
    }

    /**
     * uid goes in extra3 here but in extra1 in reportWendaVoteOptionButton, so the two vote events
     * keep the id in different slots.
     */
    public static void reportWendaVoteButton(String uid) {
        ExpReporter.create().setEventId("app_wenda_vote_btn").setExtra3(uid).report();
    }

    public static void reportWendaVoteOptionButton(String uid) {
        ExpReporter.create().setEventId("app_wenda_vote_option_btn").setExtra1(uid).report();
    }

    public static void reportFirstpageVideoButton() {
        ExpReporter.create().setEventId("app_firstpage_video_btn").report();
    }

    /**
     * Same event id and slot as reportSimpleVideoPlay; there the extra3 value is named source
     * rather than uid.
     */
    public static void reportVideoEnter(String uid) {
        ExpReporter.create().setEventId("app_video_enter").setExtra3(uid).report();
    }

    public static void reportFirstpageRecommendGroupMore() {
        ExpReporter.create().setEventId("app_firstpage_recommend_group_more").report();
    }

    public static void reportFirstpageLivingGroupMore() {
        ExpReporter.create().setEventId("app_firstpage_living_group_more").report();
    }

    /**
     * uid is a boxed Long converted with toString, so a null uid throws NullPointerException
     * before anything is reported; the group methods below take a primitive long and use
     * String.valueOf.
     */
    public static void reportGroupDetailEnter(String channel, Long uid) {
        ExpReporter.create().setExtra1(uid.toString()).setExtra3(channel).setEventId("app_group_detail_enter").report();
    }

    /**
     * uid as a decimal string in extra1 and channel in extra3; the builder calls are ordered
     * differently from most methods, but the slots are fixed by the setter used.
     */
    public static void reportGroupDetailJoinEnter(String channel, long uid) {
        ExpReporter.create().setExtra1(String.valueOf(uid)).setEventId("app_group_detail_join_enter").setExtra3(channel).report();
    }

    /**
     * Only uid is sent, in extra1; reportGroupDetailJoinSuccess and reportGroupDetailJoinCancel
     * use the same layout.
     */
    public static void reportGroupDetailJoinEnough(long uid) {
        ExpReporter.create().setExtra1(String.valueOf(uid)).setEventId("app_group_detail_join_enough").report();
    }

    public static void reportGroupDetailJoinSuccess(long uid) {
        ExpReporter.create().setExtra1(String.valueOf(uid)).setEventId("app_group_detail_join_success").report();
    }

    public static void reportGroupDetailJoinCancel(long uid) {
        ExpReporter.create().setExtra1(String.valueOf(uid)).setEventId("app_group_detail_join_cancel").report();
    }

    public static void reportGroupSignupEnter(String channel) {
        ExpReporter.create().setEventId("app_group_signup_enter").setExtra3(channel).report();
    }

    /**
     * groupId goes in extra3 here, while the living-room methods put ids in extra1.
     */
    public static void reportGroupSignupSubmitButton(long groupId) {
        ExpReporter.create().setEventId("app_group_signup_submit_btn").setExtra3(String.valueOf(groupId)).report();
    }

    public static void reportGroupListEnter() {
        ExpReporter.create().setEventId("app_group_list_enter").report();
    }

    /**
     * Same event id as reportEnterRoom; here extra1 holds uid, while reportEnterRoom puts groupId
     * there and a source in extra3.
     */
    public static void reportGroupLivingEnter(String channel, long uid) {
        ExpReporter.create().setExtra1(String.valueOf(uid)).setEventId("app_group_living_enter").setExtra3(channel).report();
    }

    /**
     * Same event id and slot as reportCloseClick, which names its extra1 value groupId.
     */
    public static void reportGroupLivingCloseButton(long uid) {
        ExpReporter.create().setEventId("app_group_living_close_btn").setExtra1(String.valueOf(uid)).report();
    }

    public static void reportGroupLivingSilenceButton(long uid) {
        ExpReporter.create().setEventId("app_group_living_silence_btn").setExtra1(String.valueOf(uid)).report();
    }

    public static void reportGroupLivingMicrophoneButton(long uid) {
        ExpReporter.create().setEventId("app_group_living_microphone_btn").setExtra1(String.valueOf(uid)).report();
    }

    public static void reportGroupLivingJoinButton(long uid) {
        ExpReporter.create().setEventId("app_group_living_join_btn").setExtra1(String.valueOf(uid)).report();
    }

    public static void reportGroupPlaybackMoreButton() {
        ExpReporter.create().setEventId("app_group_playback_more_btn").report();
    }

    /**
     * channel in extra3 and uid in extra1; reportInteractivePlayBackShow sends the same id with
     * groupId in extra1 and source in extra3.
     */
    public static void reportGroupPlaybackDetail(String channel, String uid) {
        ExpReporter.create().setEventId("app_group_playback_detail").setExtra3(channel).setExtra1(uid).report();
    }

    /**
     * channel goes in extra1 here, unlike most channel arguments in this class;
     * reportPlayBackClick sends the same id with groupId in extra1.
     */
    public static void reportGroupLivingPlaybackButton(String channel) {
        ExpReporter.create().setEventId("app_group_living_playback_btn").setExtra1(channel).report();
    }

    public static void reportGroupPlaybackList(String channel) {
        ExpReporter.create().setEventId("app_group_playback_list").setExtra3(channel).report();
    }

    /**
     * Sends uid, groupId and time as decimal strings in extra1, extra3 and extra4.
     * reportStayDuration uses the same event id, but puts groupId in extra1 and a computed
     * duration in extra3, so two layouts share one id.
     */
    public static void reportGroupLivingLeave(long uid, long groupId, long time) {
        ExpReporter.create().setEventId("app_group_living_leave").setExtra1(String.valueOf(uid)).setExtra3(String.valueOf(groupId)).setExtra4(String.valueOf(time)).report();
    }

    /**
     * Same three-slot layout as reportGroupLivingLeave; reportInteractivePlayBackDuration shares
     * this id with groupId in extra1 and a duration in extra3.
     */
    public static void reportGroupPlaybackLeave(long uid, long groupId, long time) {
        ExpReporter.create().setEventId("app_group_playback_leave").setExtra1(String.valueOf(uid)).setExtra3(String.valueOf(groupId)).setExtra4(String.valueOf(time)).report();
    }

    public static void reportMessageTousuButton() {
        ExpReporter.create().setEventId("app_message_tousu_btn").report();
    }

    /**
     * replyId in extra1 and courseId in extra3; reportCommentReply sends the same id with userId
     * in extra1 and page in extra3.
     */
    public static void reportCommentReplyButton(String courseId, String replyId) {
        ExpReporter.create().setEventId("app_comment_reply_btn").setExtra1(replyId).setExtra3(courseId).report();
    }

    /**
     * This is the only event id in the class that does not begin with app_.
     */
    public static void reportMySpaceAvatarButton() {
        ExpReporter.create().setEventId("my_space_avatar_btn").report();
    }

    /**
     * Same event id as reportLiveListPage.
     */
    public static void reportLiveVideoEnter() {
        ExpReporter.create().setEventId("app_livevideo_enter").report();
    }

    /**
     * Same event id and slot as reportLiveTab.
     */
    public static void reportLiveVideoTabEnter(String tabId) {
        ExpReporter.create().setEventId("app_livevideo_tab_enter").setExtra3(tabId).report();
    }

    public static void reportGuideEnter(String tabId) {
        ExpReporter.create().setEventId("app_guide_enter").setExtra3(tabId).report();
    }

    public static void reportLiveVideoDetailCourseTab(String tabId) {
        ExpReporter.create().setEventId("app_livevideo_detail_coursetab").setExtra3(tabId).report();
    }

    /**
     * tabId in extra3 and cheapTab in extra1.
     */
    public static void reportLiveVideoDetailCourseTabBuySuccess(String tabId, String cheapTab) {
        ExpReporter.create().setEventId("app_livevideo_detail_coursetab_buy_success").setExtra3(tabId).setExtra1(cheapTab).report();
    }

    /**
     * Same id and slot as reportDayRankingClick; reportLiveVideoDetailWeekList likewise matches
     * reportWeekRankingClick.
     */
    public static void reportLiveVideoDetailDayList(String tabId) {
        ExpReporter.create().setEventId("app_livevideo_detail_daylist").setExtra3(tabId).report();
    }

    public static void reportLiveVideoDetailWeekList(String tabId) {
        ExpReporter.create().setEventId("app_livevideo_detail_weeklist").setExtra3(tabId).report();
    }

    /**
     * replyId in extra1 and tabId in extra3, even though replyId is the second parameter.
     */
    public static void reportWendaEditTagButton(String tabId, String replyId) {
        ExpReporter.create().setExtra1(replyId).setEventId("app_wenda_edit_tag_btn").setExtra3(tabId).report();
    }

    /**
     * tabId goes in extra1 here, unlike reportEnter, which puts tabId in extra3.
     */
    public static void reportHomepageEnter(String tabId) {
        ExpReporter.create().setEventId("app_homepage_enter").setExtra1(tabId).report();
    }

    /**
     * The zhibo methods through reportZhiboHelperMore send fixed ids with no extras.
     */
    public static void reportZhiboEnter() {
        ExpReporter.create().setEventId("app_zhibo_enter").report();
    }

    public static void reportZhiboVideo() {
        ExpReporter.create().setEventId("app_zhibo_video").report();
    }

    public static void reportZhiboVoice() {
        ExpReporter.create().setEventId("app_zhibo_voice").report();
    }

    public static void reportZhiboHelper() {
        ExpReporter.create().setEventId("app_zhibo_helper").report();
    }

    public static void reportZhiboVideoMore() {
        ExpReporter.create().setEventId("app_zhibo_video_more").report();
    }

    public static void reportZhiboVoiceMore() {
        ExpReporter.create().setEventId("app_zhibo_voice_more").report();
    }

    public static void reportZhiboHelperMore() {
        ExpReporter.create().setEventId("app_zhibo_helper_more").report();
    }

    /**
     * tabId in extra3.
     */
    public static void reportEnter(String tabId) {
        ExpReporter.create().setEventId("app_enter").setExtra3(tabId).report();
    }

    public static void reportCourseButton() {
        ExpReporter.create().setEventId("app_course_btn").report();
    }

    public static void reportFmSearchButton() {
        ExpReporter.create().setEventId("app_fm_search_btn").report();
    }

    public static void reportAskSearchButton() {
        ExpReporter.create().setEventId("app_ask_search_btn").report();
    }

    // 登录页的来源，由登录页进入时记下
    private static String loginSource;

    /**
     * Only stores the value in loginSource, replacing any earlier one; this method sends no event.
     */
    public static void setLoginSource(String source) {
        loginSource = source;
    }

    /**
     * Same event id and layout as reportZhutitaokeBuyButton: courseId in extra3.
     */
    public static void reportBuyClick(String courseId) {
        ExpReporter.create().setEventId("app_zhutitaoke_buy_btn").setExtra3(courseId).report();
    }

    /**
     * Same event id as reportFmEcDetailMyCodeButton, courseId in extra3.
     */
    public static void reportRedeemClick(String courseId) {
        ExpReporter.create().setEventId("app_fm_ec_detail_mycode_btn").setExtra3(courseId).report();
    }

    /**
     * Same event id as reportFmEcBriefButton, courseId in extra3.
     */
    public static void reportDescTabShow(String courseId) {
        ExpReporter.create().setEventId("app_fm_ec_brief_btn").setExtra3(courseId).report();
    }

    /**
     * Shares app_fm_ec_detail_enter with reportFmEcDetailEnter, but puts roomId in extra1 instead
     * of a push type in extra6.
     */
    public static void reportDetailsPageView(String courseId, String source, String roomId) {
        ExpReporter.create().setEventId("app_fm_ec_detail_enter").setExtra3(courseId).setExtra4(source).setExtra1(roomId).report();
    }

    /**
     * orderNo in extra3; the cancel event has no counterpart elsewhere in this class.
     */
    public static void reportFmEcDetailPayCancel(String orderNo) {
        ExpReporter.create().setEventId("app_fm_ec_detail_pay_cancel").setExtra3(orderNo).report();
    }

    /**
     * orderId in extra1 and reason in extra3, unlike reportMyOrderDetailPayDetailDefeat, which has
     * no reason and keeps the order in extra3.
     */
    public static void reportPayFailed(String orderId, String reason) {
        ExpReporter.create().setEventId("app_fm_ec_detail_pay_failed").setExtra1(orderId).setExtra3(reason).report();
    }

    /**
     * orderNo in extra1 and reason in extra3, under the same id that reportZhutitaokeBuyFailed
     * fills with uid and previous.
     */
    public static void reportPackagePayFailed(String orderNo, String reason) {
        ExpReporter.create().setEventId("app_zhutitaoke_buy_failed").setExtra1(orderNo).setExtra3(reason).report();
    }

    /**
     * 弹窗曝光、确认、关闭：type 为弹窗类型（buy、check），id 为对应的课程
     */
    public static void reportDialogShow(String id, String type) {
        // type is concatenated into the id: type "buy" gives app_popup_buy_enter, and a null type
        // gives app_popup_null_enter by Java string concatenation. Type "notification" yields the
        // same id as reportNotificationDialogShow.
        ExpReporter.create().setEventId("app_popup_" + type + "_enter").setExtra3(id).report();
    }

    public static void reportDialogConfirm(String id, String type) {
        // Type "check" sends app_popup_check_btn; type "setting" would produce the id
        // reportPopupSettingButton sends.
        ExpReporter.create().setEventId("app_popup_" + type + "_btn").setExtra3(id).report();
    }

    public static void reportDialogClose(String id, String type) {
        // Type "setting" produces app_popup_setting_close, the id reportPopupSettingClose sends;
        // id goes in extra3 as in the other two dialog methods.
        ExpReporter.create().setEventId("app_popup_" + type + "_close").setExtra3(id).report();
    }

    public static void reportNotificationDialogShow() {
        ExpReporter.create().setEventId("app_popup_notification_enter").report();
    }

    /**
     * page is spliced between app_ and _discuss_btn: page "fm_detail" gives the id
     * reportFmDetailDiscussButton sends, and page "ask" gives app_ask_discuss_btn, shared with
     * reportAskDiscussButton. commentId goes in extra3.
     */
    public static void reportEvent(String page, String commentId) {
        ExpReporter.create().setEventId("app_" + page + "_discuss_btn").setExtra3(commentId).report();
    }

    /**
     * userId goes in extra1 and page in extra3, under the id reportCommentReplyButton fills with
     * replyId and courseId.
     */
    public static void reportCommentReply(String page, String userId) {
        ExpReporter.create().setEventId("app_comment_reply_btn").setExtra1(userId).setExtra3(page).report();
    }

    /**
     * Same event id as reportMySpaceConsultFeedbackButton.
     */
    public static void reportFeedbackClick() {
        ExpReporter.create().setEventId("app_myspace_zixunfankui_btn").report();
    }

    /**
     * Same event id as reportMySpaceConsultFeedbackEnter.
     */
    public static void reportFeedBackListShow() {
        ExpReporter.create().setEventId("app_myspace_zoxunfankui_enter").report();
    }

    /**
     * consultId in extra3; this item event has no fixed-id twin elsewhere here.
     */
    public static void reportFeedBackItemClick(String consultId) {
        ExpReporter.create().setEventId("app_myspace_zixunfankui_item_btn").setExtra3(consultId).report();
    }

    /**
     * Same event id as reportMySpaceAboutUsNewEditionButton.
     */
    public static void reportCheckUpdateClick() {
        ExpReporter.create().setEventId("app_myspace_aboutus_newedition_btn").report();
    }

    /**
     * Its id ends in _enter, distinct from the _do id of reportMySpaceAboutUsNewEditionDo.
     */
    public static void reportUpgradeDialogShow() {
        ExpReporter.create().setEventId("app_myspace_aboutus_newedition_enter").report();
    }

    /**
     * Same event id as reportMyAccountMoreRechargeButton.
     */
    public static void reportMyAccountRechargeButton() {
        ExpReporter.create().setEventId("app_myaccount_more_chongzhi_btn").report();
    }

    /**
     * Same event id as reportMessageZixunVoiceButton.
     */
    public static void reportVoicePanelShown() {
        ExpReporter.create().setEventId("app_message_zixun_voice_btn").report();
    }

    /**
     * Same event id as reportLiveVideoEnter.
     */
    public static void reportLiveListPage() {
        ExpReporter.create().setEventId("app_livevideo_enter").report();
    }

    /**
     * tab goes in extra3, as tabId does in reportLiveVideoTabEnter, which sends the same id.
     */
    public static void reportLiveTab(String tab) {
        ExpReporter.create().setEventId("app_livevideo_tab_enter").setExtra3(tab).report();
    }

    /**
     * roomId in extra3 under the same id reportLiveVideoDetailDayList uses for tabId.
     */
    public static void reportDayRankingClick(String roomId) {
        ExpReporter.create().setEventId("app_livevideo_detail_daylist").setExtra3(roomId).report();
    }

    /**
     * roomId in extra3 under the same id reportLiveVideoDetailWeekList uses.
     */
    public static void reportWeekRankingClick(String roomId) {
        ExpReporter.create().setEventId("app_livevideo_detail_weeklist").setExtra3(roomId).report();
    }

    /**
     * source in extra3 under the id reportVideoEnter uses for uid.
     */
    public static void reportSimpleVideoPlay(String source) {
        ExpReporter.create().setEventId("app_video_enter").setExtra3(source).report();
    }

    /**
     * groupId as a decimal string in extra1 and source in extra3; reportGroupLivingEnter shares
     * this id.
     */
    public static void reportEnterRoom(String source, long groupId) {
        ExpReporter.create().setEventId("app_group_living_enter").setExtra1(String.valueOf(groupId)).setExtra3(source).report();
    }

    /**
     * groupId in extra1 under the same id as reportGroupLivingCloseButton.
     */
    public static void reportCloseClick(long groupId) {
        ExpReporter.create().setEventId("app_group_living_close_btn").setExtra1(String.valueOf(groupId)).report();
    }

    /**
     * groupId arrives as a string and is set in extra1 unchanged, unlike the long-based group
     * methods.
     */
    public static void reportSendMessage(String groupId) {
        ExpReporter.create().setEventId("app_group_living_message_success").setExtra1(groupId).report();
    }

    /**
     * groupId in extra1, the same slot reportGroupLivingPlaybackButton uses for channel.
     */
    public static void reportPlayBackClick(String groupId) {
        ExpReporter.create().setEventId("app_group_living_playback_btn").setExtra1(groupId).report();
    }

    /**
     * 停留时长：extra3 为毫秒数
     */
    public static void reportStayDuration(long groupId, long startTime, long endTime) {
        // Duration is endTime minus startTime, sent as a decimal string: startTime 1000 and
        // endTime 4500 give "3500". An endTime earlier than startTime yields a negative string;
        // the subtraction is not checked for overflow.
        ExpReporter.create().setEventId("app_group_living_leave").setExtra1(String.valueOf(groupId)).setExtra3(String.valueOf(endTime - startTime)).report();
    }

    /**
     * groupId in extra1 and source in extra3, under the id reportGroupPlaybackDetail uses for uid
     * and channel.
     */
    public static void reportInteractivePlayBackShow(String source, String groupId) {
        ExpReporter.create().setEventId("app_group_playback_detail").setExtra1(groupId).setExtra3(source).report();
    }

    public static void reportInteractivePlayBackDuration(long groupId, long startTime, long endTime) {
        // Same subtraction as reportStayDuration: startTime 200 and endTime 1200 send "1000" in
        // extra3, with groupId in extra1.
        ExpReporter.create().setEventId("app_group_playback_leave").setExtra1(String.valueOf(groupId)).setExtra3(String.valueOf(endTime - startTime)).report();
    }

    /**
     * Course types 1 and 2 map to "zhibo", 3 and 4 to "fm"; any other type yields an empty string.
     */
    private static String liveTypeName(int courseType) {
        // Starts from the empty string so unmatched types fall through to it; the player methods
        // test the result with TextUtils.isEmpty and skip the report.
        String channel = "";
        if (courseType == 1 || courseType == 2) {
            channel = "zhibo";
        } else if (courseType == 3 || courseType == 4) {
            channel = "fm";
        }
        return channel;
    }

    /**
     * 首页悬浮播放器：id 为正在播放的内容，type 为其类型
     */
    public static void reportFloatingPlayerShow(String id, int type) {
        // type goes out as a decimal string in extra4, so 2 becomes "2"; it is not passed through
        // liveTypeName, so every type is reported.
        ExpReporter.create().setEventId("app_firstpage_player_enter").setExtra3(id).setExtra4(String.valueOf(type)).report();
    }

    public static void reportFloatingPlayerClick(String id) {
        // id in extra3 only; the click event does not repeat the type sent on show.
        ExpReporter.create().setEventId("app_firstpage_player_btn").setExtra3(id).report();
    }

    public static void reportDailyCourseClick(String courseId) {
        // courseId in extra3.
        ExpReporter.create().setEventId("app_firstpage_daily_course_btn").setExtra3(courseId).report();
    }

    /**
     * 咨询反馈页：serviceType 为服务类型
     */
    public static void reportFeedbackExposure(String serviceType) {
        // serviceType in extra3; the submit click and submit success methods keep it in the same
        // slot.
        ExpReporter.create().setEventId("app_consult_feedback_enter").setExtra3(serviceType).report();
    }

    public static void reportFeedbackSubmitClick(String serviceType) {
        ExpReporter.create().setEventId("app_consult_feedback_submit_btn").setExtra3(serviceType).report();
    }

    public static void reportFeedbackSubmitSuccess(String serviceType) {
        ExpReporter.create().setEventId("app_consult_feedback_submit_success").setExtra3(serviceType).report();
    }

    /**
     * 订单详情页的合同与支付：orderNo 为订单号
     */
    public static void reportContractPdfOpen(String orderNo) {
        // orderNo in extra3; the contract and pay exposure methods through
        // reportOrderDetailPayExposure use the same slot.
        ExpReporter.create().setEventId("app_myorder_detail_contract_pdf_enter").setExtra3(orderNo).report();
    }

    public static void reportReadContractClick(String orderNo) {
        ExpReporter.create().setEventId("app_myorder_detail_contract_read_btn").setExtra3(orderNo).report();
    }

    public static void reportSupplementContractExposure(String orderNo) {
        ExpReporter.create().setEventId("app_myorder_detail_supplement_contract_enter").setExtra3(orderNo).report();
    }

    public static void reportOrderDetailPayExposure(String orderNo) {
        // The id app_myorder_detail_pay_btn_enter is distinct from app_myorder_detail_pay_btn,
        // sent by reportMyOrderDetailPayButton.
        ExpReporter.create().setEventId("app_myorder_detail_pay_btn_enter").setExtra3(orderNo).report();
    }

    /**
     * 发布问题页：sortName 为话题，type 为问题类型
     */
    public static void reportAddTopicClick(String sortName, String type) {
        // sortName in extra3 and type in extra4.
        ExpReporter.create().setEventId("app_ask_publish_topic_btn").setExtra3(sortName).setExtra4(type).report();
    }

    public static void reportPublishClick(String type, String sortName) {
        // Parameters arrive as type, then sortName, the reverse of reportAddTopicClick and
        // reportPublishSuccess, yet sortName still lands in extra3 and type in extra4. Callers
        // must pass arguments in this method's order.
        ExpReporter.create().setEventId("app_ask_publish_btn").setExtra3(sortName).setExtra4(type).report();
    }

    public static void reportPublishSuccess(String sortName, String type) {
        // Same slots as reportAddTopicClick: sortName in extra3, type in extra4.
        ExpReporter.create().setEventId("app_ask_publish_success").setExtra3(sortName).setExtra4(type).report();
    }

    public static void reportPublishWithImage(String sortName) {
        // Only sortName is sent, in extra3; no question type is attached.
        ExpReporter.create().setEventId("app_ask_publish_picture_success").setExtra3(sortName).report();
    }
}
