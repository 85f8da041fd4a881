/*
 * Static jumps between screens. Pages that have a route open through ZARouter builders, which
 * carry extras under string keys; pages without one start by class name through intentOf and need
 * the caller's Activity. Many public methods are aliases of one implementation, so changing that
 * implementation changes every alias. Overloads that share a name can open different pages
 * depending on the argument types. Routes written as literal "/base/..." strings bypass RouterPath
 * and must match the target page's path by hand.
 */
package com.za.consultation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talreren.log.Logger;
import com.talreren.router.RouteRequest;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.framework.router.RouterPath;
import com.za.consultation.framework.router.ZARouter;
import com.za.consultation.home.entity.HomeVoiceResponse;
import com.za.consultation.live.entity.LiveEntities;
import com.za.consultation.order.PerfectContractActivity;

import java.util.ArrayList;

/**
 * 页面跳转入口：有路由的页面走 ARouter 路径，其余按类名启动
 */
public class Navigator {

    /**
     * Prefix for Logger calls; log() joins it directly to the caller's tag.
     */
    private static final String TAG = "Navigator";

    /**
     * 没有路由的页面按类名启动
     */
    private static Intent intentOf(Context context, String className) {
        // Class names are relative to the app package: "mine.AboutMeActivity" becomes
        // com.za.consultation.mine.AboutMeActivity. A wrong name only fails when startActivity
        // runs, with ActivityNotFoundException.
        return new Intent().setClassName(context, "com.za.consultation." + className);
    }

    // ---------------- 登录 / 首页 ----------------

    /**
     * 首页，清掉之前的页面；routeRequest 为推送等带入的跳转目标（可为空）
     */
    public static void toMain(Activity activity, RouteRequest routeRequest, String extData) {
        // NEW_TASK together with CLEAR_TASK clears the existing task before the main page starts,
        // so back does not return to the pages opened before it.
        ZARouter.getRouter(RouterPath.MAIN_ACTIVITY)
                .withObject("router_entity", routeRequest)
                .withString("ext_data_from_url", extData)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(activity);
    }

    /**
     * Same clearing jump, with no route target and no extra data.
     */
    public static void toMain(Activity activity) {
        toMain(activity, null, null);
    }

    public static void toMain(Activity activity, RouteRequest routeRequest) {
        toMain(activity, routeRequest, null);
    }

    /**
     * openMain and startDefaultPage are further aliases of toMain(activity).
     */
    public static void openMain(Activity activity) {
        toMain(activity);
    }

    public static void startDefaultPage(Activity activity) {
        toMain(activity);
    }

    /**
     * 注册完成后进入首页
     */
    public static void navigateToNext(Activity activity) {
        toMain(activity);
    }

    /**
     * 引导页之后带着推送的跳转目标进入首页
     */
    public static void openRoute(RouteRequest routeRequest, String extData) {
        // This caller has no Activity, so null is handed on to navigation.
        toMain(null, routeRequest, extData);
    }

    public static void startRoute(RouteRequest routeRequest, String extData) {
        openRoute(routeRequest, extData);
    }

    /**
     * 首页标题栏的"我的空间"图标：个人中心
     */
    public static void toMySpace() {
        // Opens the same page as toMine.
        toMine();
    }

    /**
     * 未登录落地页
     */
    public static void toLandingPage(Activity activity) {
        // Started by class name because this page has no route.
        activity.startActivity(intentOf(activity, "login.LandingPagerActivity"));
    }

    /**
     * 验证码登录
     */
    public static void toIdentifyLogin(Activity activity, String phoneNum, String source) {
        // Sends phone_num and source. openLoginPage passes null for both, so both extras arrive as
        // null.
        activity.startActivity(intentOf(activity, "login.IdentifyLoginActivity")
                .putExtra("phone_num", phoneNum)
                .putExtra("source", source));
    }

    /**
     * 已注册的手机号去登录
     */
    public static void navigateToLogin(Activity activity, String phoneNum, String source) {
        toIdentifyLogin(activity, phoneNum, source);
    }

    /**
     * 修改密码后重新登录
     */
    public static void openLoginPage(Activity activity) {
        // Both extras are sent as null.
        toIdentifyLogin(activity, null, null);
    }

    /**
     * 需要登录时打开登录页，isNeedGoHome 为 false 时登录后回到原页面
     */
    public static void toLoginActivity(Activity activity, boolean isNeedGoHome, String source) {
        // Opens the same page as toIdentifyLogin, but sends is_need_go_home in place of phone_num.
        activity.startActivity(intentOf(activity, "login.IdentifyLoginActivity")
                .putExtra("is_need_go_home", isNeedGoHome)
                .putExtra("source", source));
    }

