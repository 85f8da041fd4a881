/*
 * Shows one poll screen: a gradient header that fades into a compact title bar as the app bar
 * collapses, three tabs (all, hot, new) backed by a ViewPager of PollDetailFragment pages, and an
 * edit button that starts publishing behind a login precondition. initRouter injects
 * questionTopicId and questionTopicName, and initViewData reads them, so injection must come
 * first; findViews fills the header, title and app-bar fields that onOffsetChanged and the
 * observers use. labelTypeId is shared state that tab clicks and page changes keep in step with
 * the selected page. scrollState remembers the last header mode so offset callbacks redo
 * visibility work only on transitions, and getCachedView memoizes findViewById for everything
 * else.
 */
package com.za.consultation.poll;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.base.ViewStatePageFragmentAdapter;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.home.dialog.OperationDialog;
import com.za.consultation.home.entity.HomeLiveRoomEntity;
import com.za.consultation.home.entity.QuestionTopic;
import com.za.consultation.mine.repository.PollViewModel;
import com.za.consultation.poll.fragment.PollDetailFragment;
import com.za.consultation.poll.model.VoteTotalNumEntity;
import com.za.consultation.poll.widget.PollHeadView;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.widget.ChangeShapeView;
import com.za.consultation.widget.WithoutOutlineAppBarLayout;
import com.talreren.base.Resource;
import com.talreren.base.frame.activity.BaseActivity;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.manager.Action;
import com.talreren.framework.manager.Precondition;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.log.Logger;
import com.talreren.router.Router;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.HashMap;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

