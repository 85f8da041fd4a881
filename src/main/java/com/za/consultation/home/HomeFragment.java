/*
 * Runs the home screen: a banner pager above a pull-to-refresh list of teachers, live sessions and
 * comments, plus a bottom bar that controls an ongoing voice live. One pull-to-refresh, started in
 * bindListener, fires four presenter requests whose callbacks fill the banner and adapter and end
 * the refresh. Playback state lives in the HomeManager singleton; event-bus events, IM
 * notifications and bar clicks update it, and the bar slides in or out by animating its height
 * against the measured root height. Two self-rescheduling main-thread runnables drive payment
 * countdowns and rotating tip text, and onPause removes both. initViewData relies on views from
 * findViews, and bindListener on both.
 */
package com.za.consultation.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.TimePickerDialog;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.BannerRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.ActivitySwitching;
import com.za.consultation.R;
import com.za.consultation.eventbus.H5ParamsEvent;
import com.za.consultation.eventbus.HomeLiveEventBus;
import com.za.consultation.eventbus.ReplayVoiceEvent;
import com.za.consultation.framework.advert.AdvertPresenter;
import com.za.consultation.framework.advert.contract.IAdvertContract;
import com.za.consultation.framework.advert.entity.AdvertInfoEntity;
import com.za.consultation.framework.comment.CommentPresenter;
import com.za.consultation.framework.comment.contract.ICommentContract;
import com.za.consultation.framework.comment.entity.CommentEntity;
import com.za.consultation.framework.event.ZAEvent;
import com.za.consultation.home.adapter.HomeAdapter;
import com.za.consultation.home.adapter.LoopViewPagerAdapter;
import com.za.consultation.home.contract.IHomeContract;
import com.za.consultation.home.entity.HomeLiveEntity;
import com.za.consultation.home.entity.TeacherInfoEntity;
import com.za.consultation.home.presenter.HomePresenter;
import com.za.consultation.live.entity.VoiceLiveMoreEntity;
import com.za.consultation.main.anim.AbstractValueAnimatorListener;
import com.talreren.statistics.event.ExpReporter;
import com.za.consultation.utils.DebugUtils;
import com.za.consultation.utils.UserDataReportUtils;
import com.za.consultation.widget.AutoVerticalScrollView;
import com.talreren.android.im.business.ZAIM;
import com.talreren.android.im.business.entity.GroupAckContentEntity;
import com.talreren.android.im.business.entity.IMNotificationEntity;
import com.talreren.android.im.business.listener.OnReceiveNotificationListener;
import com.talreren.base.frame.fragment.BaseFragment;
import com.talreren.base.util.CommonUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtil;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.ViewsUtil;
import com.talreren.base.util.thread.HandlerUtils;
import com.talreren.base.widget.dialog.CommonDialog;
import com.talreren.base.widget.dialog.CommonDialogInterface;
import com.talreren.im.utils.JsonUtils;
import com.talreren.log.LogUtils;
import com.talreren.network.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter view contracts and the adapter's listener interfaces so presenters and
 * list rows call straight back into this fragment.
 */