    /**
     * 密码登录
     */
    public static void toPwdLogin(Activity activity, String phoneNum, boolean isNeedGoHome) {
        activity.startActivity(intentOf(activity, "login.PwdLoginActivity")
                .putExtra("phone_num", phoneNum)
                .putExtra("is_need_go_home", isNeedGoHome));
    }

    /**
     * 重置密码后用新密码登录
     */
    public static void openPhoneLogin(Activity activity, String phoneNum) {
        // is_need_go_home is always true here.
        toPwdLogin(activity, phoneNum, true);
    }

    /**
     * 忘记密码
     */
    public static void forgetPwd(Activity activity, String phoneNum) {
        activity.startActivity(intentOf(activity, "login.ForgetPwdActivity").putExtra("phone_num", phoneNum));
    }

    // ---------------- H5 ----------------

    /**
     * H5 页面，showReturn 决定是否显示返回按钮
     */
    public static void toWebView(Context context, String url, boolean showReturn) {
        // The extras use the keys URL and whether_display_return. Every boolean-taking H5 alias
        // below ends here.
        ZARouter.getRouter(RouterPath.HTML_ACTIVITY)
                .withString("URL", url)
                .withBoolean("whether_display_return", showReturn)
                .navigation(context);
    }

    /**
     * This overload takes a boolean. The openWebPage overload that takes a String title always
     * shows the return button.
     */
    public static void openWebPage(Context context, String url, boolean showReturn) {
        toWebView(context, url, showReturn);
    }

    public static void openWebView(Context context, String url, boolean showReturn) {
        toWebView(context, url, showReturn);
    }

    public static void startWebView(Context context, String url, boolean showReturn) {
        toWebView(context, url, showReturn);
    }

    public static void toWebPage(Context context, String url, boolean showReturn) {
        toWebView(context, url, showReturn);
    }

    /**
     * 带标题的 H5 页面
     */
    public static void openWebPage(Context context, String url, String title) {
        // The return button is forced on, and the title is sent under the key title.
        ZARouter.getRouter(RouterPath.HTML_ACTIVITY)
                .withString("URL", url)
                .withString("title", title)
                .withBoolean("whether_display_return", true)
                .navigation(context);
    }

    /**
     * 服务合同（H5），合同的支付和人脸核验在合同页里
     */
    public static void toWebPage(Context context, String url, String title) {
        // This shares its name with the boolean toWebPage, but opens the contract page instead of
        // the HTML route. Passing a String title rather than a boolean is what selects it.
        PerfectContractActivity.launcher.start(context, url, title);
    }

    public static void toWebViewActivity(Context context, String url, boolean showReturn) {
        toWebView(context, url, showReturn);
    }

    public static void navigateWithUrl(Context context, String url, boolean showReturn) {
        toWebView(context, url, showReturn);
    }

    public static void navigateToWebPage(Context context, String url, boolean showReturn) {
        toWebView(context, url, showReturn);
    }

    public static void navigate(Context context, String url, boolean showReturn) {
        toWebView(context, url, showReturn);
    }

    public static void openUrl(Context context, String url, boolean showReturn) {
        toWebView(context, url, showReturn);
    }

    /**
     * 咨询预约（H5）
     */
    public static void openConsultList(Activity activity, String url, boolean showReturn) {
        // Takes an Activity, but goes through the same HTML route as toWebView.
        toWebView(activity, url, showReturn);
    }

    /**
     * 开发者选项里的调试页（H5）
     */
    public static void toDebugPage(String url, String title) {
        // navigation gets no context, so callers need not hold an Activity.
        ZARouter.getRouter(RouterPath.HTML_ACTIVITY)
                .withString("URL", url)
                .withString("title", title)
                .withBoolean("whether_display_return", true)
                .navigation();
    }

    /**
     * 服务条款
     */
    public static void toServicePage() {
        // The title is null, and the URL comes from ConfigLoader under the SERVICE key.
        toDebugPage(ConfigLoader.getUrl(UrlKeys.UrlKeyType.SERVICE), null);
    }

    // ---------------- 我的 / 设置 ----------------

    public static void toAboutUs(Activity activity) {
        activity.startActivity(intentOf(activity, "mine.AboutMeActivity"));
    }

    public static void toModifyPassword(Activity activity) {
        activity.startActivity(intentOf(activity, "mine.ModifyPwdActivity"));
    }

    /**
     * 修改昵称，结果以 requestCode 1 回到资料页
     */
    public static void openNicknameEditor(Activity activity, String nickName) {
        // Started for a result with requestCode 1. openUserInfoEdit uses the same code, so a
        // screen that opens both must tell the results apart by their extras.
        activity.startActivityForResult(intentOf(activity, "mine.ModifyNameActivity").putExtra("nickName", nickName), 1);
    }

