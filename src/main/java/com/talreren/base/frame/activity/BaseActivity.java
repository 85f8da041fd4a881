/*
 * Builds the content view, then runs a fixed sequence of empty hook methods during onCreate, so
 * subclasses override only the steps they need. The hooks run in groups: setup (immersion bar,
 * status bar, event bus, params, router), then views, then listeners, then data, ending with
 * onInitComplete. onResume and onPause forward to page hooks. The activity acts as a BaseView by
 * returning itself as both Context and lifecycle provider. The toast helpers forward to ToastUtils
 * and the loading helpers to LoadingUtils.
 */
package com.talreren.base.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.gyf.immersionbar.ImmersionBar;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.ToastUtils;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * activity 的基类：设置 getLayoutId() 的布局，再按顺序调用子类的初始化方法
 */
public abstract class BaseActivity extends RxAppCompatActivity implements BaseView {
    public ImmersionBar immersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before any hook runs, so every hook can already look up views
        // from the layout; subclasses change what gets set by overriding createContentView.
        setContentView(createContentView());
        initImmersionBar();
        initStatusBar();
        registerEventBus();
        // 参数
        init();
        initParams();
        initRouter();
        // 控件
        findViews();
        initViews();
        initViewModel();
        // onDataLoaded runs here, right after findViews, initViews and initViewModel and before
        // initView, the listener hooks, initData and loadData.
        onDataLoaded();
        initView();
        setupView();
        setupViews();
        initTitleBar();
        setupTitleBar();
        initRecyclerView();
        // 监听
        initListener();
        initListeners();
        bindListener();
        bindListeners();
        setListeners();
        // 数据：initData 建好页面的数据对象（viewModel、注入的参数），initViewData 再用它们
        initData();
        initViewData();
        onInitData();
        loadData();
        onInitComplete();
    }

    /**
     * 页面的根布局，BaseTitleActivity 在它上面加标题栏
     */
    protected View createContentView() {
        // Inflated with no parent, so the root's own layout_ attributes are not applied;
        // setContentView then gives the root full-size layout params.
        return View.inflate(this, getLayoutId(), null);
    }

    public abstract int getLayoutId();

    protected void initImmersionBar() {
    }

    protected void initStatusBar() {
    }

    protected void registerEventBus() {
    }

    protected void init() {
    }

    protected void initParams() {
    }

    protected void initRouter() {
    }

    protected void initViewModel() {
    }

    /**
     * 页面的数据对象（presenter、viewModel、列表数据）在这里创建，在控件之后、数据加载之前
     */
    protected void onDataLoaded() {
    }

    protected void findViews() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void setupView() {
    }

    protected void setupViews() {
    }

    protected void initTitleBar() {
    }

    protected void setupTitleBar() {
    }

    protected void initRecyclerView() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void bindListener() {
    }

    protected void bindListeners() {
    }

    protected void setListeners() {
    }

    protected void initViewData() {
    }

    protected void initData() {
    }

    protected void onInitData() {
    }

    protected void loadData() {
    }

    protected void onInitComplete() {
    }

    protected void onInitDelayed() {
    }

    protected void preparePage() {
    }

    protected void prepareContent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageResume();
        // Runs on every resume, after onPageResume.
        refreshMessageBadge();
    }

    /**
     * 回到页面时刷新消息角标，有消息入口的页面覆写
     */
    protected void refreshMessageBadge() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPagePause();
    }

    protected void onPageResume() {
    }

    protected void onPagePause() {
    }

    /**
     * Both methods rely on generic inference, so a wrong target type fails with ClassCastException
     * at the caller's assignment, not inside this method.
     */
    public <T extends View> T find(int id) {
        return findViewById(id);
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        // RxAppCompatActivity is itself a LifecycleProvider, so presenters can bind Rx streams to
        // this activity's lifecycle events.
        return this;
    }

    public void showToast(String message) {
        ToastUtils.showText(this, message);
    }

    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    public void showTip(String message) {
        showToast(message);
    }

    public void showLoading() {
        // BaseTitleActivity overrides showLoading and hideLoading to use a status view inside the
        // page instead of LoadingUtils.
        LoadingUtils.showLoading(this);
    }

    public void hideLoading() {
        LoadingUtils.dismissLoading(this);
    }
}
