/*
 * Hosts four home tab fragments under a bottom tab bar and passes launch, push, advert and IM data
 * on to other screens. initFragments builds the fragment list and registers the message presenter,
 * the IM listener and the event bus. showHomePage adds the fragments, selects the starting tab and
 * then runs handleRouter, handleInitialPage and handleSplashAdvert, and onNewIntent repeats those
 * three for each new intent. routerEntity, splashAdvertInfo and the shared GlobalData value are
 * each cleared once handled, and selectedTabIndex links the tab bar to the fragments list. Page 15
 * loads verification settings, asks for camera and storage permission, then opens the liveness
 * screen with request code 257.
 */
package com.za.consultation.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.sensetime.liveness.motion.MotionLivenessActivity;
import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.advisory.ConsultListFragment;
import com.za.consultation.base.BaseHomeFragment;
import com.za.consultation.base.BaseHomeFragmentActivity;
import com.za.consultation.base.PermissionDialogs;
import com.za.consultation.event.LoginSuccessEvent;
import com.za.consultation.event.PlayerState;
import com.za.consultation.event.QuestionTypeEvent;
import com.za.consultation.event.RouteTarget;
import com.za.consultation.fm.VodViewCache;
import com.za.consultation.framework.manager.ConfigManager;
import com.za.consultation.framework.advert.model.AdvertResponse;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.framework.html.PreLoadWebView;
import com.za.consultation.framework.push.AppForegroundHelper;
import com.za.consultation.framework.upgrade.UpgradePresenter;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.home.EmotionCourseFragment;
import com.za.consultation.home.MediaPlaybackManager;
import com.za.consultation.interlocution.fragment.InterlocutionFragment;
import com.za.consultation.live.P2pVideoReceiveDialog;
import com.za.consultation.live.entity.P2PMessage;
import com.za.consultation.live.entity.VideoHangUp;
import com.za.consultation.live.entity.VideoJoinChannelEvent;
import com.za.consultation.live.video.P2PVideoAnchorActivity;
import com.za.consultation.live.widget.PlaceholderMessage;
import com.za.consultation.live.widget.RoomMessage;
import com.za.consultation.main.verify.ZMVerifyInfo;
import com.za.consultation.main.viewmodel.MainViewModel;
import com.za.consultation.message.session.MessageDispatcher;
import com.za.consultation.message.session.MessagePresenter;
import com.za.consultation.mine.model.FaceVerifyConfig;
import com.za.consultation.supremepackage.HomeCourseFragment;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.LogUtils;
import com.za.consultation.utils.NotificationUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.utils.ValidationUtils;
import com.za.consultation.widget.BottomTabLayout;
import com.talreren.UserManager;
import com.talreren.bean.PageRequest;
import com.talreren.android.im.business.ImConfig;
import com.talreren.android.im.business.entity.ContentMessage;
import com.talreren.android.im.business.listener.NotificationListener;
import com.talreren.base.ActivityStackManager;
import com.talreren.base.Resource;
import com.talreren.base.util.thread.MainHandler;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.PreferenceUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.widget.floatingview.FloatingViewManager;
import com.talreren.module.ModuleType;
import com.talreren.device.UserPrefs;
import com.talreren.event.HomeTabEvent;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.bus.EventMessage;
import com.talreren.framework.rx.DataLoader;
import com.talreren.framework.rx.Requests;
import com.talreren.framework.rx.ResultCallback;
import com.talreren.framework.manager.GlobalData;
import com.talreren.framework.manager.ManagerRegistry;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.im.utils.JsonUtils;
import com.talreren.log.Logger;
import com.talreren.permission.lib.ZAPermission;
import com.talreren.push.ZAPush;
import com.talreren.router.RouteRequest;
import com.talreren.router.Router;
import com.talreren.statistics.StatisticsManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseHomeFragmentActivity implements View.OnClickListener, BottomTabLayout.OnCheckedChangeListener, NotificationListener {

    /**
     * Set by Router.inject from the "router_entity" extra or by a push event. handleRouter
     * handles it once and then resets it to null.
     */
    RouteRequest routerEntity;

    /**
     * JSON of a PageRequest, parsed by handleInitialPage; a non-empty GlobalData value replaces it
     * there.
     */
    String dataFromUrl;

    /**
     * Advert chosen on the splash screen; handleSplashAdvert routes it once and then sets it to
     * null.
     */
    AdvertResponse.Advert splashAdvertInfo;

    private BottomTabLayout bottomTabLayout;
    private FrameLayout preloadLayout;

    /**
     * Handed to MessageDispatcher in initFragments, registered in showHomePage and unregistered in
     * onDestroy.
     */
    private MessagePresenter messageListener;
    /**
     * Started in showHomePage and stopped in onDestroy.
     */
    private UpgradePresenter homeTabHelper;
    private InterlocutionFragment interlocutionFragment;
    private HomeCourseFragment homeCourseFragment;
    private EmotionCourseFragment emotionCourseFragment;
    private ConsultListFragment consultListFragment;
    private MainViewModel mainViewModel;
    /**
     * Tab fragments indexed by selectedTabIndex, so the order they are added in initFragments has
     * to match the ModuleType ordinals used as indexes.
     */
    private ArrayList<BaseHomeFragment> fragments = new ArrayList<>();

    /**
     * Fallback when a saved state has no PRV_SEL_INDEX entry.
     */
    private int defaultTabIndex = ModuleType.HOME_COURSE.ordinal();
    private int selectedTabIndex = ModuleType.HOME_COURSE.ordinal();
    /**
     * View id of the last tab handled by onTabCheckedChanged; it is -1 until the first call, so
     * the first real tab id always differs from it and shows a fragment.
     */
    private int lastCheckedId = -1;
    private long lastBackPressTime = 0; // 记录上次按返回键的时间
    /**
     * Id from the page 15 request, kept until the liveness screen returns and cleared by
     * onLivenessResult; empty means no result is expected.
     */
    private String pendingSource = "";

    /**
     * Stays true until showHomePage finishes. While it is true, handleRouter does not schedule
     * the notification reminder.
     */
    private boolean isInitializing = true;
    /**
     * Y positions of the last ACTION_DOWN and ACTION_UP, compared in dispatchTouchEvent.
     */
    float touchDownY = 0, touchUpY = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getContainerId() {
        return R.id.layout_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before super.onCreate, so the restored tab is already set when the base class
            // runs, and showHomePage uses it as the starting tab.
            selectedTabIndex = savedInstanceState.getInt("PRV_SEL_INDEX", defaultTabIndex);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        Logger.info("Router onNewIntent()");
        // Replaces the stored intent so that getIntent in handleShowTabIntent reads the new extras
        // instead of the launch ones.
        setIntent(intent);
        Router.inject(this); // 解析数据，拆箱
        // Runs the same handlers as showHomePage, so a tab, route, page or advert carried by the
        // new intent is acted on while the activity is already open.
        handleShowTabIntent();
        handleRouter(null);
        handleInitialPage();
        handleSplashAdvert();
    }

    private void handleShowTabIntent() {
        // -1 is the "absent" value for both extras; a missing sub tab is passed on as -1 inside
        // the QuestionTypeEvent.
        int tabIndex = getIntent().getIntExtra("show_tab_position", -1);
        long subTab = getIntent().getLongExtra("show_sub_tab_position", -1L);
        if (tabIndex != -1) {
            if (tabIndex == ModuleType.INTER_LOCUTION.ordinal()) {
                boolean isShowPublishDialog = getIntent().getBooleanExtra("is_show_publish_dialog", false);
                // Posted before selectTab runs.
                EventBusUtils.post(new QuestionTypeEvent(subTab, isShowPublishDialog));
            }
            selectTab(tabIndex);
        }
    }

    private void refreshMessages() {
        // Takes the presenter from the dispatcher instead of the field; onDestroy sets the
        // dispatcher's presenter to null, so this call does nothing after teardown.
        MessagePresenter messagePresenter = MessageDispatcher.getInstance().getPresenter();
        if (messagePresenter != null) {
            messagePresenter.requestUnreadCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        if (event == null) {
            return;
        }
        // Reloads the unread count for the user who just logged in.
        refreshMessages();
    }

    @Override
    public void initFragments() {
        // Binds push and IM and starts the statistics scheduler inside a DataLoader; no result
        // callback is given.
        Requests.create(this)
                .load(new DataLoader<Object>() {
                    @Override
                    public Object load() {
                        bindPushAndIm();
                        StatisticsManager.getInstance().startScheduler();
                        return null;
                    }
                })
                .subscribe(null);
        Router.inject(this);    // 注入服务
        messageListener = new MessagePresenter(this);
        MessageDispatcher.getInstance().setPresenter(messageListener);
        ImConfig.registerListener(this);
        // Each fragment is created only when missing, so a repeat call reuses the same instances,
        // and fragments.clear keeps the list from holding them twice.
        if (homeCourseFragment == null) {
            homeCourseFragment = new HomeCourseFragment();
        }
        if (emotionCourseFragment == null) {
            emotionCourseFragment = new EmotionCourseFragment();
        }
        if (interlocutionFragment == null) {
            interlocutionFragment = new InterlocutionFragment();
        }
        if (consultListFragment == null) {
            consultListFragment = new ConsultListFragment();
        }
        fragments.clear();
        fragments.add(homeCourseFragment);              //首页-推荐课
        fragments.add(emotionCourseFragment);
        fragments.add(interlocutionFragment);           //首页-问答广场
        fragments.add(consultListFragment);
        homeTabHelper = new UpgradePresenter(this);
        // Registered last; onDestroy unregisters it.
        EventBusUtils.register(this);
    }

    @Override
    public void onInitComplete() {
        super.onInitComplete();
        // Applies the status bar style once setup completes; onTabCheckedChanged applies it again
        // on each tab change.
        initImmersionBar();
    }

    @Override
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.transparent)
                .statusBarDarkFont(true, 0.2F)
                .fitsSystemWindows(true) //使用该属性,必须指定状态栏颜色
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        bottomTabLayout = (BottomTabLayout) findView(R.id.bottom_tab);
        preloadLayout = (FrameLayout) findView(R.id.fl_preload_h5);
        Logger.info("test vpn");
    }

    @Override
    public void showHomePage() {
        // All four fragments are added up front, and onTabCheckedChanged then only hides and shows
        // them.
        for (BaseHomeFragment fragment : fragments) {
            addFragment(fragment, false, false, false);
        }
        if (ConfigManager.getInstance().isPreLoadWebView()) {
            // Emptying the layout first detaches the shared web view if it sat here, so the parent
            // check passes and the view is attached and loaded again; if it sits in another
            // parent, nothing is added.
            preloadLayout.removeAllViews();
            if (PreLoadWebView.getInstance().getParent() == null) {
                preloadLayout.addView(PreLoadWebView.getInstance());
                PreLoadWebView.getInstance().loadPage(ConfigLoader.getUrl(UrlKeys.UrlKeyType.WEBVIEW_STATIC_PRELOAD));
            }
        }
        // Selects the restored or default tab on the bar.
        bottomTabLayout.setCurrentTab(selectedTabIndex);
        // Pairs with the unregister call in onDestroy.
        messageListener.register();
        homeTabHelper.onStart();
        handleRouter(null);
        handleInitialPage();
        handleSplashAdvert();
        // Cleared last, so the handleRouter call above does not schedule the notification
        // reminder on first show.
        isInitializing = false;
    }

    @Override
    public void initViewModel() {
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        bottomTabLayout.setOnCheckedChangeListener(MainActivity.this);
        preloadSplashAdvert();
    }

    private void preloadSplashAdvert() {
        //判断开屏是否显示
        boolean isSplashAdvertValid = isSplashAdvertValid();
        if (isSplashAdvertValid) {
            String splashUrl = PreferenceUtils.getString(getContext(), "splash_url_record", "");
            if (!TextUtils.isEmpty(splashUrl)) {
                ImageDisplayUtils.downloadImage(splashUrl, this);
            }
        }
    }

    public boolean isSplashAdvertValid() {
        // A missing record reads as 0, so the advert counts as valid only after an end time later
        // than now has been stored.
        long endTime = PreferenceUtils.getLong(ZAApplication.getAppContext(), "splash_end_time_record", 0L);
        Logger.info("updateAdvertData   time MainActivity = " + endTime);
        return endTime > System.currentTimeMillis();
    }

    @Override
    public void onTabCheckedChanged(int checkedId, int position) {
        // Nothing to show before initFragments fills the list.
        if (AppUtils.isCollectionEmpty(fragments)) {
            return;
        }
        initImmersionBar();
        // The previous fragment is hidden only when a different tab id arrives; checking the same
        // tab again leaves it visible.
        if (selectedTabIndex != -1 && lastCheckedId != checkedId) {
            hideFragment(fragments.get(selectedTabIndex));
            fragments.get(selectedTabIndex).setUserVisibleHint(false);
        }
        // Unchecks the old tab on the bar before selectedTabIndex moves.
        setTabSelected(selectedTabIndex, false);
        switch (checkedId) {
            case R.id.tab_home_course_ll: {
                selectedTabIndex = ModuleType.HOME_COURSE.ordinal();
                // The label string resource depends on whether UserPrefs holds a user token.
                StatisticsReporter.reportHomepageEnter(ResourceUtils.getString(TextUtils.isEmpty(UserPrefs.getUserToken()) ? R.string.unvisitor : R.string.visitor));
                break;
            }
            case R.id.tab_emotion_course_ll: {
                selectedTabIndex = ModuleType.EMOTION_COURSE.ordinal();
                StatisticsReporter.reportCourseButton();
                if (emotionCourseFragment != null) {
                    emotionCourseFragment.onPosterClick();
                }
                break;
            }
            case R.id.tab_inter_locution_ll: {
                selectedTabIndex = ModuleType.INTER_LOCUTION.ordinal();
                if (interlocutionFragment != null) {
                    interlocutionFragment.bindEditViewDelayed();
                }
                StatisticsReporter.reportTabWenda();
                break;
            }
            case R.id.tab_consult_ll: {
                selectedTabIndex = ModuleType.CONSULT.ordinal();
                break;
            }
            // An unknown id leaves selectedTabIndex unchanged, so the fragment hidden above is
            // shown again below.
            default:
                break;
        }
        // Example: on HOME_COURSE with lastCheckedId -1, a tap on tab_consult_ll hides the home
        // course fragment and clears its visible hint, unchecks its tab, moves selectedTabIndex to
        // the CONSULT ordinal, then shows that fragment with a visible hint and stores
        // tab_consult_ll in lastCheckedId.
        if (selectedTabIndex != -1 && lastCheckedId != checkedId) {
            showFragment(fragments.get(selectedTabIndex));
            fragments.get(selectedTabIndex).setUserVisibleHint(true);
        }
        lastCheckedId = checkedId;
    }

    /**
     * 设置tab选中
     */
    private void setTabSelected(int index, boolean isSelected) {
        // Does nothing while the bar has not been found yet.
        if (bottomTabLayout == null) {
            return;
        }

        // An index that matches none of the four modules leaves the bar unchanged.
        if (index == ModuleType.HOME_COURSE.ordinal()) {
            bottomTabLayout.setTabChecked(ModuleType.HOME_COURSE, isSelected);
        } else if (index == ModuleType.INTER_LOCUTION.ordinal()) {
            bottomTabLayout.setTabChecked(ModuleType.INTER_LOCUTION, isSelected);
        } else if (index == ModuleType.CONSULT.ordinal()) {
            bottomTabLayout.setTabChecked(ModuleType.CONSULT, isSelected);
        } else if (index == ModuleType.EMOTION_COURSE.ordinal()) {
            bottomTabLayout.setTabChecked(ModuleType.EMOTION_COURSE, isSelected);
        }
    }

    private void selectTab(int position) {
        // Needs bottomTabLayout to have been set by initViews.
        bottomTabLayout.setCurrentTab(position);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate to restore the tab.
        outState.putInt("PRV_SEL_INDEX", selectedTabIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press counts; repeats from a held key fall through
        // to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // Example: a press at time t shows the toast and stores t, another press at t+1500 ms
            // exits, and one at t+2500 ms shows the toast again; lastBackPressTime starts at 0, so
            // the first press always shows the toast.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showToast(getString(R.string.double_click_exit));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // 完全退出应用
                ActivityStackManager.getInstance().finishAllActivities();
                ZAApplication.exitApp();
            }
            // Back is consumed in both branches, so it never just finishes this activity alone.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each step undoes a registration made in initFragments or showHomePage; setting the
        // dispatcher's presenter to null stops refreshMessages from using this one.
        messageListener.unregister();
        homeTabHelper.onStop();
        if (preloadLayout != null) {
            preloadLayout.removeAllViews();
        }
        StatisticsManager.getInstance().stopScheduler();
        EventBusUtils.unregister(this);
        MessageDispatcher.getInstance().setPresenter(null);
        ImConfig.unregisterListener(this);
    }

    private void bindPushAndIm() {
        long userId = UserManager.getInstance().getUserId();
        // A non-positive id means no logged-in user, and push and IM are then left unbound.
        if (userId <= 0) {
            LogUtils.logWarning("MainActivity", "登录IM和推送失败，用户Id异常：" + userId);
            return;
        }
        // The push alias is the id string from UserPrefs, while IM login uses the UserManager id
        // checked above.
        ZAPush.getPush().bindAlias(this, String.valueOf(UserPrefs.getUserId()));
        ImConfig.login(userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePushClickEvent(RouteTarget routeTarget) {
        Logger.info("MainActivity", "handlePushClickEvent -------------------------------");
        if (routeTarget == null || routeTarget.route == null) {
            return;
        }
        // Stored in the field because handleRouter routes routerEntity, not its argument.
        routerEntity = routeTarget.route;
        // The push path becomes the source passed to the login guard and the page router.
        handleRouter(routeTarget.path);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTabRedEvent(PlayerState playerState) {
        if (playerState == null) {
            return;
        }
        if (bottomTabLayout != null) {
            // Shows playback state as a red dot on the bar.
            bottomTabLayout.updateRedDot(playerState.playing, playerState.player);
        }
    }

    private void handleRouter(String source) {
        Logger.info("Router handleRouter() 1");
        if (routerEntity != null) {
            Logger.info("handleRouter source =" + source + ",directType =" + routerEntity.directType);
            // Route types 27, 28, 29 and 49 only switch tab and bring the app to the front; type 1
            // waits for login; every other type is routed at once.
            switch (routerEntity.directType) {
                case 27: {
                    selectTab(ModuleType.INTER_LOCUTION.ordinal());
                    AppForegroundHelper.bringAppToFront();
                    break;
                }
                case 28: {
                    selectTab(ModuleType.EMOTION_COURSE.ordinal());
                    AppForegroundHelper.bringAppToFront();
                    break;
                }
                case 29: {
                    selectTab(ModuleType.CONSULT.ordinal());
                    AppForegroundHelper.bringAppToFront();
                    break;
                }
                case 49: {
                    selectTab(ModuleType.HOME_COURSE.ordinal());
                    AppForegroundHelper.bringAppToFront();
                    break;
                }
                case 1:
                    // 需要登录后再跳转
                    final RouteRequest pushRoute = routerEntity;
                    // The action runs once LoginGuard lets the chain continue; an empty source is
                    // reported as app_push.
                    ActionChain.DEFAULT.getChain()
                            .addAction(() -> this.routePushRoute(pushRoute, source))
                            .addPrecondition(new LoginGuard(this, TextUtils.isEmpty(source) ? "app_push" : source))
                            .runNext();
                    break;
                default:
                    Logger.info("Router handleRouter() 2");
                    Router.routePageMessage(routerEntity, TextUtils.isEmpty(source) ? "app_push" : source);
                    break;
            }
            Logger.info("Router handleRouter() 3");
            // Cleared so that a later onNewIntent or showHomePage does not route the same request
            // again.
            routerEntity = null;
        }
        // Every call after the first show, even one with no route, queues a notification check
        // 2000 ms later.
        if (!isInitializing) {
            MainHandler.postDelayed(this::runDelayedTask, 2000);
        }
    }

    private void routePushRoute(RouteRequest pushRoute, String source) {
        Router.routePageMessage(pushRoute, TextUtils.isEmpty(source) ? "app_push" : source);
    }

    private void runDelayedTask() {
        //检测是否要提醒开启通知栏推送
        NotificationUtils.remindNotificationIfNeeded(this);
    }

    /**
     * 来自开屏的跳转
     */
    private void handleSplashAdvert() {
        if(splashAdvertInfo != null){
            // Routes with the fixed source shouyebanner and clears the field, so the advert opens
            // only once.
            Router.routeAdvert(splashAdvertInfo, "shouyebanner");
            splashAdvertInfo = null;
            Logger.info("Router handleFromSplash()");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Example: a down at y 300 and an up at y 230 differ by 70, which is over 50, so on the
        // INTER_LOCUTION tab the fragment's onPosterClick runs; a 40 px move does nothing.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchUpY = ev.getY();
            if (touchDownY - touchUpY > 50 || touchUpY - touchDownY > 50){
                if (selectedTabIndex == ModuleType.INTER_LOCUTION.ordinal()){
                    interlocutionFragment.onPosterClick();
                }
            }
        }
        // The event is always passed on, so the swipe check never blocks normal touch handling.
        return super.dispatchTouchEvent(ev);
    }

    private void handleInitialPage() {
        // A non-empty shared value overrides the injected dataFromUrl and is cleared so it is
        // handled once; dataFromUrl itself keeps its value afterwards.
        GlobalData globalData = (GlobalData) ManagerRegistry.getManager(0);
        if (!TextUtils.isEmpty(globalData.value)) {
            dataFromUrl = globalData.value;
            globalData.clear();
        }
        PageRequest pageRequest = JsonUtils.fromJson(dataFromUrl, PageRequest.class);
        // No parsable request means no page action.
        if (pageRequest == null) {
            return;
        }

        // Page codes 27, 28, 29 and 49 select the same tabs as the matching route types in
        // handleRouter. Page 1 requires login, page 15 starts liveness verification, and any
        // other page opens through Router.routePage.
        switch (pageRequest.page) {
            case 1: {
                //用户跳转页
                ActionChain.DEFAULT.getChain()
                        .addAction(() -> routeToBrowser(pageRequest))
                        .addPrecondition(new LoginGuard(this, "browser"))
                        .runNext();
                break;
            }
            case 15: {
                //查询活体认证接口，并发起认证
                observeZMVerify(pageRequest);
                break;
            }
            case 49:
                //推荐课
                selectTab(ModuleType.HOME_COURSE.ordinal());
                break;
            case 28:
                selectTab(ModuleType.EMOTION_COURSE.ordinal());
                break;
            case 27:
                //问答广场
                selectTab(ModuleType.INTER_LOCUTION.ordinal());
                break;
            case 29:
                selectTab(ModuleType.CONSULT.ordinal());
                break;
            default:
                // Unlisted page codes open at once, with no login check.
                Router.routePage(pageRequest, "browser");
                break;
        }
    }

    /**
     * Being static, the action queued for page 1 captures only pageRequest.
     */
    private static void routeToBrowser(PageRequest pageRequest) {
        Router.routePage(pageRequest, "browser");
    }

    private void observeZMVerify(PageRequest pageRequest) {
        // The id is kept for onActivityResult, and the LiveData observer is tied to this
        // activity's lifecycle, so onLivenessDataLoaded stops receiving updates once the activity
        // is destroyed.
        pendingSource = pageRequest.params.id;
        mainViewModel.loadZMVerify(pageRequest.params.id)
                .observe(this, this::onLivenessDataLoaded);
    }

    private void onLivenessDataLoaded(Resource resource) {
        // A null resource returns quietly; a failed one shows its message as a toast.
        if (resource == null || !resource.isSuccess()) {
            if (resource != null) {
                showToast(resource.getMessage());
            }
            return;
        }
        FaceVerifyConfig faceConfig = new FaceVerifyConfig();
        // On success the data is cast to ZMVerifyInfo.
        ZMVerifyInfo verifyInfo = (ZMVerifyInfo) resource.getData();
        faceConfig.setHasVoice(verifyInfo.getHasVoice());
        faceConfig.setDifficulty(verifyInfo.getMotionComplexity());
        faceConfig.setDetectTimeout(verifyInfo.getDetectTimeout());
        faceConfig.setBrowOcclusion(verifyInfo.getIsBrowOcclusion());
        if (!ValidationUtils.isCollectionEmpty(verifyInfo.getNativeMotion())) {
            // Server codes 1, 2, 3 and 4 become 0, 3, 1 and 2; any other code leaves 0 in that
            // slot. Example: [1, 3, 2] gives [0, 1, 3].
            int[] seqs = new int[verifyInfo.getNativeMotion().size()];
            boolean faceMotion = false;
            // 将接口的动作编号转换为活体检测的动作序列
            for (int i = 0; i < verifyInfo.getNativeMotion().size(); i++) {
                int seq = (Integer) verifyInfo.getNativeMotion().get(i);
                if (seq == 1) {
                    seqs[i] = 0;
                    faceMotion = true;
                }
                if (seq == 2) {
                    seqs[i] = 3;
                }
                if (seq == 3) {
                    seqs[i] = 1;
                }
                if (seq == 4) {
                    seqs[i] = 2;
                }
            }
            // The sequence is set only if code 1 appeared at least once; otherwise the config
            // keeps whatever sequence it already holds.
            if (faceMotion) {
                faceConfig.setSequences(seqs);
            }
        }
        // Thresholds at or below 0.6 are ignored, leaving the config's value unchanged.
        if (verifyInfo.getThreshold() > 0.6F) {
            faceConfig.setThreshold(verifyInfo.getThreshold());
        }
        if (verifyInfo.getMotionComplexity() > 0) {
            faceConfig.setDifficulty(verifyInfo.getMotionComplexity());
        }
        requestLivenessPermissions(this, faceConfig);
    }

    private void requestLivenessPermissions(FragmentActivity activity, FaceVerifyConfig faceConfig) {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ZAPermission.with(activity)
                .permission(permissions)
                .onGranted(ps -> {
                    // Both permissions are checked again; if either is still missing, the failure
                    // dialog is shown and the liveness screen is not started.
                    if (!ZAPermission.hasPermissions(activity, permissions)) {
                        // The dialog is skipped when the activity is finishing.
                        if (!activity.isFinishing()) {
                            PermissionDialogs.showPermissionDialog(activity, R.string.permission_camera_fail_title, R.string.permission_camera_fail_message);
                        }
                        return;
                    }
                    startLivenessActivity(activity, faceConfig);
                })
                .onDenied(ps -> {
                    if (!activity.isFinishing()) {
                        PermissionDialogs.showPermissionDialog(activity, R.string.permission_camera_fail_title, R.string.permission_camera_fail_message);
                    }
                })
                .start();
    }

    private void startLivenessActivity(Activity activity, FaceVerifyConfig faceConfig) {
        Intent intent = new Intent(activity, MotionLivenessActivity.class);
        intent.putExtra("extra_difficulty", faceConfig.getDifficulty());
        intent.putExtra("extra_voice", faceConfig.isHasVoice());
        intent.putExtra("extra_sequences", faceConfig.getSequences());
        intent.putExtra("extra_detect_timeout", faceConfig.getDetectTimeout());
        intent.putExtra("extra_isBrowOcclusion", faceConfig.isBrowOcclusion());
        intent.putExtra("extra_threshold", faceConfig.getThreshold());
        // 257 is the request code that onActivityResult matches.
        startActivityForResult(intent, 257);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is handled only when data came back and pendingSource is non-empty; a check not passed
        // without data is told to the user.
        if (requestCode == 257) {
            // A returned intent with a non-empty pendingSource goes to onLivenessResult whatever
            // the result code; otherwise a non-OK code shows the toast, and RESULT_OK with no data
            // does nothing.
            if (data != null && !TextUtils.isEmpty(pendingSource)) {
                onLivenessResult(pendingSource);
            } else if (resultCode != RESULT_OK) {
                showToast(R.string.liveness_not_passed);
            }
        }
    }

    /**
     * The liveness screen came back for the entry that started it; the pending source is used once.
     */
    private void onLivenessResult(String source) {
        Logger.info("MainActivity", "onLivenessResult source =" + source);
        pendingSource = "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(EventMessage eventMessage) {
        Logger.info("MainActivity", "onLoginOutEvent ----------");
        // Any EventMessage posted while this activity is subscribed ends in a toast of its text
        // and a logout.
        if (eventMessage == null) {
            return;
        }
        showToast(eventMessage.message);
        ZAApplication.logout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTabEvent(HomeTabEvent event) {
        Logger.info("MainActivity", "onHomeTabEvent ----------");
        if (event == null) {
            return;
        }
        // Goes through the tab bar, as handleRouter and handleInitialPage do.
        selectTab(event.moduleType.ordinal());
    }

    @Override
    public void onReceiveNotification(ContentMessage message) {
        // Code -10030110 carries P2PMessage JSON; empty content is ignored.
        if (-10030110 == message.code) {
            if (message != null && TextUtils.isEmpty(message.content)) {
                return;
            }
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Skipped when a receive dialog or an anchor screen is already on the stack,
                    // so no second dialog opens.
                    if (!ActivityStackManager.getInstance().hasActivity(P2pVideoReceiveDialog.class) &&
                            !ActivityStackManager.getInstance().hasActivity(P2PVideoAnchorActivity.class)) {
                        MediaPlaybackManager.getInstance().play();
                        FloatingViewManager.getInstance().hide();
                        FloatingViewManager.getInstance().remove();
                        VodViewCache.getSharedInstance().pauseAll();
                        EventBusUtils.post(new PlaceholderMessage());
                        // The content is parsed inside a DataLoader; onNext posts back to the main
                        // handler to open the dialog.
                        Requests.create(MainActivity.this)
                                .load(new DataLoader<P2PMessage>() {
                                    @Override
                                    public P2PMessage load() {
                                        return JsonUtils.fromJson(message.content, P2PMessage.class);
                                    }
                                })
                                .subscribe(new ResultCallback<P2PMessage>() {

                                    @Override
                                    public void onNext(P2PMessage guest) {
                                        super.onNext(guest);
                                        MainHandler.getHandler().post(() -> startReceiveDialog(guest));
                                    }

                                    private void startReceiveDialog(P2PMessage guest) {
                                        // The dialog is started from whichever activity is on top,
                                        // with the parsed guest as guestVO; with no top activity
                                        // nothing opens.
                                        if (ActivityStackManager.getInstance().getTopActivity() != null) {
                                            Intent intent = new Intent(ActivityStackManager.getInstance().getTopActivity(), P2pVideoReceiveDialog.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("guestVO", guest);
                                            ActivityStackManager.getInstance().getTopActivity().startActivity(intent);
                                        }
                                    }
                                });
                    }
                }
            });

        } else if (-10030111 == message.code) {
            // Code -10030111 content is parsed as a VideoJoinChannelEvent and rebroadcast on the
            // main handler; a failed parse drops it.
            VideoJoinChannelEvent joinLiveStreamEvent = JsonUtils.fromJson(message.content, VideoJoinChannelEvent.class);
            if (joinLiveStreamEvent != null) {
                MainHandler.post(() -> postLiveEvent(joinLiveStreamEvent));
            }
        } else if (-10030112 == message.code ||
                -10030113 == message.code ||
                -10030119 == message.code ||
                -10030115 == message.code ||
                -10030117 == message.code ||
                -10030114 == message.code ||
                -10030116 == message.code ||
                -10030118 == message.code) {
            // These eight codes are rebroadcast as a RoomMessage that keeps the original code; any
            // code not listed here is ignored.
            MainHandler.post(() -> postLiveWidgetEvent(message));
        }
    }

    private static void postLiveEvent(VideoJoinChannelEvent joinLiveStreamEvent) {
        EventBusUtils.post(joinLiveStreamEvent);
    }

    private static void postLiveWidgetEvent(ContentMessage message) {
        VideoHangUp videoHangUp = JsonUtils.fromJson(message.content, VideoHangUp.class);
        // A failed parse posts nothing.
        if (videoHangUp != null) {
            EventBusUtils.post(new RoomMessage(message.code, videoHangUp.getMessage(), videoHangUp.getRoomID(), videoHangUp.getToast()));
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Only reports the click to VdsAgent; there is no handling specific to any view.
        VdsAgent.onClick(this, view);
    }

}
