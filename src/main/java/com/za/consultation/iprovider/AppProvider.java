/*
 * Opens the main activity at route "/base/mainActivity" through the router, passing the requested
 * tab, sub-tab and source as extras. The second method also passes a flag for showing the publish
 * dialog.
 */
package com.za.consultation.iprovider;

import android.content.Context;

import com.talreren.router.Router;

public final class AppProvider implements IAppProvider {
    @Override
    public void showMainTab(int showTabPosition, long showSubTabPosition, String source) {
        Router.buildPostcard("/base/mainActivity")
                .withInt("show_tab_position", showTabPosition)
                .withLong("show_sub_tab_position", showSubTabPosition)
                .withString("source", source)
                .navigation();
    }

    @Override
    public void showMainTabWithPublishDialog(int showTabPosition, long showSubTabPosition, String source, boolean isShowPublishDialog) {
        // Same extras as showMainTab plus "is_show_publish_dialog"; the receiver must read the
        // same key names.
        Router.buildPostcard("/base/mainActivity")
                .withInt("show_tab_position", showTabPosition)
                .withLong("show_sub_tab_position", showSubTabPosition)
                .withString("source", source)
                .withBoolean("is_show_publish_dialog", isShowPublishDialog)
                .navigation();
    }

    /**
     * Needs no setup, so the Context is ignored.
     */
    @Override
    public void init(Context context) {

    }
}
