/*
 * Wraps the page in a frame that holds a title bar, a content container filled from getLayoutId(),
 * and a separate status container. Loading, empty and error views are created lazily and shown one
 * at a time in the status container while the content container is hidden. showContent, or a tap
 * on the retry area, switches back to the content. Many public methods are aliases that lead into
 * setStatusView, removeLoadingView or the title bar. Subclasses get a main-thread Handler, which
 * is cleared in onDestroy.
 */
package com.talreren.base.frame.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;

import com.talreren.R;
import com.talreren.base.frame.widget.BaseEmptyLayout;
import com.talreren.base.frame.widget.BaseFailLayout;
import com.talreren.base.frame.widget.BaseLoadingLayout;
import com.talreren.base.frame.widget.DefaultEmptyLayout;
import com.talreren.base.frame.widget.DefaultLoadingLayout;
import com.talreren.base.util.KeyboardUtils;
import com.talreren.base.widget.BaseTitleBar;

/**
 * 带标题栏的 activity：标题栏在上，getLayoutId() 的内容在下；内容区可换成加载、空、失败视图
 */
public abstract class BaseTitleActivity extends BaseActivity {
    public BaseTitleBar titleBar;
    public BaseTitleBar baseTitleBar;
    protected LinearLayout rootView;
    protected FrameLayout rootContainer;
    protected FrameLayout statusContainer;
    /**
     * Bound to the main looper; anything still pending when the activity is destroyed is dropped
     * in onDestroy.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    private BaseLoadingLayout loadingLayout;
    private BaseFailLayout failLayout;
    private BaseEmptyLayout emptyLayout;

    @Override
    protected View createContentView() {
        // Runs from BaseActivity.onCreate before any init hook, so titleBar, rootContainer and
        // statusContainer are already non-null in every subclass hook.
        rootView = (LinearLayout) View.inflate(this, R.layout.aty_base, null);
        titleBar = rootView.findViewById(R.id.title_bar);
        // The frame's title bar starts hidden (fragments show it through BaseTitleFragment); a title activity shows it.
        titleBar.setVisibility(View.VISIBLE);
        baseTitleBar = titleBar;
        rootContainer = rootView.findViewById(R.id.flBaseContainer);
        statusContainer = rootView.findViewById(R.id.flStatus);
        // Inflating with rootContainer as the parent attaches the page layout inside it and
        // applies the layout's own layout_ attributes.
        View.inflate(this, getLayoutId(), rootContainer);
        // 返回键默认关闭页面
        titleBar.setLeftListener(v -> onBackPressed());
        return rootView;
    }

    public BaseTitleBar getBaseTitleBar() {
        return titleBar;
    }

    public BaseTitleBar getTitleBar() {
        return titleBar;
    }

    public ViewGroup getRootLayout() {
        return rootView;
    }

    public Context getActivityContext() {
        return this;
    }

    public void setTitleText(String title) {
        titleBar.setTitleText(title);
    }

    public void setLeftIcon(int resId) {
        titleBar.setLeftIcon(resId, null);
    }

    public void setTitleBarVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showTitleBar(boolean show) {
        setTitleBarVisible(show);
    }

    public void setTitleLineVisibility(int visibility) {
        titleBar.setViewLineVisible(visibility);
    }

    public void setTitleBarLineVisibility(int visibility) {
        setTitleLineVisibility(visibility);
    }

    /*********************************** 页面状态 ***********************************/

    /**
     * 在内容区上显示一个状态视图；null 表示显示内容
     */
    private void setStatusView(View view) {
        // Removing first keeps at most one status view attached; for example, showLoading followed
        // by showEmptyView detaches the loading view before adding the empty one.
        statusContainer.removeAllViews();
        if (view != null) {
            statusContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The two containers are always switched opposite each other: a status view hides the
        // content, and null shows the content again.
        statusContainer.setVisibility(view == null ? View.GONE : View.VISIBLE);
        rootContainer.setVisibility(view == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        // Created on the first call and reused afterwards.
        if (loadingLayout == null) {
            loadingLayout = DefaultLoadingLayout.create(this);
        }
        setStatusView(loadingLayout);
    }

    @Override
    public void hideLoading() {
        removeLoadingView();
    }

    // The other names remove the loading view themselves: screens give hideLoading() a meaning of their own.
    private void removeLoadingView() {
        // The parent check clears the status area only while the loading view is the one shown.
        // For example, after showLoading and then showErrorView, the loading view has been
        // detached, so hideLoading leaves the error view in place.
        if (loadingLayout != null && loadingLayout.getParent() != null) {
            setStatusView(null);
        }
    }

    public void dismissLoading() {
        removeLoadingView();
    }

    public void showLoadingView() {
        showLoading();
    }

    public void hideLoadingView() {
        removeLoadingView();
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        removeLoadingView();
    }

    public BaseEmptyLayout getEmptyLayout() {
        if (emptyLayout == null) {
            emptyLayout = DefaultEmptyLayout.create(this);
        }
        return emptyLayout;
    }

    public void showEmptyView(int imgRes, String tips) {
        // The empty layout is shared, so the image and tips replace earlier values; a description
        // set by the three-argument form stays for later two-argument calls.
        getEmptyLayout().setEmptyImgRes(imgRes);
        getEmptyLayout().setEmptyTips(tips);
        setStatusView(getEmptyLayout());
    }

    public void showEmptyView(int imgRes, String tips, String desc) {
        // Set before delegating, because the two-argument form shows the view without touching the
        // description.
        getEmptyLayout().setEmptyTipsDesc(desc);
        showEmptyView(imgRes, tips);
    }

    protected BaseFailLayout getFailLayout() {
        if (failLayout == null) {
            // The cast requires the root of default_loading_fail_layout to be a BaseFailLayout;
            // the retry listener is attached only once, when the layout is created.
            failLayout = (BaseFailLayout) View.inflate(this, R.layout.default_loading_fail_layout, null);
            failLayout.getFailLayout().setOnClickListener(v -> onReload());
        }
        return failLayout;
    }

    public void showErrorView() {
        // Shows the description last set on the shared fail layout, if any.
        setStatusView(getFailLayout());
    }

    public void showErrorView(String desc) {
        getFailLayout().setFailDescText(desc);
        showErrorView();
    }

    public void showNetErrorView() {
        // Uses the app's net_word_error_desc string as the error description.
        showErrorView(getString(R.string.net_word_error_desc));
    }

    public void showNetworkError() {
        showNetErrorView();
    }

    public void hideErrorView() {
        setStatusView(null);
    }

    public void showEmpty(int imgRes, String tips) {
        showEmptyView(imgRes, tips);
    }

    public void showNetError() {
        showNetErrorView();
    }

    /**
     * 去掉加载、空、失败视图，显示内容
     */
    public void showContent() {
        setStatusView(null);
    }

    /**
     * 失败视图的重试：先回到内容，子类再重新加载
     */
    public void onReload() {
        // The content is made visible before reloadData runs, so a subclass that calls showLoading
        // inside reloadData gets the loading view on top.
        hideErrorView();
        reloadData();
    }

    public void reloadData() {
    }

    public void showToastRes(@StringRes int resId) {
        showToast(getString(resId));
    }

    public void hideSoftInput() {
        KeyboardUtils.hideKeyboardFromDecor(this);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable and message, so nothing posted through
        // handler runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
