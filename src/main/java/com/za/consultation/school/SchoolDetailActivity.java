/*
 * Course detail screen that plays a course video, lists related teacher courses and lets the user
 * post comments or replies. initListener needs connectionHelper from initParams and the views from
 * initView, and initData must build playerConfig before initVideoPlayer reads it. initData also
 * starts the presenter's course load, whose result in showCourse loads the video and requests the
 * teacher's courses, which come back through showTeacherCourses. Unsent comment text is kept per
 * target key, and a post goes through the view model; on success the count is updated and the
 * response is posted on EventBus. Playback callbacks set isPaused and isSuspended, which onPause
 * and onResume read to decide whether to show the poster or resume.
 */
package com.za.consultation.school;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.base.ViewStatePageFragmentAdapter;
import com.za.consultation.event.LoginSuccessEvent;
import com.za.consultation.event.PositionFlag;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.home.MediaPlaybackManager;
import com.za.consultation.live.widget.PlaceholderMessage;
import com.za.consultation.school.contract.CourseCommentContract;
import com.za.consultation.school.contract.CourseListContract;
import com.za.consultation.school.adapter.SchoolDetailsAdapter;
import com.za.consultation.school.fragment.SchoolCommentListFragment;
import com.za.consultation.school.model.Course;
import com.za.consultation.school.model.CourseComment;
import com.za.consultation.school.model.CourseCommentPostResponse;
import com.za.consultation.school.model.CourseDetail;
import com.za.consultation.school.model.CourseList;
import com.za.consultation.school.presenter.CourseDetailPresenter;
import com.za.consultation.school.presenter.CourseTeacherPresenter;
import com.za.consultation.school.viewmodel.SchoolDetailViewModel;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.utils.UuidUtils;
import com.za.consultation.vodplayer.config.PlayerOptions;
import com.za.consultation.vodplayer.config.TalrerenPlayer;
import com.za.consultation.vodplayer.controller.LongVideoController;
import com.za.consultation.vodplayer.view.LongVideoView;
import com.za.consultation.widget.SimpleTextWatcher;
import com.za.consultation.widget.WithoutOutlineAppBarLayout;
import com.talreren.base.BaseTitleBarConsultationActivity;
import com.talreren.base.Resource;
import com.talreren.base.util.BitmapUtils;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.NetworkChangeReceiver;
import com.talreren.base.util.NetworkMonitor;
import com.talreren.base.util.NetworkUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.widget.floatingview.FloatingViewManager;
import com.talreren.device.UserPrefs;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.lib.image.loader.target.ImageTarget;
import com.talreren.lib.media.player.cache.PlayerCacheManager;
import com.talreren.log.Logger;
import com.talreren.router.Router;
import com.talreren.share.ShareContent;
import com.talreren.share.ShareUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for both the course list and comment contracts and as listener for the video
 * controller and the network monitor, so callbacks from all four arrive on this activity.
 */
public class SchoolDetailActivity extends BaseTitleBarConsultationActivity implements CourseListContract.CourseListView, CourseCommentContract.CourseCommentView, LongVideoController.PlaybackListener, NetworkChangeReceiver.NetworkChangeListener {
    private static final String TAG = "SchoolDetailActivity";
    /**
     * Course ids come from the deep-link query or from launch extras, and stay 0 when neither
     * supplies them.
     */
    protected long courseId;
    protected String source;
    protected long courseCommentId;
    private DragRecyclerView recyclerView;
    private FrameLayout liveStartContainer;
    private SchoolDetailsAdapter adapter;
    private boolean isFullScreen;
    private CourseDetailPresenter presenter;
    private CourseTeacherPresenter teacherCoursePresenter;
    private LongVideoView videoView;
    private LongVideoController videoController;
    private LinearLayout msgInputLayout;
    private TextView msgSendView;
    private EditText msgSendEditText;
    private View coverView;
    /**
     * Comment count shown in the title; it is set from PositionFlag events and incremented after a
     * post whose comment passed audit.
     */
    private int commentCount;
    private WithoutOutlineAppBarLayout appBarLayout;
    private TextView commentCountTitle;
    private LinearLayout commentInputLayout;
    private EditText commentEditText;
    private TextView cancelTextView;
    private ConstraintLayout rootLayout;
    private TextView commentCountHint;
    private TextView sendTextView;
    private TextView replyTextView;
    private LinearLayout leftActionLayout;
    private LinearLayout rightActionLayout;
    private PlayerOptions playerConfig;
    private NetworkMonitor connectionHelper;
    /**
     * Random id made once per activity instance and sent with every playing and backtrack report,
     * so all reports from one visit carry the same id.
     */
    private String uuid;
    private View cancelInputView;
    private SchoolDetailViewModel viewModel;
    private boolean isReplying = false;
    /**
     * Trimmed text of the last comment that posted successfully; submitComment refuses a comment
     * identical to it.
     */
    private String lastCommentText;
    /**
     * Unsent input per target: key "" for a new top-level comment, or the replied comment's id as
     * a string. The text watcher writes the entry for currentCommentKey and removes it when the
     * field becomes empty.
     */
    private Map<String, String> commentDrafts = new HashMap<>();