    public static void openEditPage(Activity activity, String label, String title, String hint, boolean editable,
                                    boolean forResult) {
        // label is sent as the page URL and title as the page title, through the H5 page with a
        // return button.
        openWebPage(activity, label, title);
    }

    public static void openGenderPicker(boolean canClosePage, int from, int gender) {
        // Sends can_close_page, from and gender exactly as given.
        ZARouter.getRouter(RouterPath.USER_GENDER_ACTIVITY)
                .withBoolean("can_close_page", canClosePage)
                .withInt("from", from)
                .withInt("gender", gender)
                .navigation();
    }

    public static void openTopicPicker(boolean isClearChecked, int from) {
        // Same page as openTopicPickerWithLevel; this one sends isClearChecked and from.
        ZARouter.getRouter(RouterPath.USER_INTEREST_QUESTION_ACTIVITY)
                .withBoolean("isClearChecked", isClearChecked)
                .withInt("from", from)
                .navigation();
    }

    public static void openTopicPickerWithLevel(int gender, int from) {
        // Sends gender in place of isClearChecked.
        ZARouter.getRouter(RouterPath.USER_INTEREST_QUESTION_ACTIVITY)
                .withInt("gender", gender)
                .withInt("from", from)
                .navigation();
    }

    /**
     * 拍照/选图后裁剪上传头像
     */
    public static void toTakePhoto(Activity activity, boolean uploadInBackground) {
        // The flag goes under the key isUploadInBgService.
        activity.startActivity(intentOf(activity, "framework.upload.activity.TakeAvatarActivity")
                .putExtra("isUploadInBgService", uploadInBackground));
    }

    public static void toFeedback() {
        // gotoActivity opens a route with no extras.
        ZARouter.gotoActivity(RouterPath.MY_FEEDBACK_ACTIVITY);
    }

    public static void openFeedback() {
        toFeedback();
    }

    public static void toConsultationFeedBack(String id) {
        // The feedback id goes under the key _id_. navigateToAccountRecord uses the same key with
        // an int.
        ZARouter.getRouter(RouterPath.FEEDBACK_DETAILS_ACTIVITY).withString("_id_", id).navigation();
    }

    /**
     * 充值，marginPrice 为还差的金额
     */
    public static void toRecharge(String marginPrice, String source) {
        // is_finish_activity is always true, and the amount stays a string.
        ZARouter.getRouter(RouterPath.MINE_ACCOUNT_ACTIVITY)
                .withString("account_margin_price", marginPrice)
                .withString("source", source)
                .withBoolean("is_finish_activity", true)
                .navigation();
    }

    public static void startRecharge(String marginPrice, String source) {
        toRecharge(marginPrice, source);
    }

    public static void navigateToAccountRecord(int id) {
        ZARouter.getRouter(RouterPath.MINE_E_POINT_RECORD_ACTIVITY).withInt("_id_", id).navigation();
    }

    // ---------------- 订单 / 支付 ----------------

    /**
     * 支付；5 咨询订单、7 合同订单按订单号在线支付
     */
    public static void openPayment(int type, String businessId, String encryptId, String amount, String orderNo) {
        // Type 5 or 7 goes to the online-pay path given as a literal; any other type, for example
        // 3, goes to RouterPath.PAY_ACTIVITY. orderID is always sent as an empty string.
        ZARouter.getRouter(type == 5 || type == 7 ? "/base/PayActivityForOnLine" : RouterPath.PAY_ACTIVITY)
                .withInt("type", type)
                .withString("businessID", businessId)
                .withString("encryptID", encryptId)
                .withString("payment_amount", amount)
                .withString("orderNO", orderNo)
                .withString("orderID", "")
                .navigation();
    }

    public static void navigateToPayment(int type, String businessId, String encryptId, String amount) {
        // orderNO is sent as null.
        openPayment(type, businessId, encryptId, amount, null);
    }

    /**
     * 咨询订单详情，autoPopPay 为 true 时进入后直接弹出支付
     */
    public static void openOrderDetail(long orderId, String orderNo, boolean autoPopPay) {
        // orderID is a long here, while the payment screens receive it as a string.
        ZARouter.getRouter(RouterPath.CONSULTATION_SERVICE_DETAILS_ACTIVITY)
                .withLong("orderID", orderId)
                .withString("orderNO", orderNo)
                .withBoolean("autoPopPay", autoPopPay)
                .navigation();
    }

