/*
 * Base fragment for home tabs that wraps a subclass layout in a shared frame with a title bar, a
 * content container and a status area. onCreateView builds or reuses a cached root, and
 * onViewCreated finds the title bar, then calls initView, initData, initListener and initEvent in
 * that order. The show methods put a lazily created loading, empty or fail view into the status
 * area and hide the content, while hideStatus and showContent reverse that. The message badge in
 * the title bar follows unread-count callbacks from MessageDispatcher and is recomputed on every
 * resume.
 */
package com.za.consultation.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.message.session.MessageDispatcher;
import com.talreren.UserManager;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.frame.view.StateView;
import com.talreren.base.frame.widget.BaseEmptyLayout;
import com.talreren.base.frame.widget.BaseFailLayout;
import com.talreren.base.frame.widget.BaseLoadingLayout;
import com.talreren.base.frame.widget.DefaultEmptyLayout;
import com.talreren.base.frame.widget.DefaultFailLayout;
import com.talreren.base.frame.widget.DefaultLoadingLayout;
import com.talreren.base.util.CommonPrefs;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.widget.BaseHomeTitleBar;
import com.talreren.device.UserPrefs;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.log.Logger;

public abstract class BaseHomeFragment
        extends RxFragment implements MessageDispatcher.UnreadCountListener, StateView, BaseView {
    /**
     * Assigned in onViewCreated, so it is still null during onCreateView.
     */
    public BaseHomeTitleBar titleBar;
    protected String pageName;
    protected LinearLayout rootLayout;

    private View messageHeaderView;
    /**
     * Set only by createMessageHeaderView; while it is null, badge updates are ignored.
     */
    protected TextView messageView;

    /**
     * Built once and kept after the view is destroyed, so the same views come back when the
     * fragment's view is recreated.
     */
    private ViewGroup rootView;
    protected FrameLayout containerLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so badge callbacks cover the whole fragment
        // life rather than only the view's.
        MessageDispatcher.getInstance().addUnreadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageDispatcher.getInstance().removeUnreadListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onUnreadCountChanged(int unreadCount) {
        // The argument is not consulted; visibility is derived from shouldShowBadge and the stored
        // token.
        if (messageView == null) {
            return;
        }
        // The badge is hidden only when the user is logged in and shouldShowBadge finds no reason to
        // show it. It stays visible whenever the token is empty.
        if (!shouldShowBadge() && !TextUtils.isEmpty(UserPrefs.getUserToken())) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused root may still be attached to its old container; it is detached because a View
        // can have only one parent and the framework attaches the returned view again.
        if (rootView != null) {
            Logger.info("BaseFragment", "onCreateView 11");
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                Logger.info("BaseFragment", "onCreateView 222");
                viewGroup.removeView(rootView);
            }
            return rootView;
        } else {
            Logger.info("BaseFragment", "onCreateView 333");
            rootView = createRootView();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar is found before initView so subclasses can use it there.
        titleBar = (BaseHomeTitleBar) findView(R.id.title_bar);
        initView();
        initData();
        initListener();
        initEvent();
    }


    /**
     * Inflates the shared frame, then the subclass layout from getLayoutResId, and makes the
     * latter the only child of flBaseContainer. Runs only when no cached root exists.
     */
    private ViewGroup createRootView() {
        ViewGroup rootView = (ViewGroup) View.inflate(getContext(), R.layout.fragment_home_base, null);
        ViewGroup contentView = (ViewGroup) View.inflate(getContext(), getLayoutResId(), null);
        rootLayout = (LinearLayout) ViewUtils.findView(rootView, com.talreren.third_lib.R.id.root_view);
        containerLayout = (FrameLayout) ViewUtils.findView(rootView, R.id.flBaseContainer);
        containerLayout.removeAllViews();
        containerLayout.addView(contentView);
        return rootView;
    }

    public abstract int getLayoutResId();

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }


    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    public abstract void initEvent();

    protected void setHeaderLineVisible(int visiable) {
        titleBar.setViewLineVisible(visiable);
    }

    /**
     * Searches the cached root, so it works only after onCreateView; a wrong T fails with
     * ClassCastException at the caller's assignment.
     */
    protected <T extends View> T findView(int id) {
        //noinspection unchecked
        return (T) rootView.findViewById(id);
    }


    protected void showToast(String text) {
        // Skipped while the fragment is not added to an activity.
        if (!isAdded()) {
            return;
        }

        ToastUtils.showText(getActivity(), text);
    }


    private BaseEmptyLayout emptyLayout;

    @Override
    public void showEmpty(@DrawableRes int resId, String msg) {
        if (emptyLayout == null) {
            emptyLayout = getEmptyLayout();
        }
        emptyLayout.setVisibility(View.VISIBLE);
        showStatusView(emptyLayout);
        setContentShown(false);
        getEmptyLayout().setEmptyImgRes(resId);
        getEmptyLayout().setEmptyTips(msg);
    }

    private BaseFailLayout failLayout;

    @Override
    public void showNetError() {
        showError();
    }

    @Override
    public void showError() {
        if (failLayout == null) {
            failLayout = getFailLayout();
        }
        failLayout.setFailDescText(ResourceUtils.getString(R.string.net_word_error_desc));
        showStatusView(failLayout);
        setContentShown(false);
    }

    /**
     * true shows flBaseContainer and hides flStatus, false does the reverse. Exceptions are
     * logged, not rethrown.
     */
    private void setContentShown(boolean showContent) {
        try {
            View flStatus = ViewUtils.findView(rootView, R.id.flStatus);
            flStatus.setVisibility(showContent ? View.GONE : View.VISIBLE);
            View flBaseContainer = ViewUtils.findView(rootView, R.id.flBaseContainer);
            flBaseContainer.setVisibility(showContent ? View.VISIBLE : View.GONE);
        } catch (Exception ex) {
            Logger.error("BaseHomeFragment", "ex=" + ex.getMessage());
        }
    }

    /**
     * Returns quietly before the root or status area exists. The status area is cleared first so a
     * cached status view can be added again; adding a view that already has this parent would
     * throw. A failure in addView is swallowed.
     */
    protected void showStatusView(View statusView) {
        if (rootView == null) {
            return;
        }
        FrameLayout layout = (FrameLayout) ViewUtils.findView(rootView, R.id.flStatus);
        if (layout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        try {
            layout.removeAllViews();
            layout.addView(statusView, layoutParams);
        } catch (Exception ex) {
            String msg = ex.getMessage();
        }
    }

    /**
     * Subclasses can override createFailLayout to supply their own view; the default view's retry
     * calls onRetry.
     */
    protected BaseFailLayout getFailLayout() {
        if (failLayout == null) {
            failLayout = createFailLayout();
        }
        return failLayout;
    }

    /**
     * The click listener is attached only when the layout is first created, so a layout from an
     * overriding createEmptyLayout gets it too.
     */
    protected BaseEmptyLayout getEmptyLayout() {
        if (emptyLayout == null) {
            emptyLayout = createEmptyLayout();
            // Tapping the empty view goes to onEmptyClick, which does nothing unless a subclass
            // overrides it.
            emptyLayout.setOnClickListener(this::onEmptyLayoutClick);
        }
        return emptyLayout;
    }

    private void onEmptyLayoutClick(View v) {
        onEmptyClick();
    }

    protected BaseFailLayout createFailLayout() {
        return DefaultFailLayout.create(getContext(), new DefaultFailLayout.RetryListener() {
            @Override
            public void onRetry() {
                BaseHomeFragment.this.onRetry();
            }
        });
    }

    protected BaseEmptyLayout createEmptyLayout() {
        return DefaultEmptyLayout.create(getContext());
    }

    @Override
    public void hideStatus() {
        setContentShown(true);
    }

    private BaseLoadingLayout loadingLayout;

    public void showLoading() {
        if (loadingLayout == null) {
            loadingLayout = getLoadingLayout();
        }
        showStatusView(loadingLayout);
        setContentShown(false);
    }

    /**
     * Created on first use and reused by later showLoading calls.
     */
    protected BaseLoadingLayout getLoadingLayout() {
        if (loadingLayout == null) {
            loadingLayout = DefaultLoadingLayout.create(getContext());
        }
        return loadingLayout;
    }

    public void showContent() {
        setContentShown(true);
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    /**
     * Returns the activity, so this is null while the fragment is not attached; the status layouts
     * and the header are inflated with it.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        updateHeaderVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    protected void onEmptyClick() {

    }

    /**
     * By default retry only hides the status view; subclasses can override it.
     */
    public void onRetry() {
        hideStatus();
    }

    /**
     * The 1 or 0 passed here does not change the outcome, since onUnreadCountChanged re-evaluates
     * shouldShowBadge itself.
     */
    protected void updateHeaderVisibility() {
        if (shouldShowBadge()) {
            onUnreadCountChanged(1);
        } else {
            onUnreadCountChanged(0);
        }
    }

    /**
     * Example: unread count 0, token present, avatar modified but nickname not, and the prefs flag
     * false: avatarAuditing is true, so this returns true. Without a token, only the unread count
     * matters.
     */
    private boolean shouldShowBadge() {
        if (MessageDispatcher.getInstance().getUnreadCount() > 0) {
            return true;
        }
        if (!TextUtils.isEmpty(UserPrefs.getUserToken())) {
            boolean avatarAuditing = !UserManager.getInstance().isModifiedAvatar() || !UserManager.getInstance().isModifiedNickName();
            if (avatarAuditing && !CommonPrefs.getInstance().isPersonalAvatarNameUpdated()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null before onViewCreated has set titleBar. Otherwise inflates the badge header,
     * centres it in the title bar's right slot and sets messageView, after which unread callbacks
     * change the badge.
     */
    public View createMessageHeaderView(String title) {
        if (titleBar == null) {
            return null;
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_header_message_view, null);
        ViewUtils.setThrottledClickListener(view, this::openMySpace);
        messageView = (TextView) view.findViewById(R.id.tvMsgCount);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        titleBar.setRightView(view);
        messageHeaderView = view;
        return view;
    }

    private void openMySpace(View v) {
        // toMySpace is queued behind a LoginGuard precondition tagged "myspace" before the chain
        // runs.
        ActionChain.InterceptorChainHolder.getInstance()
                .addAction(BaseHomeFragment::toMySpace)
                .addPrecondition(new LoginGuard(getActivity(), "myspace"))
                .runNext();
    }

    /**
     * A static method reference keeps no reference to the fragment in the queued action.
     */
    private static void toMySpace() {
        Navigator.toMySpace();
    }

}
