/*
 * Gives every screen fragment a shared frame: createContentView inflates aty_base, puts the
 * subclass layout from getLayoutId into flBaseContainer, and caches the result so a rebuilt view
 * reuses the same tree. onViewCreated looks up the title bar and then runs initData, initView,
 * initListener and initEvents in that order. The loading, fail and empty views are created lazily
 * and cached. Each is swapped alone into the flStatus frame by setStatusView, while
 * setContentVisible shows either flStatus or flBaseContainer, never both. Resume and pause are
 * also reported to an analytics agent for page tracking.
 */
package com.talreren.base.frame.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;
import com.talreren.R;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.frame.view.StateView;
import com.talreren.base.frame.widget.BaseEmptyLayout;
import com.talreren.base.frame.widget.BaseFailLayout;
import com.talreren.base.frame.widget.BaseLoadingLayout;
import com.talreren.base.frame.widget.DefaultEmptyLayout;
import com.talreren.base.frame.widget.DefaultFailLayout;
import com.talreren.base.frame.widget.DefaultLoadingLayout;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.widget.BaseTitleBar;
import com.talreren.log.Logger;

/**
 * @desc : fragment的基类
 */
public abstract class BaseFragment extends RxFragment implements StateView, BaseView {
    /**
     * Null until onViewCreated runs findView, so setTitleLineVisible and subclasses must not use
     * it earlier.
     */
    public BaseTitleBar titleBar;
    /**
     * Built once, on the first onCreateView, and kept for the fragment's life; findView,
     * setStatusView and setContentVisible all search inside this tree.
     */
    private ViewGroup contentView;
    /**
     * Both set in createContentView from ids in aty_base.
     */
    protected LinearLayout rootView;
    protected FrameLayout containerLayout;
    /**
     * Cached state views; each is created on first use and then reused, so repeated show calls do
     * not inflate again.
     */
    private BaseLoadingLayout loadingLayout;
    private BaseFailLayout failLayout;
    private BaseEmptyLayout emptyLayout;
    /**
     * Only stored here through setCallBack; this class never invokes it.
     */
    public CallBack callBack;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a second onCreateView, for example after the fragment returns from the back stack,
        // the cached tree still has its old parent; it must be detached because a View may have
        // only one parent.
        if(contentView!=null){
            Logger.info("BaseFragment","onCreateView 11");
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                Logger.info("BaseFragment","onCreateView 222");
                parent.removeView(contentView);
            }