public class HomeFragment extends BaseFragment implements IHomeContract.IView, XRecyclerView.LoadingListener, HomeAdapter.ItemClickCallBack,
        IAdvertContract.IView, ICommentContract.IView, HomeAdapter.OnPayLeftTimeListener, HomeAdapter.AutoTextViewShowListener, HomeAdapter.MoreLiveListClickListener, View.OnClickListener {
    private static final String TAG = HomeFragment.class.getSimpleName();
    //广告类型:首页
    private static final int ADVERT_TYPE_MAIN = 1;
    //老师ID，默认0
    private static final long DEFAULT_TEACHER_ID = 0;
    //轮播图比例
    private static final float BANNER_ASPECT_RATIO = 0.427f;

    private static final float MIN_ALPHA = 0.0f;//最小透明度
    private static final float MAX_ALPHA = 255.0f;//最大透明度
    private static final float CHANGE_STATUS_BAR_ALPHA = 155f;//ToolBar背景色和状态栏颜色切换的透明度临界点

    /**
     * Composite banner widget; findViews pulls its drag list, pager and indicator group out of it,
     * and all later list and banner setup works on those parts.
     */
    private BannerRecyclerView mBannerRecyclerView;
    private DragRecyclerView mDragRecyclerView;
    private Toolbar toolBar;
    private TextView tvBlank;
    private ViewPager mViewPager;
    private ViewGroup mViewGroup;
    private LoopViewPagerAdapter mPagerAdapter;
    private HomeAdapter mHomeAdapter;
    private ConstraintLayout homeBottomView;
    private HomePresenter mHomePresenter;
    private AdvertPresenter mAdvertPresenter;
    private RelativeLayout rlRoot;
    private CommentPresenter mCommentPresenter;
    private ImageView ivPlayStart;
    private TextView tvLineStatus;
    private TextView tvLiveTitle;
    private TextView tvTeacher;
    private LinearLayout llClose;
    private AutoVerticalScrollView mAutoVerticalScrollView;
    /**
     * Last live list received in updateLiveListInfo; deleteAutoTipsMsg reads its live field to
     * remove the paying row once no tips remain.
     */
    private HomeLiveEntity mHomeLiveEntity;
    /**
     * Length in milliseconds of each slide of the bottom bar, in either direction.
     */
    public static final long BOTTOM_ANIMATION_DURING = 300;
    // View height . 50 dp.
    private static final int BOTTOM_VIEW_HEIGHT = 50;
    //防止重复点击间隔时间
    private static final long PAY_CLICK_DURING = 500;
    /**
     * Static, so it is converted from 50 dp once, when the class loads; the show and hide paths
     * only animate while it is positive.
     */
    private static final int mBottomViewHeight = DensityUtils.dp2px(BOTTOM_VIEW_HEIGHT);

    /**
     * Milliseconds between two tip rotations; the countdown below ticks every 1000 ms.
     */
    private static final int AUTO_TIME_DELAY = 2500;
    private static final int LEFT_TIME_DELAY = 1000;

    /**
     * Root layout height, written only by mRootView, so it stays 0 until the root first lays out
     * with a changed height; setBottomDisplayHeight subtracts the bar height from it.
     */
    private int mRootHeight = 0;
    /**
     * Tips shown in the rotating text view; replaced by showAutoTextView and addAutoTipsMsg,
     * shrunk by deleteAutoTipsMsg, and read on each tick of autoViewTipsRunnable.
     */
    private ArrayList<HomeLiveEntity.LivePayBean.AutoTipsEntity> mAutoViewTips;

    @Override
    public void init() {
        // Each presenter receives this fragment as its view, so its results arrive through the
        // update callbacks below.
        mHomePresenter = new HomePresenter(this);
        mAdvertPresenter = new AdvertPresenter(this);
        mCommentPresenter = new CommentPresenter(this);
    }

    @Override
    public void findViews() {
        mBannerRecyclerView = find(R.id.rv_home);
        // The list, pager and indicators are taken from the banner widget instead of being looked
        // up by id.
        mDragRecyclerView = mBannerRecyclerView.getDragRecyclerView();
        mViewPager = mBannerRecyclerView.getViewPager();
        mViewGroup = mBannerRecyclerView.getIndicators();
        toolBar = find(R.id.toolbar);
        tvBlank = find(R.id.tv_blank);
        homeBottomView = find(R.id.home_bottom_view);
        // The bar starts hidden; only dealHomeBottomViewVisible makes it visible again.
        homeBottomView.setVisibility(View.GONE);
        rlRoot = find(R.id.rl_root);

        initHomeBottomView();
    }

    /**
     * Total vertical scroll since the last banner update; maxDistance, 75 dp, is the scroll at
     * which the toolbar becomes fully opaque.
     */
    private int mDistance = 0;
    private int maxDistance = DensityUtils.dp2px(75f);

    /**
     * 判断无数据页面是否要显示,显示的话就说明没有banner图
     *
     * @return true : 无banner图
     */
    private boolean isTvBlankVisible() {
        return tvBlank != null && tvBlank.getVisibility() == View.VISIBLE;
    }

    /**
     * 列表上滑需要根据距离判断toolbar背景色的透明度
     *
     * @param dy 移动距离值
     */
    private void setScrollViewColor(int dy) {
        // Scrolling up gives a negative dy, so the total falls back toward zero.
        mDistance += dy;
        // Example: with maxDistance 150 px, a total of 60 px gives 60 / 150 * 255 = 102, and the
        // toolbar alpha becomes 102 / 255 = 0.4; totals past 150 clamp to 255 and negative totals
        // clamp to 0.
        int alpha = (int) (mDistance * 1.0f / maxDistance * MAX_ALPHA);
        if (alpha > MAX_ALPHA) {
            alpha = (int) MAX_ALPHA;
        }
        if (alpha < MIN_ALPHA) {
            alpha = (int) MIN_ALPHA;
        }
        if (toolBar != null) {
            toolBar.setAlpha(alpha / MAX_ALPHA);
        }
    }

    /**
     * Attached only while a banner is shown (see buildUpdateAdvertData), so the toolbar fades in
     * as the banner scrolls away.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView == null) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // With no banner the toolbar stays fully opaque, so scrolling must not change it.
            if (isTvBlankVisible()) {
                return;
            }
            setScrollViewColor(dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int i) {//状态改变
        }
    };

    /**
     * Binds the bar's child views; findViews calls it so bindListener can attach click handlers to
     * them.
     */
    private void initHomeBottomView() {
        ivPlayStart = find(R.id.iv_play_start);
        tvLineStatus = find(R.id.tv_live_status);
        tvLiveTitle = find(R.id.tv_live_title);
        tvTeacher = find(R.id.tv_teacher);
        llClose = find(R.id.ll_close);
    }

    private boolean isHomeBottomViewVisible() {
        return homeBottomView != null && homeBottomView.getVisibility() == View.VISIBLE;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViewData() {
        // Shows the banner's loading state until advert data arrives in buildUpdateAdvertData.
        mBannerRecyclerView.setBannerLoading(View.VISIBLE);
        mBannerRecyclerView.setBannerAspectRatio(BANNER_ASPECT_RATIO);

        View headerHint = LayoutInflater.from(getContext()).inflate(R.layout.home_header_hint, null);
        headerHint.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header is added with wrap-content height, and its params are then replaced with a
        // fixed height equal to the bottom bar's height.
        mDragRecyclerView.addHeaderView(headerHint);
        headerHint.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBottomViewHeight));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDragRecyclerView.setLayoutManager(layoutManager);
        mDragRecyclerView.setRefreshProgressStyle(22);
        mDragRecyclerView.setLoadingMoreProgressStyle(7);
        mDragRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mDragRecyclerView.setRefreshTimeVisible(true);
        mDragRecyclerView.setLoadingHint(getResources().getString(R.string.common_loading_hint));
        mDragRecyclerView.setNoMoreHint(getResources().getString(R.string.common_no_more_hint));

        // The same adapter fills the pager and is registered as its page-change listener, and it
        // receives both the pager and the indicator group.
        mPagerAdapter = new LoopViewPagerAdapter(mViewPager, mViewGroup);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(mPagerAdapter);

        mHomeAdapter = new HomeAdapter(getActivity());
        mDragRecyclerView.setAdapter(mHomeAdapter);
        // Row clicks, tip views, countdown scrolling and the more-lives button all report back to
        // this fragment.
        mHomeAdapter.setClickCallBack(this);
        mHomeAdapter.setAutoTextViewShowListener(this);
        mHomeAdapter.setOnPayLeftTimeListener(this);
        mHomeAdapter.setMoreLiveListClickListener(this);
        // The empty footer hides itself whenever the no-more state is set; the no-more state set
        // below, together with onLoadMore completing at once, means the list never pages.
        mDragRecyclerView.setFooterView(new View(getActivity()), new CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View loadMoreFooterView) {
            }

            @Override
            public void onLoadMoreComplete(View loadMoreFooterView) {
            }

            @Override
            public void onSetNoMore(View loadMoreFooterView, boolean noMore) {
                loadMoreFooterView.setVisibility(View.GONE);
            }
        });
        //设置无更多数据状态
        mDragRecyclerView.setNoMore(true);
    }

    /**
     * Pending H5 request; goVoiceLiveActivity uses its resource as the entry source and then
     * clears it, so each event tags one launch.
     */
    private H5ParamsEvent mH5ParamsEvent;

    /**
     * Opens the requested room directly when nothing is playing or the same room is playing;
     * otherwise the user must confirm switching first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(H5ParamsEvent h5ParamsEvent) {
        if (h5ParamsEvent == null) {
            return;
        }

        mH5ParamsEvent = h5ParamsEvent;
        if (HomeManager.getInstance().isStopPlayStatus() || HomeManager.getInstance().isSameRoomId(h5ParamsEvent.roomID)) {
            goVoiceLiveActivity(h5ParamsEvent.roomID);
        } else {
            showConfirmDialog(h5ParamsEvent.roomID);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(HomeLiveEventBus homeLiveEntity) {
        if (homeLiveEntity == null) {
            return;
        }
        // Stored before branching so later bar clicks can read the room id back from HomeManager.
        HomeManager.getInstance().setHomeLiveEntity(homeLiveEntity);
        DebugUtils.d(TAG, "eventBus isShow =" + homeLiveEntity.isShow + ",isLivePauseVideo =" + homeLiveEntity.isLivePauseVideo());
        if (homeLiveEntity.isShow) {
            dealShowBottomView(homeLiveEntity);
        } else {
            HomeManager.getInstance().setLiveStop();
            dealHomeBottomViewGone();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplayEvent(ReplayVoiceEvent event) {
        LogUtils.d(TAG, "onReplayEvent ----------");
        if (event == null) return;
        if (event.type == 1001) {
            if (isHomeBottomViewVisible()) {
                ToastUtils.toast(getContext(), getString(R.string.replay_end_tips));
            }
            //重置播放状态
            HomeManager.getInstance().setLiveStop();
            dealHomeBottomViewGone();
        }
    }

    /**
     * 根据直播状态展示个人状态
     * @param homeLiveEventBus 直播状态事件
     */
    private void dealShowBottomView(HomeLiveEventBus homeLiveEventBus) {
        if (homeLiveEventBus.isLivePauseVideo()) {
            if (ivPlayStart != null && isHomeBottomViewVisible()) {
                ivPlayStart.setBackgroundResource(R.drawable.home_play_start_nor);
                tvLineStatus.setText(getResources().getString(R.string.home_live_pause));
                HomeManager.getInstance().setPlayStatus(2);
            }
        } else {
            if (HomeManager.getInstance().isNowPlayingStatus()) {
                return;
            }
            tvLiveTitle.setText(homeLiveEventBus.topic);
            tvTeacher.setText(homeLiveEventBus.desc);
            dealHomeBottomViewVisible();
            HomeManager.getInstance().setPlayStatus(1);
            ivPlayStart.setBackgroundResource(R.drawable.home_play_start_pre);
            tvLineStatus.setText(getResources().getString(R.string.home_live_video));
        }
    }

    @Override
    public void bindListener() {
        // Repeated taps are filtered by ViewsUtil; the play button and the bar use a 500 ms
        // interval, and the close button uses the utility's own default.
        ViewsUtil.preventRepeatedClicks(llClose, this);
        ViewsUtil.preventRepeatedClicks(ivPlayStart, PAY_CLICK_DURING, this);
        ViewsUtil.preventRepeatedClicks(homeBottomView, PAY_CLICK_DURING, this);

        // Keeps mRootHeight current so the bar can be placed at the bottom of the root.
        rlRoot.addOnLayoutChangeListener(mRootView);
        mDragRecyclerView.setOnLoadListener(this);
        // Starts the first pull-to-refresh, which reaches onRefresh through the load listener set
        // just above.
        mDragRecyclerView.refresh();

        // Both registrations are undone in onDestroyView.
        ZAIM.registerNotificationListener(mOnReceiveNotificationListener);
        ZAEvent.register(this);
    }

    /**
     * 记录根布局高度，用于计算底部直播提示窗的位置
     */
    View.OnLayoutChangeListener mRootView = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int height = bottom - top;
            if (height == oldBottom - oldTop) {
                return;
            }
            mRootHeight = height;
        }
    };

    /**
     * Every notification goes to dealReceiveNotification; its UI changes are posted to the main
     * thread there.
     */
    OnReceiveNotificationListener mOnReceiveNotificationListener = new OnReceiveNotificationListener() {
        @Override
        public void onReceiveNotification(IMNotificationEntity imNotificationEntity) {
            dealReceiveNotification(imNotificationEntity);
        }
    };

    private void dealReceiveNotification(IMNotificationEntity imNotificationEntity) {
        if (imNotificationEntity == null) {
            return;
        }
        LogUtils.d("onReceiveNotification 接受者。。。。" + imNotificationEntity.code);
        // The content is parsed as a list of teacher ids and passed to the presenter on the
        // calling thread, without posting to the main thread.
        if (10000 == imNotificationEntity.code) { //更新导师状态
            final List<Long> teacherList = imNotificationEntity.getContentEntity(
                    new TypeToken<ArrayList<Long>>() {
                    }.getType());
            mHomePresenter.setTeacherSort(teacherList);
        } else if (-100082000 == imNotificationEntity.code) {
            final HomeLiveEntity.LivePayBean.AutoTipsEntity tipsEntity = HomeLiveEntity.dealTeacherSolutionMsg(imNotificationEntity);
            if (tipsEntity != null) {
                HandlerUtils.toMainThread(new Runnable() {
                    @Override
                    public void run() {
                        addAutoTipsMsg(tipsEntity.sid, tipsEntity.content);
                    }
                });
            }
        } else if (-100081999 == imNotificationEntity.code) {
            final HomeLiveEntity.LivePayBean.AutoTipsEntity tipsEntity = HomeLiveEntity.dealTeacherSolutionMsg(imNotificationEntity);
            LogUtils.d("onReceiveNotification mOnReceiveNotificationListener 11");
            if (tipsEntity != null) {
                LogUtils.d("onReceiveNotification mOnReceiveNotificationListener 22");
                HandlerUtils.toMainThread(new Runnable() {
                    @Override
                    public void run() {
                        deleteAutoTipsMsg(tipsEntity.sid);
                    }
                });
            }
        } else if (-100081002 == imNotificationEntity.code) {
            //语音直播结束
            final GroupAckContentEntity groupAckContentEntity = JsonUtils.fromJson(imNotificationEntity.content, GroupAckContentEntity.class);
            if (groupAckContentEntity != null && groupAckContentEntity.isMessageLiveEnd()) {
                // 更新状态
                HandlerUtils.toMainThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeManager.getInstance().setLiveStop();
                        if (isHomeBottomViewVisible()) {
                            showToast(ResourceUtil.getString(com.za.consultation.R.string.voice_live_end));
                            handleHiddenBottomView();
                        }
                    }
                });
            }

        }
    }

    @Override
    public void updateAdvertData(AdvertInfoEntity advertInfoEntity) {
        // The advert, teacher and comment callbacks each end the refresh, so the spinner stops at
        // whichever response arrives first; the live-list callback does not.
        if (mDragRecyclerView != null) {
            mDragRecyclerView.refreshComplete();
        }
        buildUpdateAdvertData(advertInfoEntity);
    }

    private void buildUpdateAdvertData(AdvertInfoEntity advertInfoEntity) {
        // The toolbar alpha starts again from 0 below, so the scroll total must restart with it.
        mDistance = 0;//每次更新Banner图重置滑动距离
        // With adverts: banner shown, toolbar transparent and fading with scroll, blank text
        // hidden. With null or no adverts: banner hidden, blank text shown, toolbar fully opaque
        // and no fading.
        if (advertInfoEntity != null && !CommonUtils.isEmpty(advertInfoEntity.getAdverts())) {
            mPagerAdapter.setList(advertInfoEntity.getAdverts());
            if (mBannerRecyclerView != null) {
                mBannerRecyclerView.setBannerVisible(true);
                mBannerRecyclerView.setBannerLoading(View.GONE);
            }

            if (toolBar != null) {
                toolBar.setVisibility(View.VISIBLE);
                toolBar.setAlpha(0.0f);
            }

            if (tvBlank != null) {
                tvBlank.setVisibility(View.GONE);
            }

            if (mDragRecyclerView != null && mDragRecyclerView.getRecyclerView() != null) {
                // Removed before adding so repeated refreshes never register the listener twice.
                mDragRecyclerView.getRecyclerView().removeOnScrollListener(scrollListener);
                mDragRecyclerView.getRecyclerView().addOnScrollListener(scrollListener);
            }
        } else {
            if (mBannerRecyclerView != null) {
                mBannerRecyclerView.setBannerVisible(false);
            }

            if (tvBlank != null) {
                tvBlank.setVisibility(View.VISIBLE);
            }

            if (toolBar != null) {
                toolBar.setVisibility(View.VISIBLE);
                toolBar.setAlpha(1.0f);
            }

            if (mDragRecyclerView != null && mDragRecyclerView.getRecyclerView() != null) {
                mDragRecyclerView.getRecyclerView().removeOnScrollListener(scrollListener);
            }
        }
    }

    @Override
    public void updateTeacherListData(TeacherInfoEntity teacherInfoEntity) {
        if (mDragRecyclerView != null) {
            mDragRecyclerView.refreshComplete();
        }

        // A null or empty result keeps the teachers already in the adapter.
        if (teacherInfoEntity != null && !CommonUtils.isEmpty(teacherInfoEntity.getTeachers())) {
            mHomeAdapter.setTeacherList(teacherInfoEntity.getTeachers());
        }
    }

    @Override
    public void updateCommentData(CommentEntity commentEntity) {
        if (mDragRecyclerView != null) {
            mDragRecyclerView.refreshComplete();
        }

        // A null or empty feedback list keeps the comments already shown.
        if (commentEntity != null && !CommonUtils.isEmpty(commentEntity.getFeedbacks())) {
            mHomeAdapter.setCommentList(commentEntity);
        }
    }

    /**
     * Four independent requests; their results come back through separate callbacks in any order.
     */
    @Override
    public void onRefresh() {
        requestAdvertInfo();
        requestTeacherList();
        requestLiveList();
        requestCommentList();
    }

    private void requestAdvertInfo() {
        mAdvertPresenter.requestAdvertInfo(ADVERT_TYPE_MAIN);
    }

    private void requestTeacherList() {
        mHomePresenter.requestTeacherInfoList();
    }

    private void requestLiveList() {
        mHomePresenter.requestLiveListInfo();
    }

    private void requestCommentList() {
        // Comments are requested with teacher id 0.
        mCommentPresenter.requestCommentList(DEFAULT_TEACHER_ID);
    }

    @Override
    public void onLoadMore() {
        if (mDragRecyclerView != null) {
            mDragRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onItemClick(int position, BaseEntity entityItem) {
        if (entityItem != null) {
            if (entityItem instanceof TeacherInfoEntity.TeacherInfo) {
                dealTeacherClick((TeacherInfoEntity.TeacherInfo) entityItem);
            } else if (entityItem instanceof HomeLiveEntity.LivePayBean) {
                dealLiveClick((HomeLiveEntity.LivePayBean) entityItem);
            }
        }
    }

    private void dealTeacherClick(TeacherInfoEntity.TeacherInfo teacherInfo) {
        ActivitySwitching.startTeacherDetailsActivity(getActivity(), teacherInfo);
        HomeManager.getInstance().reportAppHomePageAdvisorCard();
    }

    private void dealLiveClick(HomeLiveEntity.LivePayBean livePayBean) {
        if (livePayBean == null) {
            return;
        }

        final long roomId = livePayBean.roomId;
        // Same rule as for H5 events: go straight in when idle or already in this room; otherwise
        // ask first.
        if (HomeManager.getInstance().isStopPlayStatus() || HomeManager.getInstance().isSameRoomId(roomId)) {
            goVoiceLiveActivity(roomId);
        } else {
            showConfirmDialog(roomId);
        }
    }

    /**
     * The left button stops the current live, hides the bar and opens the new room; the right
     * button only closes the dialog.
     */
    private void showConfirmDialog(final long roomId) {
        CommonDialog commonDialog = new CommonDialog.Builder(getActivity())
                .setMessage(getString(R.string.live_tips))
                .setLeftButtonListener(new CommonDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull CommonDialog confirmDialog, int which) {
                        confirmDialog.dismiss();
                        HomeManager.getInstance().setLiveStop();
                        dealHomeBottomViewGone();
                        goVoiceLiveActivity(roomId);
                    }
                })
                .setRightButton(new CommonDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull CommonDialog dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        commonDialog.show();
        // GrowingIO 展示统计
        boolean tracked = false;
        // Each check asks the analytics agent whether the dialog's show call matches a given
        // platform class; the tracked flag lets at most one matching show hook run.
        if (VdsAgent.isRightClass("com/talreren/base/widget/dialog/CommonDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) (Object) commonDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/talreren/base/widget/dialog/CommonDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) commonDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/talreren/base/widget/dialog/CommonDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) commonDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/talreren/base/widget/dialog/CommonDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) commonDialog);
        }
    }

    /**
     * Uses the pending H5 event's resource as the entry source, or "app_homepage" when there is
     * none.
     */
    private void goVoiceLiveActivity(long roomId) {
        HomeManager.getInstance().reportReplayIndexEnter();
        if (mH5ParamsEvent != null) {
            ActivitySwitching.startVoiceLiveActivity(roomId, mH5ParamsEvent.resource);
            mH5ParamsEvent = null;
        } else {
            ActivitySwitching.startVoiceLiveActivity(roomId, "app_homepage");
        }
    }

    @Override
    public void onItemConsultClick(int position, TeacherInfoEntity.TeacherInfo teacherInfo) {
        if (teacherInfo != null) {
            HomeManager.getInstance().reportHomePageAdvisorBtn();
            ActivitySwitching.startP2PChatSessionActivity(teacherInfo);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registrations made in bindListener.
        ZAIM.unregisterNotificationListener(mOnReceiveNotificationListener);
        ZAEvent.unregister(this);
    }

    @Override
    public void onSkip() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is told the page is visible here and invisible only in onStop.
        mHomePresenter.setHomePageVisiable(true);
        // The countdown restarts only when the adapter has countdown rows. The tip loop restarts
        // only when tips exist, and any pending post is removed first so two loops never run.
        if (mHomeAdapter != null && !CommonUtils.isEmpty(mHomeAdapter.getPayLeftTimeViewPositionList())) {
            HandlerUtils.toMainThread(refreshPayLeftRunnable, LEFT_TIME_DELAY);
        }
        if (mHomeAdapter != null && !CommonUtils.isEmpty(mAutoViewTips)) {
            removeAutoViewTips();
            HandlerUtils.toMainThread(autoViewTipsRunnable, AUTO_TIME_DELAY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both self-rescheduling loops while paused; onResume restarts them.
        HandlerUtils.getMainThreadHandler().removeCallbacks(refreshPayLeftRunnable);
        HandlerUtils.getMainThreadHandler().removeCallbacks(autoViewTipsRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        mHomePresenter.setHomePageVisiable(false);
    }

    /**
     * 判断对用户是否可见
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//可见状态下上报：进入首页
            // Reports a home-page entry each time the fragment becomes visible to the user.
            ExpReporter.create().setExpParams2("app_homepage_enter").report();
        }
    }

    @Override
    public void updateTeacherList(List<TeacherInfoEntity.TeacherInfo> list) {
        // Replaces the adapter's teacher list with the given list.
        mHomeAdapter.setTeacherList(list);
    }

    @Override
    public void updateLiveListInfo(HomeLiveEntity mHomeLiveEntity) {
        // Advances the adapter's counter, the same one autoViewTipsRunnable uses to pick the next
        // tip.
        mHomeAdapter.addNumber();
        this.mHomeLiveEntity = mHomeLiveEntity;
        mHomeAdapter.setHomeLiveInfo(mHomeLiveEntity, new VoiceLiveMoreEntity());
    }

    @Override
    public void needRefreshPayLeftTime(boolean needChange) {
        if (!needChange) {
            HandlerUtils.getMainThreadHandler().removeCallbacks(refreshPayLeftRunnable);
            HandlerUtils.toMainThread(refreshPayLeftRunnable, LEFT_TIME_DELAY);//不需要滚动的时候启动runnable
        } else {
            HandlerUtils.getMainThreadHandler().removeCallbacks(refreshPayLeftRunnable);//停止滚动的时候移除runnable
        }
    }

    /**
     * Refreshes the countdown rows and schedules itself again 1 s later while the adapter exists;
     * onPause or needRefreshPayLeftTime(true) stops it.
     */
    Runnable refreshPayLeftRunnable = new Runnable() {
        @Override
        public void run() {
            if (mHomeAdapter != null) {
                mHomeAdapter.refreshPayLeftTime();
                HandlerUtils.toMainThread(refreshPayLeftRunnable, LEFT_TIME_DELAY);
            }
        }
    };

    /**
     * Each tick scrolls the view to its next line, bumps the counter and picks a tip by counter
     * modulo tip count, then reschedules in 2.5 s. Example: counter 7 with 3 tips gives index 1. A
     * null view or empty tips ends the loop. The reschedule sits inside the try, so an
     * IndexOutOfBoundsException also ends it.
     */
    Runnable autoViewTipsRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAutoVerticalScrollView != null) {
                mAutoVerticalScrollView.next();
                mHomeAdapter.addNumber();
                if (!CommonUtils.isEmpty(mAutoViewTips)) {
                    try {
                        int num = mHomeAdapter.getNumber();
                        int position = num % mAutoViewTips.size();
                        if (mAutoViewTips.get(position) != null) {
                            mAutoVerticalScrollView.setText(mAutoViewTips.get(position).content);
                        }
                        HandlerUtils.toMainThread(autoViewTipsRunnable, AUTO_TIME_DELAY);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    HandlerUtils.getMainThreadHandler().removeCallbacks(autoViewTipsRunnable);
                }
            } else {
                HandlerUtils.getMainThreadHandler().removeCallbacks(autoViewTipsRunnable);
            }
        }
    };

    /**
     * The loop has no break, so if several tips share the sid the last one is removed. Removing
     * the last tip removes the live's paying row; otherwise the rotation restarts.
     */
    private void deleteAutoTipsMsg(long sid) {
        if (CommonUtils.isEmpty(mAutoViewTips)) {
            return;
        }

        HomeLiveEntity.LivePayBean.AutoTipsEntity dealEntity = null;
        for (HomeLiveEntity.LivePayBean.AutoTipsEntity messageEntity : mAutoViewTips) {
            if (messageEntity.sid == sid) {
                dealEntity = messageEntity;
            }
        }

        if (dealEntity != null) {
            mAutoViewTips.remove(dealEntity);
            if (CommonUtils.isEmpty(mAutoViewTips)) {
                if (mHomeLiveEntity != null && mHomeLiveEntity.live != null) {
                    mHomeAdapter.removeLivePaying(mHomeLiveEntity.live);
                }
            } else {
                startAutoText();
            }
        }
    }

    /**
     * HomeManager builds the updated list from the current tips and entity; only a non-empty
     * result replaces mAutoViewTips and restarts the rotation.
     */
    private void addAutoTipsMsg(long sid, String content) {
        ArrayList<HomeLiveEntity.LivePayBean.AutoTipsEntity> autoTipsEntity = HomeManager.getInstance().addAutoTipsMsg(mHomeAdapter,
                mAutoViewTips, mHomeLiveEntity, sid, content);
        if (!CommonUtils.isEmpty(autoTipsEntity)) {
            this.mAutoViewTips = autoTipsEntity;
            startAutoText();
        }
    }


    @Override
    public void showAutoTextView(ArrayList<HomeLiveEntity.LivePayBean.AutoTipsEntity> mAutoViewTips, AutoVerticalScrollView mAutoVerticalScrollView, LinearLayout linearLayout) {
        this.mAutoVerticalScrollView = mAutoVerticalScrollView;
        this.mAutoViewTips = mAutoViewTips;

        removeAutoViewTips();
        if (isStopAutoViewTips()) {
            return;
        }
        HandlerUtils.toMainThread(autoViewTipsRunnable, 0L);
    }

    private boolean isStopAutoViewTips() {
        if (CommonUtils.isEmpty(mAutoViewTips)) {
            return true;
        }
        return false;
    }

    /**
     * Restarts the rotation so its first tick comes 2.5 s from now, removing any earlier pending
     * tick.
     */
    private void startAutoText() {
        removeAutoViewTips();
        if (isStopAutoViewTips()) {
            return;
        }
        HandlerUtils.toMainThread(autoViewTipsRunnable, AUTO_TIME_DELAY);
    }

    private void removeAutoViewTips() {
        HandlerUtils.getMainThreadHandler().removeCallbacks(autoViewTipsRunnable);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is reported to the analytics agent before it is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.home_bottom_view:
                UserDataReportUtils.reportWindowPlayer();
                // The bar opens the live only after a HomeLiveEventBus has been stored.
                if (HomeManager.getInstance().getHomeLiveEventBus() != null) {
                    goVoiceLiveActivity(HomeManager.getInstance().getHomeLiveRoomId());
                }
                break;
            case R.id.iv_play_start:
                UserDataReportUtils.reportWindowPlayerbutton();
                // Toggles between pause and resume based on HomeManager's state; dealPlayStatus
                // then reads the state again to choose the icon.
                if (HomeManager.getInstance().isNowPlayingStatus()) {
                    tvLineStatus.setText(getResources().getString(R.string.home_live_pause));
                    HomeManager.getInstance().pauseVoice();
                } else {
                    tvLineStatus.setText(getResources().getString(R.string.home_live_video));
                    HomeManager.getInstance().resumeVoice();
                }
                dealPlayStatus();
                break;
            case R.id.ll_close:
                handleHiddenBottomView();
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏直播播放窗口并停止直播
     */
    private void handleHiddenBottomView() {
        HomeManager.getInstance().setPlayStatus(3);
        dealHomeBottomViewGone();
        HomeManager.getInstance().setLiveStop();
    }

    /**
     * 根据直播状态处理当前播放状态
     */
    private void dealPlayStatus() {
        // When the state is neither playing nor paused, the icon is left as it was.
        if (HomeManager.getInstance().isNowPlayingStatus()) {
            ivPlayStart.setBackgroundResource(R.drawable.home_play_start_pre);
        } else if (HomeManager.getInstance().isPausePlayStatus()) {
            ivPlayStart.setBackgroundResource(R.drawable.home_play_start_nor);
        }
    }

    private void dealHomeBottomViewGone() {
        // Removes the adapter footer, then shrinks the bar from full height to 0; the view is set
        // to GONE only when this animation ends without being cancelled.
        if (mBottomViewHeight > 0) {
            if (mHomeAdapter != null) {
                mHomeAdapter.removeFooter();
            }
            startBottomAnimator(mBottomViewHeight, 0, true);
        }
    }

    private void dealHomeBottomViewVisible() {
        // Adds the adapter footer and grows the bar from 0. The view is made visible and set to
        // full height right after the animation starts, and later animation frames then overwrite
        // that height.
        if (mBottomViewHeight > 0) {
            if (mHomeAdapter != null) {
                mHomeAdapter.addFooter();
            }

            startBottomAnimator(0, mBottomViewHeight, false);
            if (homeBottomView != null) {
                homeBottomView.setVisibility(View.VISIBLE);
                setBottomDisplayHeight(mBottomViewHeight);
            }
        }
    }

    /**
     * The only bar animator; a new one replaces it on each show or hide.
     */
    private ValueAnimator mBottomAnimator;

    /**
     * 底部直播播放窗开始动画
     * @param fromHeight 起始高度
     * @param toHeight 目标高度
     * @param hide 动画结束后是否隐藏
     */
    public void startBottomAnimator(int fromHeight, int toHeight, final boolean hide) {
        // Cancels a running slide so two animations never fight. The cancelled animator's own flag
        // skips its end action, so an interrupted hide cannot set the bar to GONE after a show has
        // begun.
        if (mBottomAnimator != null && mBottomAnimator.isRunning()) {
            mBottomAnimator.cancel();
        }

        mBottomAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
        mBottomAnimator.addListener(new AbstractValueAnimatorListener() {
            // One flag per animator, set by the cancel callback, which runs before the end
            // callback.
            private boolean isCanceled = false;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isCanceled) {
                    endAnimation(hide);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isCanceled = true;
            }
        });
        mBottomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Each frame sets both the bar's height and its top margin to the animated value.
                setBottomDisplayHeight(value);
            }
        });
        mBottomAnimator.setInterpolator(new LinearInterpolator());
        mBottomAnimator.setDuration(BOTTOM_ANIMATION_DURING);
        mBottomAnimator.start();
    }

    /**
     * View 动画，结束之后
     * @param hideAnim 是否隐藏
     */
    private void endAnimation(boolean hideAnim) {
        if (hideAnim) {
            if (homeBottomView != null) {
                homeBottomView.setVisibility(View.GONE);
            }
        } else {
            if (homeBottomView != null) {
                homeBottomView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置底部直播播放窗view的高度
     * @param displayHeight 显示高度
     */
    private void setBottomDisplayHeight(int displayHeight) {
        if (homeBottomView == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) homeBottomView.getLayoutParams();
        // Keeps the bar's bottom edge on the root's bottom edge. Example: root 1800 px and display
        // height 100 give a top margin of 1700; display height 0 puts the margin at 1800.
        params.topMargin = mRootHeight - displayHeight;
        params.height = displayHeight;
        homeBottomView.requestLayout();
    }

    @Override
    public void onClickMoreLiveList() {
        UserDataReportUtils.reportHomePageZhiboMore();
        HomeManager.getInstance().onClickMoreLiveList();
    }
}