    public static void navigateToOrderDetail(String orderId, String orderNo, boolean autoPopPay) {
        // Long.parseLong throws NumberFormatException when orderId is null or not a decimal
        // number, for example "12a".
        openOrderDetail(Long.parseLong(orderId), orderNo, autoPopPay);
    }

    public static void toOrderList(String source) {
        ZARouter.gotoActivity(RouterPath.CONSULTING_ORDER_LIST_ACTIVITY);
    }

    public static void openFile(String filePath, int fileType) {
        // Sends file_path and file_type.
        ZARouter.getRouter(RouterPath.FILE_DISPLAY_ACTIVITY)
                .withString("file_path", filePath)
                .withInt("file_type", fileType)
                .navigation();
    }

    public static void toFileDisplay(String filePath, int fileType) {
        openFile(filePath, fileType);
    }

    /**
     * H5 传来的合同文件
     */
    public static void openContract(String path) {
        // Contract files always use file type 0.
        openFile(path, 0);
    }

    // ---------------- 咨询师 / 聊天 ----------------

    public static void toTeacherDetailById(long teacherId) {
        // Sends only teacherID, unlike toTeacherDetail, which also sends the whole entity.
        ZARouter.getRouter(RouterPath.TEACHER_DETAIL_ACTIVITY).withLong("teacherID", teacherId).navigation();
    }

    public static void toTeacherDetailsById(long teacherId) {
        toTeacherDetailById(teacherId);
    }

    public static void toTeacherDetail(HomeVoiceResponse.HomeVoiceTeacherEntity teacher, String source) {
        // teacher must not be null, because teacherID is read from it. The whole entity also goes
        // under teacherInfo.
        ZARouter.getRouter(RouterPath.TEACHER_DETAIL_ACTIVITY)
                .withLong("teacherID", teacher.teacherID)
                .withObject("teacherInfo", teacher)
                .navigation();
    }

    public static void toTeacherDetail(HomeVoiceResponse.HomeVoiceTeacherEntity teacher) {
        // toTeacherDetails, openTeacherDetail and startTeacherDetail below forward the same way
        // with a null source.
        toTeacherDetail(teacher, null);
    }

    public static void toTeacherDetails(HomeVoiceResponse.HomeVoiceTeacherEntity teacher) {
        toTeacherDetail(teacher, null);
    }

    public static void openTeacherDetail(HomeVoiceResponse.HomeVoiceTeacherEntity teacher) {
        toTeacherDetail(teacher, null);
    }

    public static void startTeacherDetail(HomeVoiceResponse.HomeVoiceTeacherEntity teacher) {
        toTeacherDetail(teacher, null);
    }

    /**
     * 咨询师的咨询服务在其详情页
     */
    public static void openConsultService(long teacherId) {
        // Opens the teacher detail page by id.
        toTeacherDetailById(teacherId);
    }

    public static void openEmotionConsult() {
        // Teacher list route with no extras.
        ZARouter.gotoActivity(RouterPath.TEACHER_LIST_ACTIVITY);
    }

    /**
     * 单聊；userId 为会话对方
     */
    public static void toChatAs(long teacherId, long userId, String nickName, String extraDesc,
                                boolean isProfessional, String source) {
        // Sends teacherID, userID, nickName, extraDesc, is_professional and source.
        ZARouter.getRouter(RouterPath.P2P_CHAT_SESSION_ACTIVITY)
                .withLong("teacherID", teacherId)
                .withLong("userID", userId)
                .withString("nickName", nickName)
                .withString("extraDesc", extraDesc)
                .withBoolean("is_professional", isProfessional)
                .withString("source", source)
                .navigation();
    }

    public static void navigateToChat(long teacherId, long userId, String nickName, String extraDesc,
                                      boolean isProfessional, String source) {
        toChatAs(teacherId, userId, nickName, extraDesc, isProfessional, source);
    }

    public static void openConsultation(long teacherId, long userId, String nickName, String extraDesc,
                                        boolean isProfessional, String source) {
        toChatAs(teacherId, userId, nickName, extraDesc, isProfessional, source);
    }

    public static void toChat(boolean canP2pVideo, long userId, String nickName, String extraDesc,
                              boolean isProfessional, String source) {
        // Same chat page as toChatAs, but sends is_can_p2p_video in place of teacherID.
        ZARouter.getRouter(RouterPath.P2P_CHAT_SESSION_ACTIVITY)
                .withBoolean("is_can_p2p_video", canP2pVideo)
                .withLong("userID", userId)
                .withString("nickName", nickName)
                .withString("extraDesc", extraDesc)
                .withBoolean("is_professional", isProfessional)
                .withString("source", source)
                .navigation();
    }