    //复用评论
    private ViewPager viewPager;
    private View indicatorView;
    /**
     * Key of the target the input panel is editing; it selects the draft and is passed with the
     * post.
     */
    private String currentCommentKey = "";
    /**
     * Set by onPlaybackPaused and cleared by onPlaybackResumed; while true, onResume does not
     * auto-resume and pauseVideo shows the poster frame.
     */
    private boolean isPaused = false;
    /**
     * True from onCompletion until the next onPrepared, so returning to a finished video does not
     * restart it.
     */
    private boolean isSuspended = false;

    /**
     * Parses the deep-link query before Router.injectServices, and creates connectionHelper, which
     * initListener registers and so needs first.
     */
    @Override
    public void initParams() {
        uuid = UuidUtils.companion.randomUuidNoDashes();
        Logger.info(TAG, "init mUUID ="+uuid);
        parseIntentParams();
        connectionHelper = new NetworkMonitor(this);
        Router.injectServices(this);
    }

    /**
     * Reads courseID, source and courseCommentID from the launch URI's query. With no intent or no
     * data URI, the fields keep their current values.
     */
    private void parseIntentParams() {
        if (getIntent() == null || getIntent().getData() == null) {
            return;
        }
        Uri uri = getIntent().getData();
        String courseIdString = uri.getQueryParameter("courseID");
        String sourceString = uri.getQueryParameter("source");
        String courseCommentIDString = uri.getQueryParameter("courseCommentID");
        // An empty or missing parameter leaves its field untouched; a non-numeric id makes
        // Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(courseIdString)) {
            courseId = Long.parseLong(courseIdString);
        }
        if (!TextUtils.isEmpty(sourceString)) {
            source = sourceString;
        }
        if (!TextUtils.isEmpty(courseCommentIDString)) {
            courseCommentId = Long.parseLong(courseCommentIDString);
        }
    }

    protected void initStatusBar() {
        ImmersionBar bar = ImmersionBar.with(this);
        //透明状态栏
        bar.statusBarColor(R.color.transparent).statusBarDarkFont(true, 0.2F).fitsSystemWindows(true).init();
    }

    /**
     * Shows the comment panel, toggles the soft keyboard and then focuses the field. Each call
     * registers a new cancel listener and adds another text watcher to the same field.
     */
    private void showInputPanel() {
        commentInputLayout.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        commentEditText.requestFocus();
        cancelTextView.setOnClickListener(v -> hideInputPanel(imm, v));
        commentEditText.addTextChangedListener(new SimpleTextWatcher() {
            // Keeps the hint, the send colour and the draft in step with the text. Text over 500
            // characters matches neither branch, so the hint and stored draft keep their values
            // from the last length within the limit. For example, typing a 501st character leaves
            // the hint at 500/500.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 判断edittext内有无内容且最大限制字数
                if (TextUtils.isEmpty(s)) {
                    // Clearing the field drops the draft for the current key, and this includes
                    // the setText("") after a successful post.
                    commentDrafts.remove(currentCommentKey);
                    commentCountHint.setText(getString(R.string.publish_issues_comment_default));
                    sendTextView.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                } else {
                    String content = s.toString();
                    if (TextUtils.isEmpty(content)) {
                        commentEditText.setText("");
                        sendTextView.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                    } else if (content.length() <= 500 && content.length() > 0) {
                        commentCountHint.setText(content.length() + "/500");
                        sendTextView.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                        commentDrafts.put(currentCommentKey, content);
                    }
                }
            }
        });
    }

    /**
     * Hides the keyboard using rootLayout's window token, then hides the panel. The draft map is
     * left as it is, so reopening the same target restores the text.
     */
    private void hideInputPanel(InputMethodManager imm,
                                View v) {
        if (imm != null) {
            imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
        }

        commentInputLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh pager adapter with a single comment-list page whose arguments hold the
     * current ids. It runs again on a new intent and on reload, and the adapter is not kept in a
     * field.
     */
    private void initCommentFragment() {
        ViewStatePageFragmentAdapter marketPagerAdapter = new ViewStatePageFragmentAdapter(getSupportFragmentManager(), viewPager);
        marketPagerAdapter.addPage(
                "comment",
                "comment",
                SchoolCommentListFragment.class,
                getFragmentArguments());
    }

    /**
     * Arguments for the comment list page. courseCommentId comes only from the launch data and is
     * not updated by onNewIntent.
     */
    protected Bundle getFragmentArguments() {
        Bundle bundle = new Bundle();
        bundle.putLong("courseID", this.courseId);
        bundle.putLong("courseCommentID", this.courseCommentId);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_school_layout;
    }

    /**
     * Looks up every view. initListener and initData use these fields directly, so this must run
     * before them. The title shows a count of 0 until a count arrives.
     */
    @Override
    public void initView() {
        videoView = (LongVideoView) findView(R.id.fullPlayer_school);
        coverView = findView(R.id.float_layout);
        liveStartContainer = (FrameLayout) findView(R.id.fra_live_start_container);
        msgInputLayout = (LinearLayout) findView(R.id.ll_msg_input);
        msgSendView = (TextView) findView(R.id.tv_msg_send);
        recyclerView = (DragRecyclerView) findView(R.id.recyclerview);
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setRefreshEnable(false);
        msgSendEditText = (EditText) findView(R.id.et_msg_send_content);
        indicatorView = findView(R.id.id_stickynavlayout_indicator);
        viewPager = (ViewPager) findView(R.id.id_stickynavlayout_viewpager);
        commentInputLayout = (LinearLayout) findView(R.id.root_layout);
        commentEditText = (EditText) findView(R.id.et_comment_content);
        cancelTextView = (TextView) findView(com.talreren.third_lib.R.id.tv_cancel);
        rootLayout = (ConstraintLayout) findView(R.id.layout_comment_input);
        commentCountHint = (TextView) findView(R.id.tv_commet_hint);
        sendTextView = (TextView) findView(R.id.tv_send);
        replyTextView = (TextView) findView(R.id.tv_reply);
        leftActionLayout = (LinearLayout) findView(R.id.ll_action_left);
        rightActionLayout = (LinearLayout) findView(R.id.ll_action_right);
        cancelInputView = findView(R.id.v_action_cancel);
        commentCountTitle = (TextView) findView(R.id.tv_comment_count_title);
        appBarLayout = (WithoutOutlineAppBarLayout) findView(R.id.app_bar_layout);
        commentCountTitle.setText(getString(R.string.school_details_comment, 0));

    }

    /**
     * Creates a new controller that reports back to this activity and attaches it to videoView.
     * playerConfig must already be built; initData builds it first, and onNewIntent reuses it.
     */
    private void initVideoPlayer() {
        videoController = new LongVideoController(getContext());
        videoController.setWindow(getWindow());
        videoController.setLisener(this);
        videoController.setSource("xuetangshipin");
        videoView.setScreenScale(1);
        videoView.setVideoController(videoController);
        videoView.setPlayerConfig(playerConfig);
        videoView.setVideoListener(videoController);
        videoView.prepare();
    }

    /**
     * The right-hand action is hidden, which leaves add-comment and send as the visible comment
     * actions.
     */
    @Override
    public void initListener() {
        viewModel = new SchoolDetailViewModel();
        EventBusUtils.register(this);
        connectionHelper.register(this);

        sendTextView.setOnClickListener(this::onSendClick);
        leftActionLayout.setOnClickListener(this::onAddCommentClick);
        cancelInputView.setOnClickListener(this::onCancelInputClick);
        rightActionLayout.setVisibility(View.INVISIBLE);
        initCommentFragment();
    }

    /**
     * Queues submitComment behind a LoginGuard precondition and starts the chain with runNext. The
     * key is read from currentCommentKey when the action runs, not when the click happens.
     */
    private void onSendClick(View v) {
        ActionChain.Companion.getInstance()
                .addAction(this::sendCommentAfterLogin)
                .addPrecondition(new LoginGuard(getActivity(), "xuetangshipin"))
                .runNext();
    }

    private void sendCommentAfterLogin() {
        submitComment(currentCommentKey);
    }

    private void resetInput() {
        prepareNewComment();
    }

    /**
     * Opens the panel for a new top-level comment through the same LoginGuard chain that sending
     * uses.
     */
    private void onAddCommentClick(View v) {
        ActionChain.Companion.getInstance()
                .addAction(this::resetInput)
                .addPrecondition(new LoginGuard(this, "xuetangshipin"))
                .runNext();
    }

    private void onCancelInputClick(View v) {
        hideSoftKeyboard();
        commentInputLayout.setVisibility(View.GONE);
    }

    /**
     * Switches the panel to a new top-level comment, whose key "" selects that draft. When no
     * draft is stored, get returns null and the field is left empty. A restored draft gets the
     * cursor placed at its end.
     */
    private void prepareNewComment() {
        isReplying = false;
        currentCommentKey = "";

        commentInputLayout.setVisibility(View.VISIBLE);
        currentCommentKey = "";
        commentEditText.setText(commentDrafts.get(currentCommentKey));
        if (commentDrafts.containsKey(currentCommentKey)) {
            commentEditText.setSelection(commentDrafts.get(currentCommentKey).length());
        }
        commentEditText.setHint(ResourceUtils.getString(R.string.inter_locution_add_comment));
        replyTextView.setText(ResourceUtils.getString(R.string.inter_locution_add_comment));
        showInputPanel();
        initStatusBar();
    }

    /**
     * Hides the keyboard after posting and on cancel; it does nothing while rootLayout is still
     * null.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && rootLayout != null) {
            imm.hideSoftInputFromWindow(
                rootLayout.getWindowToken(),
               InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    /**
     * Runs its checks in order: network, non-empty trimmed text, then a text that differs from the
     * last successful one. For example, after "hi" posts, typing " hi " trims to "hi" and shows
     * the repeat toast instead of posting.
     */
    private void submitComment(String key) {
        if (!NetworkUtils.isNetworkAvailable(ZAApplication.getAppContext())) {
            showToast(getString(R.string.common_no_network_tips));
            return;
        }

        String content = commentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.input_empty_tips));
            return;
        }

        if (TextUtils.equals(content, lastCommentText)) {
            showToast(getString(R.string.repeat_empty_tips));
            return;
        }

        // The text is remembered only once the post succeeds, so a failed post keeps the text in
        // the field and allows resending it.
        postComment(content, courseId, key);
    }

    /**
     * Reloads the page in place when a new course arrives while the activity is already running.
     */
    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        if (null != intent) {
            // Both fields are overwritten even when the extras are missing; without courseID the
            // id becomes -1 and nothing below runs. courseCommentId is not read here, so the
            // presenter and the comment page keep the value from launch.
            courseId = intent.getLongExtra("courseID", -1L);
            source = intent.getStringExtra("source");
            if (courseId != -1) {
                showProgress();
                // Clearing the old items and the last posted text lets the same text be posted on
                // the new course.
                if (adapter != null) {
                    adapter.clearData();
                    lastCommentText = "";
                }
                // The old player is released before a new controller is built for the next course.
                if (videoView != null) {
                    videoView.release();
                }
                initVideoPlayer();
                //请求课程详情
                presenter.loadCourseDetail(courseId, false);
                initCommentFragment();
            }
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Must run after initParams and initView, because it uses their ids and views. The player
     * cache is enabled only for logged-in users.
     */
    @Override
    public void initData() {
        getTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, this::onBackClick);
        updateCommentCountTitle(commentCount);
        if (UserPrefs.isLoggedIn()) {
            playerConfig = new PlayerOptions.Builder()
                .withPlayer(new TalrerenPlayer(getContext()))
                .withCache()
                .build();
        } else {
            playerConfig = new PlayerOptions.Builder()
                .withPlayer(new TalrerenPlayer(getContext()))
                .build();
        }
        initVideoPlayer();
        // The presenter keeps the launch courseCommentId; the result of its loadCourseDetail
        // arrives in showCourse.
        presenter = new CourseDetailPresenter(this, courseCommentId);
        teacherCoursePresenter = new CourseTeacherPresenter(this);
        liveStartContainer.setVisibility(View.GONE);
        recyclerView.setRefreshEnable(false);
        adapter = new SchoolDetailsAdapter();
        // Tapping a related course opens that course and finishes this screen.
        adapter.setCourseItemClickListener((course, courseSource) -> openCourseAndFinish(course, courseSource));
        // The adapter shows the presenter's own item list; showTeacherCourses adds to that list and then
        // only notifies.
        adapter.setDataList(presenter.getCourseItems());
        recyclerView.setAdapter(adapter);
        showProgress();
        presenter.loadCourseDetail(courseId, false);
        Logger.info(TAG, "getInitData mCourseID =" + courseId +",mSource ="+source + ",mCommentID =" + courseCommentId);
        StatisticsReporter.reportVideoDetailEnter(courseId,source);
    }

    /**
     * Clears the inherited immersionBar reference before finishing.
     */
    private void openCourseAndFinish(Course course, String source) {
        Navigator.openCourse(course.courseID, source);
        if (immersionBar != null) {
            immersionBar = null;
        }
        finish();
    }

    @Override
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2F).fitsSystemWindows(true).init();
    }

    /**
     * A CourseComment on the EventBus switches the panel to reply mode for that comment. Its id
     * becomes the draft key, so id 42 gives "42" and replies to different comments keep separate
     * drafts. Id 0 uses key "", which it shares with the top-level draft.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentEvent(CourseComment courseComment) {
        if (courseComment != null) {
            isReplying = true;
            commentInputLayout.setVisibility(View.VISIBLE);

            if (courseComment.courseCommentID == 0) {
                currentCommentKey = "";
            } else {
                currentCommentKey = String.valueOf(courseComment.courseCommentID);
            }
            commentEditText.setText(commentDrafts.get(currentCommentKey));
            if (commentDrafts.containsKey(currentCommentKey)) {
                commentEditText.setSelection(commentDrafts.get(currentCommentKey).length());
            }
            replyTextView.setText(ResourceUtils.getFormattedString(R.string.inter_replay_user, courseComment.commentatorNickName));
            commentEditText.setHint(ResourceUtils.getString(R.string.inter_locution_add_comment));
            showInputPanel();
            initStatusBar();
        }
    }

    /**
     * Any PlaceholderMessage on the bus pauses playback, using the same path as onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void p2pVideoReceiveEvent(PlaceholderMessage placeholderMessage) {
        if (placeholderMessage != null) {
            pauseVideo();
        }
    }

    /**
     * PositionFlag carries the comment count in index, and in enabled whether the app bar should
     * be expanded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCommentEvent(PositionFlag tag) {
        if (tag != null) {
            commentCount =tag.index;
            updateCommentCountTitle(commentCount);
            if (appBarLayout != null) {
                appBarLayout.setExpanded(tag.enabled);
            }
        }
    }

    /**
     * After login the course is reloaded with isReload set to true, so showCourse refreshes the
     * poster and the teacher courses without calling loadVideo again. The event is ignored until
     * initData has created the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        if (null == event) {
            return;
        }
        if (null == presenter) {
            return;
        }
        presenter.loadCourseDetail(courseId, true);

    }

    private void updateCommentCountTitle(long commentCount) {
        if (commentCountTitle == null) {
            return;
        }
        String title;
        title = getString(R.string.school_details_comment, (commentCount ));
        commentCountTitle.setText(title);

    }

    /**
     * Reports the final position twice, as backtrack and as playing, with this visit's uuid, and
     * does so before videoView.release. It then drops the course click listener and the network
     * registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (videoController != null) {
            //上报播放记录
            StatisticsReporter.reportVideoDetailBacktrack(courseId,videoController.getCurrentPosition(),uuid);
            StatisticsReporter.reportVideoDetailPlaying(courseId, videoController.getCurrentPosition(),uuid);
        }
        if (videoView != null) {
            videoView.release();
        }
        if (adapter != null) {
            adapter.setCourseItemClickListener(null);
        }
        if (connectionHelper != null) {
            connectionHelper.unregister();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    /**
     * Used by both onPause and the PlaceholderMessage event. It turns the config cache off, and
     * onResume turns it back on only for logged-in users. A position of 0 is not reported.
     */
    private void pauseVideo() {
        if (videoController != null) {
            videoController.pausePlayback();
            // isPaused comes from onPlaybackPaused, so the poster frame only returns when that callback
            // marked playback paused.
            if (isPaused) {
                videoController.showPosterFrame();
            }
        }
        if (playerConfig != null) {
            playerConfig.cacheEnabled = false;
        }
        if (videoController != null && videoController.getCurrentPosition() != 0) {
            StatisticsReporter.reportVideoDetailPlaying(courseId, videoController.getCurrentPosition(),uuid);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only if playback was not paused through onPlaybackPaused, has not completed, and the
        // user is logged in.
        if (videoController != null && !isPaused && !isSuspended) {
            if (UserPrefs.isLoggedIn()) {
                videoController.resumePlayback();
            }
        }
        // Re-enables the caching that pauseVideo turned off, only for logged-in users, which
        // matches the choice made in initData.
        if (playerConfig != null && UserPrefs.isLoggedIn()) {
            playerConfig.cacheEnabled = true;
        }
    }

    @Override
    protected void onPageResume() {
        Logger.info("doResume--------------");
        FloatingViewManager.getInstance().remove();
        MediaPlaybackManager.getInstance().release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Full screen hides coverView; onExitFullScreen shows it again and reapplies the status bar
     * style.
     */
    @Override
    public void onEnterFullScreen() {
        StatisticsReporter.reportVideoDetailQuanpingButton(String.valueOf(courseId));
        isFullScreen = true;
        coverView.setVisibility(View.GONE);
    }

    @Override
    public void onExitFullScreen() {
        isFullScreen = false;
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2F).fitsSystemWindows(true).init();
        coverView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * In full screen, back only leaves full screen through the controller; otherwise it leaves the
     * page as usual.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            if (videoController != null) {
                videoController.toggleFullScreen();
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onCompletion() {
        StatisticsReporter.reportVideoDetailAll(courseId);
        isSuspended = true;
    }

    /**
     * A newly prepared video clears isSuspended. For logged-out users the video is prepared but
     * paused straight away, and onResume will not resume it for them.
     */
    @Override
    public void onPrepared() {
        isSuspended = false;
        if (!UserPrefs.isLoggedIn()) {
            if (videoController != null) {
                videoController.pausePlayback();
            }
        }
    }

    /**
     * Starts an asynchronous thumbnail download and does not wait for it. If a bitmap from an
     * earlier tap exists, it shares at once. Otherwise it retries after 300 ms, and shareCourse
     * then uses whatever shareBitmap holds, which is null if the download is still running.
     */
    @Override
    public void onShare() {
        if (presenter == null) {
            return;
        }

        Course course = presenter.getCourse();
        if (course == null) {
            return;
        }
        ImageDisplayUtils.downloadImageWithListener(course.courseThumbnailURL, this, new ImageTarget() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                // Thumbnail scaled to 1000x1000 with the share overlay; kept in a field, so later
                // taps share at once.
                shareBitmap = BitmapUtils.addOverlay(BitmapUtils.scaleBitmap(bitmap, 1000, 1000), BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_voide));
            }
        });
        if (shareBitmap != null) {
            shareCourse(course);
        } else {
            handler.postDelayed(() -> shareCourseDelayed(course), 300);
        }
    }

    private void shareCourseDelayed(Course course) {
        shareCourse(course);
    }

    private void shareCourse(Course course) {
        ShareUtils shareUtils = new ShareUtils(this);
        shareUtils.shareWithClickListener(new ShareContent.Builder()
            .setShareTitle(getString(R.string.share_school_title,course.courseName))
            .setShareContent(course.courseIntroduction)
            .setSharePicUrl(course.courseThumbnailURL)
            .setShareBitmap(shareBitmap)
            .setShareLink(getShareUrl())
            .setMiniProgramUrl(null)
            .build(), shareListener);
    }

    /**
     * For example, with courseId 123 the link is the configured COURSE_SHARE URL followed by
     * ?courseID=123&from=android&page=9.
     */
    private String getShareUrl() {
        return ConfigLoader.getUrl(UrlKeys.UrlKeyType.COURSE_SHARE)+"?courseID="+courseId+"&from=android&page=9";
    }

    /**
     * Passed with each share so that the chosen share type reaches onShareResult.
     */
    ShareUtils.OnShareClickListener shareListener = type -> onShareResult(type);

    @Override
    public void onPlaybackPaused() {
        isPaused = true;
    }

    @Override
    public void onPlaybackResumed() {
        isPaused = false;
    }

    @Override
    public void onHelp() {
        // Opens the configured BOOK page with originType=7 and reports the tap for this course.
        String url = ConfigLoader.getUrl(UrlKeys.UrlKeyType.BOOK) + "?originType=7";
        Navigator.openUrl(this, url, true);
        StatisticsReporter.reportVideoDetailAppointment(courseId);
    }

    /**
     * Counts progress callbacks and reports the controller's position on every 20th, then resets
     * the count. For example, callbacks 1 to 19 report nothing, the 20th reports and sets the
     * count to 0, and the next report comes at callback 40.
     */
    @Override
    public void onProgress(long progress, long duration) {
        progressUpdateCount += 1;
        if (progressUpdateCount == 20) {
            Logger.info(TAG, "onProgressUpdate mProgressUpdateCount =" + progressUpdateCount);
            StatisticsReporter.reportVideoDetailPlaying(courseId, videoController.getCurrentPosition(),uuid);
            progressUpdateCount = 0;
        }
    }

    /**
     * Only types 1 and 2 are reported, to the friend and zone events respectively; any other type
     * reports nothing.
     */
    private static void onShareResult(int type) {
        if (1 == type) {
            StatisticsReporter.reportVideoDetailShareWxFriend();
        } else if (2 == type) {
            StatisticsReporter.reportVideoDetailShareWxZone();
        }
    }

    //不需要处于输入框获取焦点后的键盘管理的View---------
    @Override
    protected int[] getExemptViewIds() {
        return new int[]{R.id.et_msg_send_content};
    }

    @Override
    protected View[] getExemptViews() {
        return new View[]{msgSendView, msgInputLayout};
    }

    /**
     * Sets the URL, then decides whether to start playback. A cached URL plays at once. Otherwise
     * nothing starts while offline, Wi-Fi plays, and mobile data plays only when
     * LongVideoController.mobileDataAllowed is set; if it is not set, the controller runs
     * checkNetworkBeforePlay instead.
     */
    private void loadVideo(String videoUrl) {
        if (videoView != null) {
            videoView.setUrl(videoUrl);
            boolean cached = PlayerCacheManager.getInstance(ZAApplication.getAppContext()).isCached(videoUrl);
            if (cached) {
                //若已经有缓存，则直接播放
                videoView.play();
            } else {
                //若没有缓存，根据网络条件决定是否播放
                if (NetworkUtils.isNetworkAvailable(ZAApplication.getAppContext())) {
                    if (!NetworkUtils.isWifiConnected(this)) {
                        //使用流量
                        if (LongVideoController.mobileDataAllowed) {
                            videoView.play();
                        } else {
                            videoController.checkNetworkBeforePlay();
                        }
                    } else {
                        videoView.play();
                    }
                }
            }
        }
    }

    /**
     * Reloads as a fresh load with isReload false, so showCourse calls loadVideo again, and
     * rebuilds the comment page.
     */
    @Override
    public void onReload() {
        super.onReload();
        showProgress();
        presenter.loadCourseDetail(courseId, false);
        initCommentFragment();
    }

    /**
     * Presenter callback for loadCourseDetail. A null course only hides the loading state.
     * isReload decides only whether loadVideo runs; the poster and the teacher course request
     * happen either way.
     */
    @Override
    public void showCourse(CourseDetail course, boolean isReload) {
        hideLoadingView();
        hideProgress();
        if (course != null) {
            if (videoController != null)
                videoController.setVideoPoster(course.getCourseThumbnailURL());

            if (!isReload) {
                loadVideo(course.getCourseVideoURL());
            }
            //请求教师列表
            teacherCoursePresenter.loadTeacherList(course.getTeacherID(), courseId);
        }
    }

    private int progressUpdateCount;

    private Bitmap shareBitmap;

    /**
     * Shows the loading dialog, which handleCommentResult dismisses for every result, success or
     * failure. The result is observed with this activity as the lifecycle owner.
     */
    private void postComment(String commentContent, long courseId, String commentKey) {
        LoadingUtils.show(this);
        viewModel.postComment(commentContent, courseId, commentKey)
            .observe(this, result -> {
                if (result != null && result.isSuccess()) {
                    lastCommentText = commentContent;
                }
                handleCommentResult(result);
            });
    }

    private void handleCommentResult(Resource<CourseCommentPostResponse> result) {
        LoadingUtils.dismiss(this);
        if (result != null && result.isSuccess()) {
            handleCommentSuccess(result);
        } else {
            showToastRes(R.string.school_video_comment_fail);
        }
    }

    /**
     * Hides and clears the panel; the cleared text fires the watcher, which removes the draft for
     * the current key. Only a comment with audit status 1 raises the shown count.
     */
    private void handleCommentSuccess(Resource<CourseCommentPostResponse> result) {
        CourseCommentPostResponse data = result.getData();

        if (commentInputLayout != null) {
            commentInputLayout.setVisibility(View.GONE);
        }

        if (commentEditText != null) {
            commentEditText.setText("");
        }
        hideSoftKeyboard();

        if (data != null) {
            //如果评论成功，需要更新评论数目
            if (isAuditPass(data.courseComment.auditStatus)) {
                commentCount = commentCount + 1;
                updateCommentCountTitle(commentCount);
            }
            // The response is posted on EventBus whether or not the comment passed audit.
            EventBusUtils.post(data);
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends the teacher's courses to the presenter's list through addOtherCourses, then redraws
     * the list.
     */
    @Override
    public void showTeacherCourses(CourseList data) {
        presenter.addOtherCourses(data.list);
        refreshAdapter();
    }

    @Override
    public void onNetworkChanged(int networkType, boolean hasNetwork, boolean reconnected) {
        // Type -1 is ignored. Type 3 restarts playback, and any other type makes the controller
        // run checkNetworkBeforePlay.
        if (networkType != -1) {
            if (networkType == 3) {
                if (videoController != null) {
                    videoController.restartPlayback();
                }
            } else {
                if (videoController != null) {
                    videoController.checkNetworkBeforePlay();
                }
            }
        }
    }

    /**
     * Only status 1 counts as passed; any other value leaves the comment count unchanged.
     */
    private boolean isAuditPass(int auditStatus) {
        return auditStatus == 1;
    }

    @Override
    public void hideLoading() {

    }
}
