/*
 * Thin wrapper over ARouter that gives every navigation by path or URI the same slide-in and
 * slide-out transition. init must run with the Application before any other call, because every
 * method goes through the ARouter singleton. Entity-based overloads hand off to ZARouterUtils, and
 * getRouter returns a prepared Postcard for callers that add extras or flags themselves.
 */
package com.za.consultation.framework.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.za.consultation.R;
import com.za.consultation.main.H5ParamsEntity;

public class ZARouter {

    private ZARouter() {

    }

    /***
     * 初始化路由框架
     */
    public static void init(Application application) {
        ARouter.init(application);
    }

    /**
     * 根据path路由
     */
    public static void gotoActivity(String path) {
        ARouter.getInstance().build(path)
                .withTransition(R.anim.slide_right_in, R.anim.slide_left_out)
                .navigation();
    }

    /**
     * 根据path路由，到达后关闭当前页面
     */
    public static void gotoActivityAndFinish(final Activity activity, String path) {
        ARouter.getInstance().build(path)
                .withTransition(R.anim.slide_right_in, R.anim.slide_left_out)
                .navigation(activity, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        activity.finish();
                    }
                });
    }

    public static void gotoActivity(Uri uri) {
        ARouter.getInstance().build(uri)
                .withTransition(R.anim.slide_right_in, R.anim.slide_left_out)
                .navigation();
    }

    public static void gotoActivity(Context context, Uri uri) {
        // Passing a context starts the target from it rather than from ARouter's default
        // application context.
        ARouter.getInstance().build(uri)
                .withTransition(R.anim.slide_right_in, R.anim.slide_left_out)
                .navigation(context);
    }

    /**
     * 根据路由实体跳转
     *
     * @param source 对应VoiceLiveDetailSource
     */
    public static void gotoActivity(RouterEntity routerEntity, String source) {
        // Both entity overloads route the same way; source is appended only for voice live
        // targets.
        ZARouterUtils.route(routerEntity, source);
    }

    /**
     * 根据路由实体跳转，供推送使用
     */
    public static void gotoActivityForNotificationClick(RouterEntity routerEntity, String source) {
        ZARouterUtils.route(routerEntity, source);
    }

    /**
     *
     * @param source 对应VoiceLiveDetailSource
     */
    public static void gotoActivity(H5ParamsEntity h5ParamsEntity, String source) {
        ZARouterUtils.routeFromH5(h5ParamsEntity, source);
    }

    /**
     * The returned Postcard opens nothing until its caller calls navigation(), as
     * PushUtil.startApp does.
     */
    public static Postcard getRouter(String path) {
        return ARouter.getInstance().build(path)
                .withTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 传递参数
     */
    public static void inject(Object thiz) {
        // Fills the object's ARouter-injected fields from the extras it was started with.
        ARouter.getInstance().inject(thiz);
    }
}