    /**
     * 和咨询师的客服聊天
     */
    public static void toChat(HomeVoiceResponse.HomeVoiceTeacherEntity teacher, String source) {
        // The chat partner is the teacher's kefu account: userID, nickName and avatar come from
        // the kefu fields, while teacherID still names the teacher.
        ZARouter.getRouter(RouterPath.P2P_CHAT_SESSION_ACTIVITY)
                .withLong("teacherID", teacher.teacherID)
                .withLong("userID", teacher.kefuID)
                .withString("nickName", teacher.kefuName)
                .withString("avatar", teacher.kefuAvatar)
                .withString("extraDesc", teacher.extraDesc)
                .withBoolean("is_professional", teacher.is_professional)
                .withString("source", source)
                .navigation();
    }

    public static void openTeacherChat(HomeVoiceResponse.HomeVoiceTeacherEntity teacher, String source) {
        toChat(teacher, source);
    }

    public static void startConsult(HomeVoiceResponse.HomeVoiceTeacherEntity teacher, String source) {
        toChat(teacher, source);
    }

    /**
     * 系统会话：10001 系统消息，10002 评论，10003 点赞，10004 小助手
     */
    public static void toSystemUser10001Session(long userId) {
        // Each system session id has its own list route, and all of them take userID.
        ZARouter.getRouter(RouterPath.SYSTEM_SESSION_LIST_ACTIVITY).withLong("userID", userId).navigation();
    }

    public static void toSystemUser10002Session(long userId) {
        ZARouter.getRouter(RouterPath.COMMENT_LIST_ACTIVITY).withLong("userID", userId).navigation();
    }

    public static void toSystemUser10003Session(long userId) {
        ZARouter.getRouter(RouterPath.LIKE_LIST_ACTIVITY).withLong("userID", userId).navigation();
    }

    public static void toSystemUser10004Session(long userId) {
        ZARouter.getRouter(RouterPath.ASSISTANT_LIST_ACTIVITY).withLong("userID", userId).navigation();
    }

    /**
     * 10006：我的专属咨询师
     */
    public static void toSystemUser10006Session(Activity activity) {
        // 10006 has no route and starts by class name, so it needs an Activity.
        activity.startActivity(intentOf(activity, "message.professional.MyProfessionalMessageActivity"));
    }

    public static void openP2PVideoRoom(long teacherId, long userId) {
        // Sends userID and teacherID.
        ZARouter.getRouter(RouterPath.P2P_VIDEO_CALL_ACTIVITY)
                .withLong("userID", userId)
                .withLong("teacherID", teacherId)
                .navigation();
    }

    public static void openP2pLive(LiveEntities.P2PLiveVideoInitInfo info) {
        // The whole init info object goes under p2p_live_video_info.
        ZARouter.getRouter(RouterPath.P2P_VIDEO_ANCHOR_ACTIVITY).withObject("p2p_live_video_info", info).navigation();
    }

    // ---------------- 直播 / 小组 ----------------

    public static void openLiveRoom(long roomId, String source) {
        // Sends roomID and source. openLiveRoom(long), openLive and toVoiceLiveReservation all end
        // here.
        ZARouter.getRouter(RouterPath.VOICE_LIVE_ACTIVITY)
                .withLong("roomID", roomId)
                .withString("source", source)
                .navigation();
    }

    public static void openLiveRoom(long roomId) {
        openLiveRoom(roomId, null);
    }

    public static void openLive(long roomId, String source) {
        openLiveRoom(roomId, source);
    }

    public static void toVoiceLiveReservation(long roomId, String source) {
        openLiveRoom(roomId, source);
    }

    public static void openInteractiveDetail(long groupId, String source) {
        // The group pages below all pass the group id under interactiveGroupID.
        ZARouter.getRouter(RouterPath.INTERACTIVE_GROUP_DETAILS_ACTIVITY)
                .withLong("interactiveGroupID", groupId)
                .withString("source", source)
                .navigation();
    }

    public static void gotoInteractiveDetail(long groupId, String source) {
        openInteractiveDetail(groupId, source);
    }

    public static void joinGroupLive(long groupId, String source) {
        // Opens the group's voice room.
        ZARouter.getRouter(RouterPath.INTERACTIVE_VOICE_ROOM_ACTIVITY)
                .withLong("interactiveGroupID", groupId)
                .withString("source", source)
                .navigation();
    }

    public static void openVoicePlayBack(long groupId, String source) {
        // Opens the group's playback page.
        ZARouter.getRouter(RouterPath.INTERACTIVE_PLAY_BACK_ACTIVITY)
                .withLong("interactiveGroupID", groupId)
                .withString("source", source)
                .navigation();
    }

