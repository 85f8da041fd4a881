package com.za.consultation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.framework.router.RouterPath;
import com.za.consultation.framework.router.ZARouter;
import com.za.consultation.home.entity.HomeVoiceResponse;
import com.talreren.router.RouteRequest;

/**
 * 页面跳转入口：有路由的页面走 ARouter 路径，其余按类名直接启动
 */
public class Navigator {

    private static Intent screen(Context context, String className) {
        return new Intent().setClassName(context, "com.za.consultation." + className);
    }

    /**
     * 未登录落地页
     */
    public static void toLandingPage(Activity activity) {
        activity.startActivity(screen(activity, "login.LandingPagerActivity"));
    }

    /**
     * 首页，清掉之前的页面；routeRequest 为推送等带入的跳转目标（可为空）
     */
    public static void toMain(Activity activity, RouteRequest routeRequest) {
        ZARouter.getRouter(RouterPath.MAIN_ACTIVITY)
                .withSerializable("router_entity", routeRequest)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(activity);
    }

    public static void toMain(Activity activity) {
        toMain(activity, null);
    }

    /**
     * 验证码登录
     */
    public static void toIdentifyLogin(Activity activity, String phoneNum, String source) {
        Intent intent = screen(activity, "login.IdentifyLoginActivity");
        intent.putExtra("phone_num", phoneNum);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    /**
     * 需要登录时打开登录页，isNeedGoHome 为 false 时登录后回到原页面
     */
    public static void toLoginActivity(Activity activity, boolean isNeedGoHome, String source) {
        Intent intent = screen(activity, "login.IdentifyLoginActivity");
        intent.putExtra("is_need_go_home", isNeedGoHome);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    /**
     * 密码登录
     */
    public static void toPwdLogin(Activity activity, String phoneNum, boolean isNeedGoHome) {
        Intent intent = screen(activity, "login.PwdLoginActivity");
        intent.putExtra("phone_num", phoneNum);
        intent.putExtra("is_need_go_home", isNeedGoHome);
        activity.startActivity(intent);
    }

    /**
     * 重置密码后回到手机号密码登录
     */
    public static void openPhoneLogin(Activity activity, String phoneNum) {
        toPwdLogin(activity, phoneNum, true);
    }

    /**
     * 忘记密码
     */
    public static void forgetPwd(Activity activity, String phoneNum) {
        Intent intent = screen(activity, "login.ForgetPwdActivity");
        intent.putExtra("phone_num", phoneNum);
        activity.startActivity(intent);
    }

    /**
     * 语音直播间
     */
    public static void openLive(long roomId, String source) {
        ZARouter.getRouter(RouterPath.VOICE_LIVE_ACTIVITY)
                .withLong("roomID", roomId)
                .withString("source", source)
                .navigation();
    }

    /**
     * 咨询师详情
     */
    public static void toTeacherDetail(HomeVoiceResponse.HomeVoiceTeacherEntity teacher, String source) {
        ZARouter.getRouter(RouterPath.TEACHER_DETAIL_ACTIVITY)
                .withLong("teacherID", teacher.teacherID)
                .withSerializable("teacherInfo", teacher)
                .withString("source", source)
                .navigation();
    }

    public static void toTeacherDetail(HomeVoiceResponse.HomeVoiceTeacherEntity teacher) {
        toTeacherDetail(teacher, null);
    }

    public static void toTeacherDetailById(long teacherId) {
        ZARouter.getRouter(RouterPath.TEACHER_DETAIL_ACTIVITY)
                .withLong("teacherID", teacherId)
                .navigation();
    }

    /**
     * 情感咨询预约（H5）
     */
    public static void openEmotionConsult() {
        toWebView(ZAApplication.getAppContext(), ConfigLoader.getUrl(UrlKeys.UrlKeyType.BOOK), true);
    }

    /**
     * 问答搜索
     */
    public static void openSearch() {
        ZARouter.getRouter("/base/InterlocutionSearchActivity").navigation();
    }

    /**
     * H5 页面，showReturn 决定是否显示返回按钮
     */
    public static void toWebView(Context context, String url, boolean showReturn) {
        ZARouter.getRouter(RouterPath.HTML_ACTIVITY)
                .withString("URL", url)
                .withBoolean("whether_display_return", showReturn)
                .navigation(context);
    }

    public static void openWebPage(Context context, String url, boolean showReturn) {
        toWebView(context, url, showReturn);
    }

    /**
     * 咨询预约（H5）
     */
    public static void openConsultList(Activity activity, String url, boolean showReturn) {
        toWebView(activity, url, showReturn);
    }

    /**
     * 从启动页重新进入应用，清掉现有页面
     */
    public static void restartApp() {
        Context context = ZAApplication.getAppContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
