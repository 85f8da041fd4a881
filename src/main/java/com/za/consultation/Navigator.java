package com.za.consultation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.za.consultation.framework.router.RouterPath;
import com.za.consultation.framework.router.ZARouter;
import com.talreren.router.RouteRequest;

/**
 * 页面跳转入口：有路由的页面走 ARouter 路径，其余直接启动
 */
public class Navigator {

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

    /**
     * 系统消息、小助手、评论、点赞会话（用户ID 10001~10004）
     */
    public static void toSystemUser10001Session(long userId) {
        ZARouter.getRouter("/base/SystemSessionListActivity").withLong("userID", userId).navigation();
    }

    public static void toSystemUser10002Session(long userId) {
        ZARouter.getRouter("/base/AssistantListActivity").withLong("userID", userId).navigation();
    }

    public static void toSystemUser10003Session(long userId) {
        ZARouter.getRouter("/base/CommentListActivity").withLong("userID", userId).navigation();
    }

    public static void toSystemUser10004Session(long userId) {
        ZARouter.getRouter("/base/LikeListActivity").withLong("userID", userId).navigation();
    }

    /**
     * 单聊，isP2PVideo 为 true 时进入后直接发起视频咨询
     */
    public static void toChat(boolean isP2PVideo, long userId, String nickName, String extraDesc, boolean isProfessional, String source) {
        ZARouter.getRouter(RouterPath.P2P_CHAT_SESSION_ACTIVITY)
                .withLong("userID", userId)
                .withString("nickName", nickName)
                .withString("extraDesc", extraDesc)
                .withBoolean("is_professional", isProfessional)
                .withInt("isP2PVideo", isP2PVideo ? 1 : 0)
                .withString("source", source)
                .navigation();
    }

    /**
     * 以咨询师身份的单聊：teacherId 为会话中的咨询师
     */
    public static void toChatAs(long teacherId, long userId, String nickName, String extraDesc, boolean isProfessional, String source) {
        ZARouter.getRouter(RouterPath.P2P_CHAT_SESSION_ACTIVITY)
                .withLong("teacherID", teacherId)
                .withLong("userID", userId)
                .withString("nickName", nickName)
                .withString("extraDesc", extraDesc)
                .withBoolean("is_professional", isProfessional)
                .withString("source", source)
                .navigation();
    }

    public static void navigateToChat(long teacherId, long userId, String nickName, String extraDesc, boolean isProfessional, String source) {
        toChatAs(teacherId, userId, nickName, extraDesc, isProfessional, source);
    }

    /**
     * 团体直播报名入口：互动中心
     */
    public static void toGroupLivingJoinPage() {
        ZARouter.getRouter("/bse/interactive_activity").navigation();
    }
}