    public static void toGroupLivingJoinPage() {
        // Group list route with no extras.
        ZARouter.gotoActivity(RouterPath.INTERACTIVE_LIST_ACTIVITY);
    }

    public static void openVideo(String videoUrl, String source) {
        // Sends video_url and source.
        ZARouter.getRouter(RouterPath.SIMPLE_VIDEO_PLAY_ACTIVITY)
                .withString("video_url", videoUrl)
                .withString("source", source)
                .navigation();
    }

    public static void playVideo(String videoUrl, String source) {
        openVideo(videoUrl, source);
    }

    // ---------------- 课程 / FM ----------------

    public static void openCourse(long courseId, String source) {
        // Sends courseID and source. openColumnCourse uses the same route and adds
        // courseCommentID.
        ZARouter.getRouter(RouterPath.SCHOOL_DETAIL_ACTIVITY)
                .withLong("courseID", courseId)
                .withString("source", source)
                .navigation();
    }

    /**
     * The course page's teacher avatar: it hands the teacher's id, and the teacher's own page opens.
     */
    public static void openCourseDetail(long teacherId) {
        toTeacherDetailById(teacherId);
    }

    public static void toSchoolDetail() {
        // Same route toVideoCourseList uses, here without a source.
        ZARouter.gotoActivity(RouterPath.SCHOOL_ACTIVITY);
    }

    /**
     * 精品课详情，allow 为是否已可观看
     */
    public static void openCourse(String supremeCourseId, String source, boolean allow) {
        // Sends supremeCourseID, source and allow.
        ZARouter.getRouter(RouterPath.QUALITY_COURSE_DETAILS_ACTIVITY)
                .withString("supremeCourseID", supremeCourseId)
                .withString("source", source)
                .withBoolean("allow", allow)
                .navigation();
    }

    /**
     * openCourseDetail has three overloads that open different pages: (long) opens teacher detail,
     * (String, String) opens this quality course page with allow false, and (long, String, long)
     * opens a lesson.
     */
    public static void openCourseDetail(String supremeCourseId, String source) {
        openCourse(supremeCourseId, source, false);
    }

    public static void startQualityCourseDetail(String supremeCourseId, String source) {
        // allow is false here too.
        openCourse(supremeCourseId, source, false);
    }

    public static void toSupremePackageDetails(long packageId, String source) {
        // Sends supremePackageID and source.
        ZARouter.getRouter(RouterPath.SUPREME_PACKAGE_LIST_ACTIVITY)
                .withLong("supremePackageID", packageId)
                .withString("source", source)
                .navigation();
    }

    public static void openFmDetail(long fmId, String source) {
        // Sends fm_id and source. openFmPlayer uses the same route and adds commentID.
        ZARouter.getRouter(RouterPath.FM_DETAIL_ACTIVITY)
                .withLong("fm_id", fmId)
                .withString("source", source)
                .navigation();
    }

    public static void toFmDetails(long fmId, String source) {
        openFmDetail(fmId, source);
    }

    public static void toFmDetails(long fmId, int source) {
        // An int source becomes its decimal text, so 3 becomes "3".
        openFmDetail(fmId, String.valueOf(source));
    }

    public static void startAudioDetail(long fmId, String source) {
        openFmDetail(fmId, source);
    }

    public static void startFmAudioDetail(long fmId, String source) {
        openFmDetail(fmId, source);
    }

    public static void openClassifyList(String name, long classifyId) {
        // classifyId goes under OPTION_KEY and name under name.
        ZARouter.getRouter(RouterPath.FM_SEARCH_CLASSIFY_RESULT_ACTIVITY)
                .withString("name", name)
                .withLong("OPTION_KEY", classifyId)
                .navigation();
    }

    public static void startFmClassifyList(String name, long classifyId) {
        openClassifyList(name, classifyId);
    }

    public static void toSearch() {
        // FM search result route with no extras.
        ZARouter.gotoActivity(RouterPath.FM_SEARCH_RESULT_ACTIVITY);
    }

    // ---------------- 问答 / 投票 ----------------

    public static void openOption(int optionKey, String optionName) {
        // Sends optionKey and optionName.
        ZARouter.getRouter(RouterPath.CLASSIFY_QUESTION_ACTIVITY)
                .withInt("optionKey", optionKey)
                .withString("optionName", optionName)
                .navigation();
    }

    public static void openSearch() {
        ZARouter.gotoActivity(RouterPath.INTERLOCUTION_SEARCH_ACTIVITY);
    }

