/*
 * Static shortcuts that open two routed pages, the margin account page and an in-app web page, by
 * building a postcard for each path, attaching the arguments as named extras and navigating.
 */
package com.talreren.router.navigation;

import android.content.Context;
import android.text.TextUtils;

import com.talreren.router.Router;

public class NavigationHelper {
    public static void openMarginAccount(String marginPrice, String sourceWhere, boolean isFinish) {
        Router.buildPostcard("/base/MineAccountActivity")
                .withString("account_margin_price", marginPrice)
                .withString("source", sourceWhere)
                .withBoolean("is_finish_activity", isFinish)
                .navigation();
    }

    public static void openHtmlPage(Context context, String url, String title, String rightTitle,
                                    boolean showReturn, boolean interceptGoBackAction) {
        // Nothing opens when context is null or url is null or empty. Context is only checked here
        // and is never passed to the router.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Router.buildPostcard("/base/BaseHtmlActivity")
                .withString("URL", url)//加载链接
                .withString("rightTitle", rightTitle)//右侧按钮
                .withString("title", title)//页面标题
                .withBoolean("whether_display_return", showReturn)
                .withBoolean("intercept_go_back", interceptGoBackAction)//是否拦截返回操作
                .navigation();
    }
}