public final class PollDetailActivity
        extends BaseActivity
        implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Has no members beyond its constructors; it only exists as a static holder.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * -1 means "no topic". With -1, initViewData observes the total vote count instead of topic
     * poll info, createTabArguments leaves the id out of the tab arguments, and publishing opens
     * the publish screen directly. The field is overwritten from the "question_topic_id" extra,
     * and it stays -1 when that extra is absent.
     */
    public int questionTopicId = -1;

    /**
     * Replaced by the injected "question_topic_name" extra, which may be null; TextUtils.isEmpty
     * in initViewData treats null and "" the same and falls back to a fixed title.
     */
    public String questionTopicName = "";
    /**
     * Created lazily by getCachedView and maps boxed view ids to the views found for them.
     */
    private HashMap viewCache;
    private ViewStatePageFragmentAdapter pagerAdapter;

    /**
     * downY and upY are raw touch Y positions recorded by dispatchTouchEvent. collapseThreshold is
     * 40dp converted to pixels in initViewData and is the app-bar offset at which the header
     * counts as collapsed.
     */
    private float upY, downY, collapseThreshold;
    // 标签类型 0最热  1最新 6综合
    private long labelTypeId = 6L;
    private WithoutOutlineAppBarLayout appBarLayout;
    private PollHeadView headView;
    private ConstraintLayout titleLayout;

    private DragRecyclerView recyclerView;

    /**
     * Starts as IDLE. The first offset callback at 0 therefore returns early and leaves the
     * layout's initial alpha and visibility untouched.
     */
    private ScrollState scrollState = ScrollState.IDLE;

    private PollViewModel viewModel;

    /**
     * Queued as the action of the chain built in PublishClickListener, behind the LoginGuard
     * precondition added there, so call() depends on that chain to decide when it runs.
     */
    private final class PublishLoginCallback implements Action {

        private final Activity activity;

        PublishLoginCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void call() {

            // Without a topic it goes to the general publish screen. With a topic it instead
            // builds an OperationDialog tagged "question" and invokes its onAction.
            if (questionTopicId == -1) {
                Navigator.toPublishActivity();
            } else {

                OperationDialog dialog = new OperationDialog((Context) activity,
                        "question");
                dialog.onAction();
            }
        }
    }

    /**
     * Function1 adapter handed to ViewClickKt.clickWithTrigger. invoke casts the argument to View,
     * forwards it to onClick and returns Unit.
     */
    private final class BackClickListener
            extends Lambda
            implements Function1 {

        public Object invoke(Object view) {
            this.onClick((View) view);
            return Unit.INSTANCE;
        }

        public final void onClick(View it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            PollDetailActivity.this.finish();
        }

        BackClickListener() {
            // Arity 1 matches the single View parameter of invoke.
            super(1);
        }
    }

    /**
     * i is the app bar's vertical offset: 0 when fully open, and negative as it scrolls up. There
     * are three bands. At exactly 0 the state is IDLE: the full header with back, people and title
     * is shown, and the title bar and top line are hidden. When |i| >= collapseThreshold the state
     * is COLLAPSED: the header is hidden, and the title bar and top line are shown. In between the
     * state is EXPANDED and alpha is interpolated. For example, with a threshold of 120px, i = -60
     * gives header and title alpha 0.5 each.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (isFinishing()) return;

        if (i == 0) {
            // The IDLE and COLLAPSED changes are applied only when entering that state; repeated
            // callbacks in the same band return here.
            if (scrollState == ScrollState.IDLE) return;

            scrollState = ScrollState.IDLE;

            if (headView != null) {
                headView.setAlpha(1.0f);
            }

            if (headView != null) {
                headView.setIvBackView(View.VISIBLE);
            }

            if (headView != null) {
                headView.setTvPollPeople(View.VISIBLE);
            }

            if (headView != null) {
                headView.setTvTitlePoll(View.VISIBLE);
            }

            if (titleLayout != null) {
                titleLayout.setAlpha(0.0f);
            }

            View lineView = getCachedView(R.id.view_line_top);
            if (lineView != null) {
                lineView.setVisibility(View.GONE);
            }
        } else if (Math.abs(i) >= collapseThreshold) {
            if (scrollState == ScrollState.COLLAPSED) return;
            scrollState = ScrollState.COLLAPSED;
            if (headView != null) {
                headView.setAlpha(0.0f);
            }

            if (titleLayout != null) {
                titleLayout.setAlpha(1.0F);
            }

            View lineView = getCachedView(R.id.view_line_top);
            if (lineView != null) {
                lineView.setVisibility(View.VISIBLE);
            }
        } else {
            // The header's back, people and title subviews are hidden only when entering the band.
            // Alpha below is recomputed on every callback because the offset keeps moving inside
            // it.
            if (scrollState != ScrollState.EXPANDED) {
                if (headView != null) {
                    headView.setIvBackView(View.INVISIBLE);
                }

                if (headView != null) {
                    headView.setTvPollPeople(View.INVISIBLE);
                }

                if (headView != null) {
                    headView.setTvTitlePoll(View.INVISIBLE);
                }
            }

            scrollState = ScrollState.EXPANDED;
            updateHeaderAlpha(i, collapseThreshold);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_poll_detail;
    }

    @Override
    public void initRouter() {
        // Must populate questionTopicId and questionTopicName before initViewData reads them.
        Router.inject(this);
        initImmersionBar();
    }

    /**
     * IDLE means offset 0, EXPANDED means partly scrolled below the threshold, and COLLAPSED means
     * at or past collapseThreshold; onOffsetChanged compares against these to skip repeated work.
     */
    public enum ScrollState {
        EXPANDED,
        COLLAPSED,
        IDLE

    }

    @Override
    public void initViewData() {
        // Converted once here; onOffsetChanged and updateHeaderAlpha compare pixel offsets against
        // it.
        collapseThreshold = DensityUtils.dp2px(40.0F);

        if (TextUtils.isEmpty(questionTopicName)) {
            TextView tvTitle = (TextView) getCachedView(R.id.tv_poll_detail_title);
            if (tvTitle != null) {
                tvTitle.setText("投票");
            }
        } else {
            TextView tvTitle = (TextView) getCachedView(R.id.tv_poll_detail_title);
            if (tvTitle != null) {
                // Removes every '#' case-sensitively, so "#Work#" is shown as "Work".
                tvTitle.setText(StringsKt.replace(questionTopicName, "#", "", false));
            }

            if (headView != null) {
                headView.setTvTitlePoll(StringsKt.replace(questionTopicName, "#", "", false));
            }
        }

        int startColor = R.color.color_ff9070;
        int endColor = R.color.color_f94139;
        // Both the head root view and ll_content get the color_ff9070 to color_f94139 gradient;
        // ll_content then receives the 22dp-corner variant from applyGradientBackground.
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(startColor),ResourceUtils.getColor(endColor)).linearGradientOrientation(0).asBackground((View) ((PollHeadView) getCachedView(R.id.poll_head_view)).getPollHeadRootView());
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(startColor),ResourceUtils.getColor(endColor)).linearGradientOrientation(0).asBackground((LinearLayout) getCachedView(R.id.ll_content));
        LinearLayout llContent = (LinearLayout) getCachedView(R.id.ll_content);

        applyGradientBackground(R.color.color_ff9070, R.color.color_f94139, llContent, 22);


        // Initial styling matches labelTypeId 6: the All tab gets the color_ffeded pill and the
        // other two get color_f7f7f7. Text colors are not set here.
        TextView tvAll = (TextView) getCachedView(R.id.tv_all);
        applyDrawableDsl(R.color.color_ffeded, tvAll);

        TextView tvNew = (TextView) getCachedView(R.id.tv_new);
        applyDrawableDsl(R.color.color_f7f7f7,  tvNew);

        TextView tvHot = (TextView) getCachedView(R.id.tv_hot);
        applyDrawableDsl(R.color.color_f7f7f7, tvHot);

        ChangeShapeView changeShapeView = (ChangeShapeView) getCachedView(R.id.cs_edit);

        // Binding is delayed 500 ms with postDelayed, and the runnable fetches cs_edit again,
        // doing nothing if it is absent by then.
        if (changeShapeView != null) {
            changeShapeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChangeShapeView editView = (ChangeShapeView) getCachedView(R.id.cs_edit);
                    if (editView != null) {
                        editView.bindViews((LinearLayout) getCachedView(R.id.ll_content), (TextView) getCachedView(R.id.tv_publish));
                    }
                }
            }, 500);
        }

        // Scoped to this activity. The branch below picks which source fills the header's people
        // count.
        ViewModel viewModel = ViewModelProviders.of(this).get((Class) PollViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…ollViewModel::class.java)");
        this.viewModel = (PollViewModel) viewModel;
        if (questionTopicId == -1) {
            observePollPeople();
        } else {
            observePollDetail();
        }

        this.initViewPager();
    }

    /**
     * On a successful result, shows the total vote count in the header, or "0" when the data or
     * voteNum is missing. Failed or null results leave the header unchanged. The observer is bound
     * to this activity's lifecycle.
     */
    private final void observePollPeople() {
        PollViewModel model = this.viewModel;
        // viewModel is assigned in initViewData just before this call; reaching here earlier
        // throws.
        if (null == model) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }

        PollViewModel pollViewModel = model;
        LifecycleOwner owner = (LifecycleOwner) this;
        Observer observer = (Observer) (new Observer() {
            public void onChanged(Object value) {
                this.handleResult((Resource) value);
            }

            public final void handleResult(Resource<VoteTotalNumEntity> result) {
                if (result != null && result.isSuccess()) {

                    if (headView != null) {
                        VoteTotalNumEntity data = result.getData();
                        String voteNum = data == null ? null : data.getVoteNum();
                        headView.setTvPollPeople(voteNum == null ? "0" : voteNum);
                    }
                }

            }
        });
        pollViewModel.loadVoteTotalNum().observe(owner, observer);
    }

    /**
     * On success, shows the participation count (default "0") and the topic name in both header
     * and title bar. If roomInfo is missing, null is set as the text, which overwrites the name
     * shown from the extra.
     */
    private final void observePollDetail() {

        PollViewModel model = this.viewModel;
        if(null == model){
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }

        PollViewModel viewModel = model;
        LifecycleOwner lifecycleOwner = PollDetailActivity.this;
        Observer observer = (Observer) (new Observer() {
            public void onChanged(Object value) {
                this.handleResult((Resource) value);
            }

            public final void handleResult(Resource<HomeLiveRoomEntity> result) {
                if (result != null && result.isSuccess()) {
                    if (headView != null) {
                        HomeLiveRoomEntity data = result.getData();
                        String participationNum = data == null ? null : data.getParticipationNum();
                        headView.setTvPollPeople(participationNum == null ? "0" : participationNum);
                    }

                    if (headView != null) {
                        HomeLiveRoomEntity data = result.getData();
                        QuestionTopic topic = data == null ? null : data.getRoomInfo();
                        headView.setTvTitlePoll(topic == null ? null : topic.getQuestionTopicName());
                    }

                    TextView titleView = (TextView) getCachedView(R.id.tv_poll_detail_title);
                    if (titleView != null) {
                        HomeLiveRoomEntity data = result.getData();
                        QuestionTopic topic = data == null ? null : data.getRoomInfo();
                        titleView.setText(topic == null ? null : topic.getQuestionTopicName());
                    }
                }

            }
        });

        // Only reached when questionTopicId is not -1, so the id passed is a real topic.
        viewModel.loadPollInfo(questionTopicId).observe(lifecycleOwner, observer);
    }

    /**
     * radius is in dp and converted to pixels before the rounded gradient is applied.
     */
    private final void applyGradientBackground(int colorStart, int colorEnd, View view, float radius) {
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(colorStart), ResourceUtils.getColor(colorEnd)).linearGradientOrientation(0).radius(DensityUtils.dp2px(radius)).asBackground(view);
    }


    /**
     * Pages are added in order all (6), hot (0) and new (1). Page index 0, 1 and 2 therefore pairs
     * with labelTypeId 6, 0 and 1, the same pairing used by the tab click handlers and
     * onPageSelected. The titles array needs at least three entries or indexing throws.
     */
    private final void initViewPager() {
        StatisticsReporter.reportWendaTab("", "vote");
        ViewPager viewpager = (ViewPager) getCachedView(R.id.view_pager);
        Intrinsics.checkExpressionValueIsNotNull(viewpager, "view_pager");
        // With three pages, a limit of 3 keeps every page alive when switching tabs.
        viewpager.setOffscreenPageLimit(3);

        this.pagerAdapter = new ViewStatePageFragmentAdapter(this.getSupportFragmentManager(), (ViewPager) getCachedView(R.id.view_pager));

        String[] titles = ResourceUtils.getStringArray(R.array.viewpager_interlocution_detail_arrays);

        if (pagerAdapter != null) {
            // pagerAdapter was assigned just above, so these null checks always pass.
            pagerAdapter.addPage(titles[0], "all", PollDetailFragment.class, createTabArguments(6));
        }

        if (pagerAdapter != null) {
            pagerAdapter.addPage(titles[1], "hot", PollDetailFragment.class, createTabArguments(0));
        }

        if (pagerAdapter != null) {
            pagerAdapter.addPage(titles[2], "new", PollDetailFragment.class, createTabArguments(1));
        }

        ViewPager vpQuestionTopic = (ViewPager) getCachedView(R.id.view_pager);
        if (vpQuestionTopic != null) {
            vpQuestionTopic.addOnPageChangeListener((new ViewPager.OnPageChangeListener() {
                // Any position other than 0 or 1 falls through to the "new" highlight. The tab
                // styling and labelTypeId both follow the selected page.
                public void onPageSelected(int position) {
                    switch (position) {
                        case 0:
                            labelTypeId = 6L;
                            highlightAllTab();
                            break;
                        case 1:
                            labelTypeId = 0L;
                            highlightHotTab();
                            break;
                        default:
                            labelTypeId = 1L;
                            highlightNewTab();
                    }

                }

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageScrollStateChanged(int state) {
                }
            }));
        }
    }

    /**
     * Example: labelTypeId 0 with topic 15 gives {labelTypeId=0L, question_topic_id=15}. With
     * topic -1 only labelTypeId is put, so fragments see no topic key.
     */
    private final Bundle createTabArguments(long labelTypeId) {
        Bundle bundle = new Bundle();
        bundle.putLong("labelTypeId", labelTypeId);
        if (questionTopicId != -1) {
            bundle.putInt("question_topic_id", questionTopicId);
        }

        return bundle;
    }


    /**
     * Overriding dispatch sees every touch before child views consume it, so drags inside the list
     * also count. The event is always passed on to super afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }

        // a vertical swipe of more than 50px changes the edit button's shape
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upY = event.getY();
            // Compares raw pixels in either direction. For example, down at 300 and up at 240
            // gives 60 > 50, which expands the edit view; a 30px move does not.
            if (downY - upY > 50 || upY - downY > 50) {
                expandEditView();
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Only moves status 0 to 1 and leaves any other status alone, so repeated swipes have no
     * further effect.
     */
    private final void expandEditView() {
        ChangeShapeView vEditNew = (ChangeShapeView) getCachedView(R.id.cs_edit);
        Intrinsics.checkExpressionValueIsNotNull(vEditNew, "cs_edit");
        if (vEditNew.getStatus() == 0) {
            ChangeShapeView editView = (ChangeShapeView) getCachedView(R.id.cs_edit);
            Intrinsics.checkExpressionValueIsNotNull(editView, "cs_edit");
            editView.setStatus(1);
        }
    }

    @Override
    public void findViews() {
        // These four are kept as fields because onOffsetChanged, updateHeaderAlpha and the
        // observers use them on every callback; other views go through getCachedView.
        recyclerView = (DragRecyclerView) findView(R.id.recycler_view);
        appBarLayout = (WithoutOutlineAppBarLayout) findView(R.id.app_bar_layout);
        headView = (PollHeadView) findView(2131297114);
        titleLayout = (ConstraintLayout) findView(R.id.cl_title);
    }

    /**
     * Without appBarLayout no offset callbacks arrive and the header never fades. Each tab handler
     * returns early when its tab is already selected, reports a statistic, sets labelTypeId, jumps
     * the pager without animation and restyles the tabs. The pager change also fires
     * onPageSelected, which repeats the same assignment and styling.
     */
    @Override
    public void initListener() {
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this);
        }

        TextView tvAll = (TextView) getCachedView(R.id.tv_all);
        Intrinsics.checkExpressionValueIsNotNull(tvAll, "tv_all");
        final class TabAllClickListener
                extends Lambda
                implements Function1 {

            public Object invoke(Object view) {
                this.onClick((View) view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Tapping the current tab does nothing, so no duplicate statistic is reported.
                if (labelTypeId == 6L) return;
                StatisticsReporter.reportWendaQuanbuEnter("", "vote");
                labelTypeId = 6L;
                final ViewPager pager = (ViewPager) getCachedView(R.id.view_pager);
                if (pager != null) {
                    pager.setCurrentItem(0, false);
                }

                highlightAllTab();
            }

            TabAllClickListener() {
                super(1);
            }
        }
        ViewClickKt.clickWithTrigger((View) tvAll, new TabAllClickListener());
        TextView tvHot = (TextView) this.getCachedView(R.id.tv_hot);
        Intrinsics.checkExpressionValueIsNotNull(tvHot, "tv_hot");
        final class TabHotClickListener
                extends Lambda
                implements Function1 {

            public Object invoke(Object view) {
                this.onClick((View) view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                if (labelTypeId == 0L) return;
                StatisticsReporter.reportWendaRemenEnter("", "vote");
                labelTypeId = 0L;
                final ViewPager pager = (ViewPager) getCachedView(R.id.view_pager);
                if (pager != null) {
                    pager.setCurrentItem(1, false);
                }

                highlightHotTab();
            }

            TabHotClickListener() {
                super(1);
            }
        }
        ViewClickKt.clickWithTrigger((View) tvHot, new TabHotClickListener());
        TextView tvNew = (TextView) this.getCachedView(R.id.tv_new);
        Intrinsics.checkExpressionValueIsNotNull(tvNew, "tv_new");
        final class TabNewClickListener
                extends Lambda
                implements Function1 {

            public Object invoke(Object view) {
                this.onClick((View) view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                if (labelTypeId == 1L) return;
                StatisticsReporter.reportWendaNewEnter("", "vote");
                labelTypeId = 1L;
                ViewPager pager = (ViewPager) getCachedView(R.id.view_pager);
                if (pager != null) {
                    pager.setCurrentItem(2, false);
                }

                highlightNewTab();
            }

            TabNewClickListener() {
                super(1);
            }
        }
        ViewClickKt.clickWithTrigger((View) tvNew, new TabNewClickListener());
        ((ChangeShapeView) this.getCachedView(R.id.cs_edit)).setOnClickListener((View.OnClickListener) (new PublishClickListener(this)));
        // Back closes the activity through BackClickListener.
        ImageView backView = (ImageView) this.getCachedView(R.id.btn_back);
        Intrinsics.checkExpressionValueIsNotNull(backView, "btn_back");
        ViewClickKt.clickWithTrigger((View) backView, new BackClickListener());
    }

    /**
     * Passing the same color as both gradient ends gives a solid fill with 14dp rounded corners.
     */
    private final void applyDrawableDsl(int color, View view) {
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(color), ResourceUtils.getColor(color)).linearGradientOrientation(0).radius(DensityUtils.dp2px(14.0F)).asBackground(view);
    }

    /**
     * The three highlight methods differ only in which tab gets the color_ffeded background and
     * color_FE4A3A text; the other two get color_f7f7f7 and color_999999.
     */
    private final void highlightNewTab() {
        TextView tvAll = (TextView) getCachedView(R.id.tv_all);
        Intrinsics.checkExpressionValueIsNotNull(tvAll, "tv_all");
        applyDrawableDsl(R.color.color_f7f7f7, tvAll);

        TextView tvNew = (TextView) getCachedView(R.id.tv_new);
        Intrinsics.checkExpressionValueIsNotNull(tvNew, "tv_new");
        applyDrawableDsl(R.color.color_ffeded, tvNew);

        TextView tvHot = (TextView) getCachedView(R.id.tv_hot);
        Intrinsics.checkExpressionValueIsNotNull(tvHot, "tv_hot");
        applyDrawableDsl(R.color.color_f7f7f7, tvHot);

        TextView tvAllText = (TextView) getCachedView(R.id.tv_all);
        if (tvAllText != null) {
            tvAllText.setTextColor(ResourceUtils.getColor(R.color.color_999999));
        }
        TextView tvHotText = (TextView) getCachedView(R.id.tv_hot);
        if (tvHotText != null) {
            tvHotText.setTextColor(ResourceUtils.getColor(R.color.color_999999));
        }
        TextView tvNewText = (TextView) getCachedView(R.id.tv_new);
        if (tvNewText != null) {
            tvNewText.setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A));
        }
    }

    private final void highlightHotTab() {
        TextView tvAll = (TextView) getCachedView(R.id.tv_all);
        Intrinsics.checkExpressionValueIsNotNull(tvAll, "tv_all");
        applyDrawableDsl(R.color.color_f7f7f7, tvAll);

        TextView tvNew = (TextView) getCachedView(R.id.tv_new);
        Intrinsics.checkExpressionValueIsNotNull(tvNew, "tv_new");
        applyDrawableDsl(R.color.color_f7f7f7, tvNew);

        TextView tvHot = (TextView) getCachedView(R.id.tv_hot);
        Intrinsics.checkExpressionValueIsNotNull(tvHot, "tv_hot");
        applyDrawableDsl(R.color.color_ffeded, tvHot);


        TextView tvAllText = (TextView) getCachedView(R.id.tv_all);
        if (tvAllText != null) {
            tvAllText.setTextColor(ResourceUtils.getColor(R.color.color_999999));
        }
        TextView tvHotText = (TextView) getCachedView(R.id.tv_hot);
        if (tvHotText != null) {
            tvHotText.setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A));
        }
        TextView tvNewText = (TextView) getCachedView(R.id.tv_new);
        if (tvNewText != null) {
            tvNewText.setTextColor(ResourceUtils.getColor(R.color.color_999999));
        }
    }

    private final void highlightAllTab() {
        TextView tvAll = (TextView) getCachedView(R.id.tv_all);
        Intrinsics.checkExpressionValueIsNotNull(tvAll, "tv_all");
        applyDrawableDsl(R.color.color_ffeded, tvAll);

        TextView tvNew = (TextView) getCachedView(R.id.tv_new);
        Intrinsics.checkExpressionValueIsNotNull(tvNew, "tv_new");
        applyDrawableDsl(R.color.color_f7f7f7, tvNew);

        TextView tvHot = (TextView) getCachedView(R.id.tv_hot);
        Intrinsics.checkExpressionValueIsNotNull(tvHot, "tv_hot");
        applyDrawableDsl(R.color.color_f7f7f7, tvHot);


        TextView tvAllText = (TextView) getCachedView(R.id.tv_all);
        if (tvAllText != null) {
            tvAllText.setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A));
        }
        TextView tvHotText = (TextView) getCachedView(R.id.tv_hot);
        if (tvHotText != null) {
            tvHotText.setTextColor(ResourceUtils.getColor(R.color.color_999999));
        }
        TextView tvNewText = (TextView) getCachedView(R.id.tv_new);
        if (tvNewText != null) {
            tvNewText.setTextColor(ResourceUtils.getColor(R.color.color_999999));
        }
    }

    /**
     * ratio is |offset| / threshold, clamped to at most 1. The header gets 1 - ratio and the title
     * bar gets ratio. For example, with a threshold of 120, offset -30 gives 0.25, so header alpha
     * is 0.75 and title alpha is 0.25. Offset -200 clamps to 1, which fully hides the header.
     */
    private final void updateHeaderAlpha(int verticalOffset, float collapseThreshold) {
        float ratio = Math.abs((float) verticalOffset * 1.0f / collapseThreshold);
        float curFraction;
        if (ratio > (float) 1) {
            curFraction = (float) 1;
        } else if (ratio < 0) {
            curFraction = 0.0f;
        } else {
            curFraction = ratio;
        }

        float finalAlpha = (float) 1 - curFraction;
        if (headView != null) {
            headView.setAlpha(finalAlpha);
        }

        if (titleLayout != null) {
            titleLayout.setAlpha(1 - finalAlpha);
        }

        Logger.info("recommend_fragment", "curFraction = " + curFraction + "   verticalOffset = " + verticalOffset + "  halfAlpha = " + finalAlpha);
    }

    /**
     * Uses dark status-bar text with the 0.2f argument and fitsSystemWindows; each builder result
     * is null-checked before the next call.
     */
    @Override
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with((Activity) this);
        if (immersionBar != null) {
            ImmersionBar styledBar = immersionBar.statusBarDarkFont(true, 0.2f);
            if (styledBar != null) {
                ImmersionBar configuredBar = styledBar.fitsSystemWindows(true);
                if (configuredBar != null) {
                    configuredBar.init();
                }
            }

        }
    }

    /**
     * Data loading is started from initViewData instead.
     */
    @Override
    public void initData() {

    }

    // caches views looked up by id
    public View getCachedView(int viewId) {
        // A cached null looks the same as a miss, so ids not found are looked up again on every
        // call rather than staying null.
        if (null == this.viewCache) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Skips publishing when the host is null or finishing. Otherwise it queues
     * PublishLoginCallback with a LoginGuard precondition tagged "askpublish" on the default chain
     * and runs it.
     */
    private final class PublishClickListener implements View.OnClickListener {

        final PollDetailActivity activity;

        @Override
        @Instrumented
        public final void onClick(View v) {
            // Reports the click to the GrowingIO agent before handling it.
            VdsAgent.onClick(this, v);
            Activity hostActivity = activity.getActivity();
            if (hostActivity != null && !hostActivity.isFinishing()) {
                ActionChain.DEFAULT.getChain().addAction((Action) (new PublishLoginCallback(hostActivity)))
                        .addPrecondition((Precondition) (new LoginGuard(hostActivity, "askpublish"))).runNext();
            }

        }

        PublishClickListener(PollDetailActivity activity) {
            super();
            this.activity = activity;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