    public static void toAnswerDetail(long questionId, long answerId, int questionType, String typeQuestion,
                                      String source) {
        // Sends questionID, answerID and type_question.
        ZARouter.getRouter(RouterPath.INTERLOCUTION_ISSUES_DETAIL_ACTIVITY)
                .withLong("questionID", questionId)
                .withLong("answerID", answerId)
                .withString("type_question", typeQuestion)
                .navigation();
    }

    public static void openQuestionDetail(long questionId, long questionType, String typeQuestion, String source) {
        // answerID is sent as 0.
        toAnswerDetail(questionId, 0L, (int) questionType, typeQuestion, source);
    }

    public static void toQuestionDetail(long questionId, int questionType, String typeQuestion, String source) {
        toAnswerDetail(questionId, 0L, questionType, typeQuestion, source);
    }

    /**
     * 话题下的投票
     */
    public static void openTopic(int topicId, String topicName) {
        // Same route as openPollList, with question_topic_id and question_topic_name added.
        ZARouter.getRouter(RouterPath.POLL_DETAIL_ACTIVITY)
                .withInt("question_topic_id", topicId)
                .withString("question_topic_name", topicName)
                .navigation();
    }

    public static void openPollList() {
        // The poll page opens with no topic extras.
        ZARouter.gotoActivity(RouterPath.POLL_DETAIL_ACTIVITY);
    }

    public static void toPublishPoll() {
        ZARouter.gotoActivity(RouterPath.PUBLISH_POLL_ACTIVITY);
    }

    public static void toPublishActivity() {
        // Opens the poll publish page.
        toPublishPoll();
    }

    public static void toPublishIssue(String sortName, String typeQuestion) {
        // Sends sortName and type_question.
        ZARouter.getRouter(RouterPath.INTERLOCUTION_PUBLISH_ISSUES_ACTIVITY)
                .withString("sortName", sortName)
                .withString("type_question", typeQuestion)
                .navigation();
    }

    public static void openPhotoPreview(int position, int photoCount, ArrayList mediaList, int type, boolean editable) {
        // The media list is passed as one object extra under media_info_list, together with
        // position, photoCount, type and is_editable.
        ZARouter.getRouter(RouterPath.MEDIA_PREVIEW_ACTIVITY)
                .withInt("position", position)
                .withInt("photoCount", photoCount)
                .withObject("media_info_list", mediaList)
                .withInt("type", type)
                .withBoolean("is_editable", editable)
                .navigation();
    }

    // ---------------- 用户主页（应用里没有这个页面，只记日志） ----------------

    public static void toUserProfile(long userId) {
        // No page opens; it only writes an info line, for example "no user page for 42".
        Logger.info(TAG, "no user page for " + userId);
    }

    public static void openUserProfile(long userId) {
        // openUserProfile, openUserHome and openUserPage all only log.
        toUserProfile(userId);
    }

    public static void openUserHome(long userId) {
        toUserProfile(userId);
    }

    public static void openUserPage(long userId) {
        toUserProfile(userId);
    }

    // ---------------- 首页的"更多" ----------------

    /**
     * daily_update：FM 列表；其余（shouye_live_more）：直播列表
     */
    public static void openMoreList(String source) {
        // equals is called on the literal, so a null source goes to the live list instead of
        // throwing.
        if ("daily_update".equals(source)) {
            // The FM list path is a literal and carries source.
            ZARouter.getRouter("/base/FMActivity").withString("source", source).navigation();
        } else {
            toVoiceBroadcastList(source);
        }
    }

    /**
     * 视频课程列表
     */
    public static void toVideoCourseList(String source) {
        // Same route as toSchoolDetail, with source added.
        ZARouter.getRouter(RouterPath.SCHOOL_ACTIVITY).withString("source", source).navigation();
    }

    // ---------------- 日志 ----------------

    public static void log(String tag, String content) {
        // Logged at error level with the prefix joined on, so the tag "Pay" becomes
        // "NavigatorPay".
        Logger.error(TAG + tag, content);
    }

    public static void reportFailure(String tag, String content) {
        // Same error-level log as log().
        log(tag, content);
    }

    public static void openMyTeacher(Context context) {
        // Opens the message center route.
        toMessageCenter();
    }

    public static void openFmPlayer(long fmId, long commentId, String source) {
        // Same route as openFmDetail, with commentID added.
        ZARouter.getRouter(RouterPath.FM_DETAIL_ACTIVITY)
                .withLong("fm_id", fmId)
                .withLong("commentID", commentId)
                .withString("source", source)
                .navigation();
    }

    public static void openColumnCourse(long courseId, long commentId, String source) {
        // The comment id goes under courseCommentID, not commentID as in the FM and lesson jumps.
        ZARouter.getRouter(RouterPath.SCHOOL_DETAIL_ACTIVITY)
                .withLong("courseID", courseId)
                .withLong("courseCommentID", commentId)
                .withString("source", source)
                .navigation();
    }