            return contentView;
        }

        Logger.info("BaseFragment","onCreateView 333");
        // First call only: the tree built here is returned on every later call.
        contentView=createContentView();

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = (BaseTitleBar) findView(R.id.title_bar);

        // Runs data setup before view setup, so initView can use fields that initData has filled.
        initData();
        initView();
        initListener();
        initEvents();
    }

    /**
     * 设置contentView 基本的布局
     *
     * @return
     */
    private ViewGroup createContentView() {
        ViewGroup view = (ViewGroup) View.inflate(getContext(), R.layout.aty_base, null);
        // Inflated without a parent; it becomes a child of flBaseContainer below.
        ViewGroup swipeLayout = (ViewGroup) View.inflate(getContext(), getLayoutId(), null);
        rootView = (LinearLayout)ViewUtils.findView(view, R.id.root_view);
        containerLayout = (FrameLayout) ViewUtils.findView(view, R.id.flBaseContainer);
        // Clears whatever aty_base placed in the container, so the subclass layout is its only
        // child.
        containerLayout.removeAllViews();
        containerLayout.addView(swipeLayout);
        return view;
    }

    protected void setTitleLineVisible(int visible) {
        titleBar.setViewLineVisible(visible);
    }

    /**
     * 在内容布局中查找控件
     */
    protected <T extends View> T findView(int resId) {
        // Works only after onCreateView has set contentView; before that, contentView is null.
        return contentView.findViewById(resId);
    }

    public void setContentBackground(int color) {
        // Skips quietly if the view is not built yet or the fragment is detached; color is a color
        // resource id resolved through the activity, not an ARGB value.
        if(null!=contentView&&null!=getActivity())
            this.contentView.setBackgroundColor(ContextCompat.getColor(this.getActivity(),color));
    }

    /***********************************展示页面状态 START***************************************************/
    @Override
    public void showEmpty(@DrawableRes int imgRes, String strTips) {
        if(emptyLayout == null){
            emptyLayout = getEmptyLayout();
        }
        // Set back to VISIBLE because hideEmpty may have left it GONE.
        emptyLayout.setVisibility(View.VISIBLE);
        setStatusView(emptyLayout);
        setContentVisible(false);
        // getEmptyLayout returns the same cached instance that was just placed in the status
        // frame.
        getEmptyLayout().setEmptyImgRes(imgRes);
        getEmptyLayout().setEmptyTips(strTips);
    }

    /**
     * Hides only the empty view; whatever view is in flStatus stays attached until the next
     * setStatusView.
     */
    public void hideEmpty() {
        if(emptyLayout != null){
            emptyLayout.setVisibility(View.GONE);
        }
        setContentVisible(true);
    }

    protected void showToastRes(@StringRes int resId) {
        // getString and getActivity need an attached fragment, so the toast is dropped once it is
        // detached.
        if (!isAdded()) {
            return;
        }
        showToast(getString(resId));
    }

    protected void showToast(String message) {
        if (!isAdded()) {
            return;
        }
        ToastUtils.showText(getActivity(), message);
    }

    @Override
    public void showNetError() {
        if(failLayout == null){
            failLayout = getFailLayout();
        }
        // The description is overwritten on every call, so a custom text set earlier through
        // getFailLayout is replaced by the network error string.
        failLayout.setFailDescText(ResourceUtils.getString(R.string.net_word_error_desc));
        setStatusView(failLayout);
        setContentVisible(false);

    }

    /**
     * 设置内容布局是否显示（与状态布局相反）
     *
     * @param visiable t表示显示内容布局，隐藏状态布局
     */
    private void setContentVisible(boolean visiable) {
        // A failure here, for example contentView still null, is logged and not thrown, so the
        // state calls never crash the caller.
        try {
            View status = ViewUtils.findView(contentView,R.id.flStatus);
            // The status frame and the content container are always set to opposite visibility:
            // true shows the content and hides the status frame.
            status.setVisibility(visiable ? View.GONE : View.VISIBLE);

            View swipeLay = ViewUtils.findView(contentView,R.id.flBaseContainer);
            swipeLay.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }catch (Exception e){
            Logger.error("BaseFragment","ex="+e.getMessage());

        }

    }

    /**
     * 设置状态布局显示的view，子类可以重写
     *
     * @param view
     */
    protected void setStatusView(View view) {
        // No-op until createContentView has run.
        if (contentView == null) {
            return;
        }
        FrameLayout frameLayout = (FrameLayout) ViewUtils.findView(contentView,R.id.flStatus);
        if (frameLayout == null) {
            return;
        }
        // The status view fills the whole status frame.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        try {
            // Removing all children first means a cached status view that is already inside this
            // frame can be added again without a parent conflict.
            frameLayout.removeAllViews();
            frameLayout.addView(view, layoutParams);
        } catch (Exception e) {
            String msg = e.getMessage();
        }
    }

    /**
     * 获取加载失败视图
     */
    protected BaseFailLayout getFailLayout() {
        // Subclasses change the view by overriding createFailLayout; this getter calls it only
        // once and then returns the cache.
        if( failLayout == null){
            failLayout = createFailLayout();
        }
        return failLayout;
    }

    /**
     * 获取空布局视图
     */
    protected BaseEmptyLayout getEmptyLayout() {
        if(emptyLayout == null){
            emptyLayout = createEmptyLayout();
        }
        return emptyLayout;
    }

    /**
     * 创建加载失败默认
     *
     * @return
     */
    protected BaseFailLayout createFailLayout() {
        // The retry tap is routed to this fragment's retry(), so subclasses handle reloads by
        // overriding retry.
        return DefaultFailLayout.create(getContext(), new DefaultFailLayout.RetryListener() {
            @Override
            public void onRetry() {
                retry();
            }
        });
    }

    /**
     * 创建加载空布局
     */
    protected BaseEmptyLayout createEmptyLayout() {
        return DefaultEmptyLayout.create(getContext());
    }

    @Override
    public void showContent() {
        setContentVisible(true);
    }

    /**
     * The loading view replaces any fail or empty view in flStatus, because setStatusView keeps
     * only one child.
     */
    public void showLoading() {
        if(loadingLayout == null){
            loadingLayout = createLoadingLayout();
        }
        setStatusView(loadingLayout);
        setContentVisible(false);
    }

    protected BaseLoadingLayout createLoadingLayout() {
        // Checks the cache itself as well, so a direct call from a subclass also returns the
        // existing instance.
        if (loadingLayout == null) {
            loadingLayout = DefaultLoadingLayout.create(getContext());
        }
        return loadingLayout;
    }

    /**
     * 隐藏加载视图，显示内容布局
     */
    public void hideLoading() {
        // Only switches visibility back; the loading view stays in flStatus until it is replaced.
        setContentVisible(true);
    }
    /***********************************展示页面状态 END***************************************************/


    /**
     * 布局的文件id
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 初始化布局
     */
    public abstract void initView();

    /**
     * 加载数据
     */
    public void initData() {
    }

    /**
     * 监听事件
     */
    public void initListener() {
    }

    /**
     * 事件处理
     */
    public void initEvents() {
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null when detached; the state layouts are inflated
        // with it, and DefaultFailLayout relies on that to attach its retry click.
        return getActivity();
    }

    /**
     * @return 当前 fragment 的生命周期提供者
     */
    @Override
    public LifecycleProvider getLifecycleProvider() {
        // The fragment itself is an RxFragment, so it serves as its own lifecycle provider for
        // binding streams.
        return this;
    }

    @Override
    public void onResume() {
        // Paired with the onPause call below, so each visible period of the page is reported.
        super.onResume();
        // 友盟页面统计
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟页面统计
        MobclickAgent.onPause(getActivity());
    }

    /**
     * 重新加载
     */
    public void retry() {
        // Default retry only reveals the content again; subclasses override it to reload data.
        showContent();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Callback with one boolean flag; its meaning is set by the code that implements and invokes
     * it.
     */
    public interface CallBack {
        void callBack(boolean isClick);
    }
}
