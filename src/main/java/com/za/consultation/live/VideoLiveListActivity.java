/*
 * Shows the live broadcast list screen by placing a single VideoLiveListFragment into the
 * fl_content container of its layout. The title bar gets a back button, a hidden divider line and
 * the live broadcast title, and router services are injected into the activity before the title
 * bar is set up.
 */
package com.za.consultation.live;

import android.view.View;

import com.talreren.base.frame.activity.BaseTitleFragmentActivity;
import com.talreren.base.frame.fragment.BaseFragment;
import com.talreren.router.Router;

public final class VideoLiveListActivity extends BaseTitleFragmentActivity {

    private VideoLiveListFragment fragment;

    @Override
    protected int getFragmentContainerId() {
        return com.za.consultation.R.id.fl_content;
    }

    @Override
    public int getLayoutId() {
        return com.za.consultation.R.layout.activity_video_live_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // The fragment reference is kept in a field for the activity's lifetime.
        fragment = new VideoLiveListFragment();
        addFragment((BaseFragment) fragment);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initTitleBar() {
        Router.injectServices(this);
        if (titleBar != null) {
            titleBar.setLeftButton(R.drawable.selector_btn_navi_back, null);
        }
        if (titleBar != null) {
            titleBar.setViewLineVisible(View.GONE);
        }

        titleBar.setTitleText(getString(com.za.consultation.R.string.live_broadcast_title));
    }
}