    public static void openCourseDetail(long lessonId, String source, long commentId) {
        // The arguments are reordered to fit openLesson(lessonId, lessonUrl, commentId, source):
        // source moves last and the lesson URL is null.
        openLesson(lessonId, null, commentId, source);
    }

    public static void openReplay(long roomId) {
        // Replay opens the VideoChatActivity path, not the voice live route of openLiveRoom.
        toLiveRoom(roomId);
    }

    public static void startCommentActivity(long orderId, int consultingServiceType) {
        // Literal path that sends orderID and consulting_service_type.
        ZARouter.getRouter("/base/ReservationConsultationFeedBackActivity")
                .withLong("orderID", orderId)
                .withInt("consulting_service_type", consultingServiceType)
                .navigation();
    }

    public static void openLiveList(long roomId) {
        // Sends roomID only.
        ZARouter.getRouter(RouterPath.LIVE_LIST_ACTIVITY)
                .withLong("roomID", roomId)
                .navigation();
    }

    public static void openLesson(long lessonId, String lessonUrl, long commentId, String source) {
        // The lesson id goes under supremeLessonID and its URL under fm_url. openCourseDetail
        // passes null for the URL.
        ZARouter.getRouter("/base/LessonDetailActivity")
                .withLong("supremeLessonID", lessonId)
                .withString("fm_url", lessonUrl)
                .withLong("commentID", commentId)
                .withString("source", source)
                .navigation();
    }

    /**
     * 积分账单
     */
    public static void openIntegralBill() {
        // Literal path with no extras.
        ZARouter.gotoActivity("/base/IntegralBillActivity");
    }

    /**
     * 个人资料编辑（头像、昵称），结果带回 nickName、avatar_url
     */
    public static void openUserInfoEdit(Activity activity, String avatarUrl, String nickName) {
        // Uses requestCode 1, the same code as openNicknameEditor.
        activity.startActivityForResult(intentOf(activity, "mine.MineMaterialActivity")
                .putExtra("avatar_url", avatarUrl).putExtra("nickName", nickName), 1);
    }

    public static void toLiveRoom(long roomId) {
        // Literal path that sends roomID.
        ZARouter.getRouter("/base/VideoChatActivity").withLong("roomID", roomId).navigation();
    }

    public static void toLiveBroadcastList() {
        ZARouter.gotoActivity("/base/VideoLiveListActivity");
    }

    public static void toVoiceBroadcastList(String source) {
        // openMoreList comes here for any source other than daily_update.
        ZARouter.getRouter("/base/VoiceLiveListActivity").withString("source", source).navigation();
    }

    public static void toMessageCenter() {
        // openMyTeacher also lands here.
        ZARouter.gotoActivity("/base/MyMessageActivity");
    }

    public static void toPublishSuccess(long typeId, String typeQuestion) {
        // Sends type_id and type_question.
        ZARouter.getRouter("/base/InterlocutionPublishSuccessActivity")
                .withLong("type_id", typeId)
                .withString("type_question", typeQuestion)
                .navigation();
    }

    /**
     * 我的（个人中心），首页标题栏右上角的入口，登录后才打开
     */
    public static void toMine() {
        // toMySpace also lands here.
        ZARouter.gotoActivity("/base/MineActivity");
    }

    /**
     * 预约咨询服务；consultingServiceType 1 电话咨询，2 倾诉
     */
    public static void toReservationConsultation(int consultingServiceType, long consultingServiceId, String source) {
        // Sends consultingServiceID, consulting_service_type and source.
        ZARouter.getRouter("/base/ReservationConsultationActivity")
                .withLong("consultingServiceID", consultingServiceId)
                .withInt("consulting_service_type", consultingServiceType)
                .withString("source", source)
                .navigation();
    }

    /**
     * 订单分期支付，wechatPayEnabled 为 false 时不能用微信支付
     */
    public static void toPayActivity(int type, String businessId, String encryptId, String orderId, String orderNo,
                                     String amount, boolean wechatPayEnabled) {
        // Always uses RouterPath.PAY_ACTIVITY whatever the type, unlike openPayment. It sends the
        // real orderID plus is_enable_wechatpay.
        ZARouter.getRouter(RouterPath.PAY_ACTIVITY)
                .withInt("type", type)
                .withString("businessID", businessId)
                .withString("encryptID", encryptId)
                .withString("orderID", orderId)
                .withString("orderNO", orderNo)
                .withString("payment_amount", amount)
                .withBoolean("is_enable_wechatpay", wechatPayEnabled)
                .navigation();
    }
}
