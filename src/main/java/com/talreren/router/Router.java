/*
 * Wraps ARouter for the app. initRouter must run once with the Application before any build,
 * inject or navigation call here. Every postcard built here gets the same slide-right-in and
 * slide-left-out transition, and page-message routing is handed to RouteDispatcher. inject, build,
 * open and routeAdvert only forward to another method of this class.
 */
package com.talreren.router;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talreren.R;
import com.talreren.bean.PageRequest;

public class Router {

    //初始化router
    public static void initRouter(Application application) {
        ARouter.init(application);
    }

    //跳转到指定的地址
    public static void navigateTo(Uri uri) {
        ARouter.getInstance().build(uri).withTransition(R.anim.slide_right_in, R.anim.slide_left_out).navigation();
    }

    //跳转到指定的地址
    public static void navigateFrom(Context from, Uri uri) {
        // The given Context is passed to navigation, so the target page starts from that Context.
        ARouter.getInstance().build(uri).withTransition(R.anim.slide_right_in, R.anim.slide_left_out).navigation(from);
    }

    //跳转到指定的地址
    public static void routePageMessage(RouteRequest request, String source) {
        // The request's JSON params are parsed there, and missing ids reach the posted events as
        // -1.
        RouteDispatcher.dispatchPageMessage(request, source);
    }

    public static void routePage(PageRequest request, String source){
        RouteDispatcher.routePage(request,source);
    }

    //构建一个postcard
    public static Postcard buildPostcard(String url) {
        return ARouter.getInstance().build(url).withTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    //注入
    public static void injectServices(Object thiz) {
        ARouter.getInstance().inject(thiz);
    }

    public static void inject(Object thiz) {
        injectServices(thiz);
    }

    public static Postcard build(String url) {
        return buildPostcard(url);
    }

    public static void open(RouteRequest request, String source) {
        // open and routeAdvert run the same dispatch, so both behave the same for a given request.
        routePageMessage(request, source);
    }

    public static void routeAdvert(RouteRequest request, String source) {
        routePageMessage(request, source);
    }

    //获取指定路径的服务
    public static IProvider findService(String name) {
        // Navigating a provider path returns the provider instance. The cast throws
        // ClassCastException if the path resolves to something that is not an IProvider.
        return (IProvider) ARouter.getInstance().build(name).navigation();
    }
}
