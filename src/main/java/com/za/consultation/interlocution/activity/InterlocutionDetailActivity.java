/*
 * Shows one question category: a header with banner and title, rows of teachers and cases, and two
 * tabs of question lists in a pager. typeId, title and bannerUrl arrive from the launching intent.
 * loadData then asks three presenters for data by typeId, and their callbacks
 * (onQuestionTypeLoaded, onRecommendLoaded, onCasesLoaded) fill the header and show or hide the
 * rows. An app-bar offset listener switches the toolbar between a transparent expanded look, a
 * partly faded look and a white collapsed look, and scrollState tracks which one is on screen.
 * Every view is fetched through findCachedView, which keeps looked-up views in viewCache.
 */
package com.za.consultation.interlocution.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.za.consultation.InterlocutionRouter;
import com.za.consultation.R;
import com.za.consultation.base.ViewPagerFragmentAdapter;
import com.za.consultation.details.adapter.CaseAdapter;
import com.za.consultation.details.adapter.TeacherAdapter;
import com.za.consultation.details.contract.DetailContract;
import com.za.consultation.details.entity.RecommendEntity;
import com.za.consultation.details.presenter.DetailPresenter;
import com.za.consultation.event.CourseEvent;
import com.talreren.router.Router;
import com.za.consultation.interlocution.contract.InterlocutionContract;
import com.za.consultation.interlocution.entity.QuestionTypeEntity;
import com.za.consultation.interlocution.fragment.InterlocutionListFragment;
import com.za.consultation.interlocution.presenter.InterlocutionPresenter;
import com.za.consultation.interlocution.widget.InterlocutionTabLayout;
import com.za.consultation.live.listener.AppBarStateChangeListener;
import com.za.consultation.school.adapter.CourseAdapter;
import com.za.consultation.school.adapter.CourseListAdapter;
import com.za.consultation.school.contract.CourseRecommendContract;
import com.za.consultation.school.entity.CourseEntity;
import com.za.consultation.school.entity.CourseListEntity;
import com.za.consultation.school.presenter.CourseRecommendPresenter;
import com.za.consultation.util.CacheUtil;
import com.za.consultation.util.ImageLoader;
import com.za.consultation.widget.WithoutOutlineAppBarLayout;
import com.talreren.base.frame.activity.BaseActivity;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.ResourceUtil;
import com.talreren.base.util.ScreenUtil;
import com.talreren.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

// 滑动 tab
// 滑动收起 header

public final class InterlocutionDetailActivity extends BaseActivity implements DetailContract.IView,
        InterlocutionContract.IView, CourseAdapter.OnItemClickListener,
        CourseListAdapter.OnCourseActionListener, CourseRecommendContract.IView {

    /**
     * Exposes the private tab and page-size constants to other classes through the single
     * TAB_CONFIG instance; its private constructor stops other instances being made.
     */
    public static final class TabConfig {

        public final int getDefaultTab() {
            return InterlocutionDetailActivity.TAB_DEFAULT;
        }

        public final int getHotTab() {
            return InterlocutionDetailActivity.TAB_HOT;
        }

        public final int getNewTab() {
            return InterlocutionDetailActivity.TAB_NEW;
        }

        public final int getPageSize() {
            return InterlocutionDetailActivity.PAGE_SIZE;
        }

        private TabConfig() {
        }

    }

    public static final TabConfig TAB_CONFIG = new TabConfig();

    /**
     * Used as a pager position: 0 selects the first fragment added in setupTabs, the "hot" list.
     */
    private static final int TAB_DEFAULT = 0;

    /**
     * Unlike TAB_DEFAULT, this value and TAB_NEW are not pager positions; buildArgs passes them to
     * each list fragment as "question_type".
     */
    private static final int TAB_HOT = 2;

    private static final int TAB_NEW = 3;

    /**
     * Passed as the page size when the ask screen is opened from the floating button.
     */
    private static final int PAGE_SIZE = 100;

    /**
     * Filled from the "type_id" extra by Router.inject; all three presenters and every tab's
     * arguments are keyed by it.
     */
    public long typeId = 0L;

    public String title = "";

    public String bannerUrl = "";

    private ViewPagerFragmentAdapter pagerAdapter;

    private TeacherAdapter teacherAdapter = new TeacherAdapter();

    private CaseAdapter caseAdapter;

    private final DetailPresenter detailPresenter = new DetailPresenter(this);

    private final CourseRecommendPresenter recommendPresenter = new CourseRecommendPresenter(this);

    private final InterlocutionPresenter interlocutionPresenter = new InterlocutionPresenter(this);

    /**
     * -1 means no tab has been chosen yet; setupTabs replaces it with the default tab on first
     * use.
     */
    private int currentTabIndex = -1;

    private String shareTitle = "";

    /**
     * Created lazily by findCachedView; maps a view id to the view found for it.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_interlocution_detail;
    }

    @Override
    @RequiresApi(value = Build.VERSION_CODES.LOLLIPOP)
    public void beforeInit() {
        // Fills typeId, title and bannerUrl from the intent. loadData and buildArgs read typeId,
        // so this has to happen before they run.
        Router.inject(this);
        initStatusBar();
    }

    /**
     * Distance in pixels between the large header title and the small toolbar title. Scrolling
     * past it counts as collapsed; it stays 0 until first measured and is capped at 130 in the
     * offset listener.
     */
    private float toolbarOffset;
    private void loadBanner() {
        // An empty or null URL skips loading and shows the placeholder drawable as the background
        // instead.
        if (!TextUtils.isEmpty(bannerUrl)) {
            ImageLoader.loadImage((ImageView) findCachedView(R.id.iv_top), bannerUrl, R.drawable.banner_loading_default);
        } else {
            ((ImageView) findCachedView(R.id.iv_top)).setBackgroundResource(R.drawable.banner_loading_default);
        }
    }

    @Override
    public void initViewData() {
        // The adapter must exist before setupTabs, which adds fragments to it only when it is
        // non-null.
        pagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), (ViewPager) findCachedView(R.id.viewPager));
        setupTabs();
        loadData();

        // Also creates and attaches the teacher and case adapters, which onRecommendLoaded and
        // onCasesLoaded later fill.
        initRecyclerViews();
        ((TextView) findCachedView(R.id.iv_top_title)).post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout so both views have real positions; reading getY() earlier
                // would give 0.
                toolbarOffset = findCachedView(R.id.iv_top_title).getY() - findCachedView(R.id.tv_tt).getY();
            }
        });

    }

    @Override
    public void onQuestionTypeLoaded(QuestionTypeEntity questionTypeEntity) {
        // The share title is cached only when non-empty. It is also the value later passed to the
        // ask screen.
        shareTitle = questionTypeEntity.getQuestionType() != null ? questionTypeEntity.getQuestionType().getShareTitle() : null;
        if (!TextUtils.isEmpty(shareTitle)) {
            CacheUtil.saveShareTitle(shareTitle);
        }
        // The server's name and background replace the values that came with the intent, so the
        // header and banner show the loaded category.
        title = questionTypeEntity.getQuestionType() != null ? questionTypeEntity.getQuestionType().getTypeName() : null;
        bannerUrl = questionTypeEntity.getQuestionType() != null ? questionTypeEntity.getQuestionType().getBgUrl() : null ;
        // Guards the title view in case it is not in the layout.
        if (findCachedView(R.id.iv_top_title) != null) {
            ((TextView) findCachedView(R.id.iv_top_title)).setText(title);
        }
        loadBanner();
    }

    @Override
    public void onRecommendLoaded(RecommendEntity recommendEntity) {
        // An empty or missing teacher list hides the whole teacher block: its header, its list and
        // the bottom divider.
        if (!CollectionUtils.isEmpty(recommendEntity.getTeacherList())) {
            if (null != teacherAdapter) {
                teacherAdapter.setData(recommendEntity.getTeacherList());
            }
            showTeachers();
        } else {
            hideTeachers();
        }
    }

    @Override
    public void onCourseClick(int position, CourseEntity course) {
        // Case clicks go through the same share event, tagged with the source "ask_tuijian".
        shareCourse(course, "ask_tuijian");
    }

    @Override
    public void shareCourse(CourseEntity course, String source) {
        CourseEvent event = new CourseEvent();
        event.type = 1001;
        // A null course still posts the event, with courseId 0.
        event.courseId = course != null ? course.courseID : 0 ;
        event.source = source;
        EventBus.getDefault().post(event);
    }

    /**
     * EXPANDED means partly scrolled, COLLAPSED means scrolled past toolbarOffset, and IDLE is
     * used for the fully open header at offset 0.
     */
    private enum ScrollState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Lets the two end states skip restyling when the bar reports the same state again; the partly
     * scrolled state restyles on every callback.
     */
    private ScrollState scrollState = ScrollState.IDLE;

    @Override
    public void bindListeners() {
        ((WithoutOutlineAppBarLayout) findCachedView(R.id.app_bar_layout)).addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // Measures here as well, in case the posted measurement has not run yet.
                if (toolbarOffset == 0) {
                    toolbarOffset = findCachedView(R.id.iv_top_title).getY() - findCachedView(R.id.tv_tt).getY();
                }
                // Caps the collapse distance at 130 pixels, so a tall header still turns white
                // after at most 130 pixels of scrolling.
                if (toolbarOffset > 130) {
                    toolbarOffset = 130;
                }
                LogUtils.d("jdoe","changeTitleBarBg height = " + toolbarOffset);
                LogUtils.d("jdoe","onStateChanged verticalOffset =" + verticalOffset);
                // Offset 0 is the fully open header: white back arrow, transparent bars and a 24sp
                // title.
                if (verticalOffset == 0) {
                    LogUtils.d("status = 展开状态" + verticalOffset);
                    // Already fully open, so nothing needs restyling.
                    if (scrollState == ScrollState.IDLE) {
                    } else {
                        scrollState = ScrollState.IDLE;
                        findCachedView(R.id.tv_tt).setVisibility(View.INVISIBLE);
                        ((ImageView) findCachedView(R.id.iv_avigation_back)).setImageResource(R.drawable.navigation_btn_navi_back_white);
                        findCachedView(R.id.v_line).setVisibility(View.INVISIBLE);
                        ((FrameLayout) findCachedView(R.id.fl_title)).setBackgroundColor(getResources().getColor(R.color.transparent));
                        ((Toolbar) findCachedView(R.id.toolbar)).setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
                        ((TextView) findCachedView(R.id.iv_top_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    }
                } else if (Math.abs(verticalOffset) >= toolbarOffset) {
                    LogUtils.d("status = 折叠状态");
                    // Example: with toolbarOffset 130, any offset of -130 or beyond lands here.
                    // The small toolbar title appears and the bars turn white with a black back
                    // arrow.
                    if (scrollState == ScrollState.COLLAPSED) {
                    } else {
                        scrollState = ScrollState.COLLAPSED;
                        findCachedView(R.id.tv_tt).setVisibility(View.VISIBLE);
                        ((TextView) findCachedView(R.id.tv_tt)).setText(title);
                        ((FrameLayout) findCachedView(R.id.fl_title)).setBackgroundColor(ResourceUtil.getColor(R.color.white));
                        ((Toolbar) findCachedView(R.id.toolbar)).setBackgroundColor(ResourceUtil.getColor(R.color.white));
                        ((ImageView) findCachedView(R.id.iv_avigation_back)).setImageResource(R.drawable.navigation_btn_navi_back_black);
                        findCachedView(R.id.v_line).setVisibility(View.VISIBLE);
                        ((TextView) findCachedView(R.id.iv_top_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    }

                } else {
                    // Between the two ends the colours and title size are interpolated on every
                    // callback, so they follow the finger.
                    LogUtils.d("status = 中间状态"+verticalOffset);
                    scrollState = ScrollState.EXPANDED;
                    findCachedView(R.id.tv_tt).setVisibility(View.INVISIBLE);
                    ((ImageView) findCachedView(R.id.iv_avigation_back)).setImageResource(R.drawable.navigation_btn_navi_back_white);
                    // toolbarOffset is the range of the interpolation: when |offset| reaches it,
                    // the collapsed branch above takes over.
                    updateToolbar(verticalOffset, toolbarOffset);
                    findCachedView(R.id.v_line).setVisibility(View.INVISIBLE);
                }

            }
        });
        ((ImageView) findCachedView(R.id.iv_avigation_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((FloatingActionButton) findCachedView(R.id.float_ab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ask screen for this category with page size 100 and the current share
                // title.
                InterlocutionRouter.startAskActivity(InterlocutionDetailActivity.this, typeId, TAB_CONFIG.getPageSize(), shareTitle);
            }
        });
    }

    /**
     * Fades both bars from transparent to white and shrinks the title from 24sp to 18sp as
     * |offset| grows towards range. Example: offset -65 and range 130 give ratio 0.5, a white of
     * alpha 127, and a title of 24 - 3 = 21sp.
     */
    private void updateToolbar(int offset, float range) {
        // If the title frame is not in the layout, nothing is restyled.
        if ((FrameLayout) findCachedView(R.id.fl_title) == null) {
            return;
        }
        ((Toolbar) findCachedView(R.id.toolbar)).setBackgroundColor(blendColor(getResources().getColor(R.color.white), 1 * (Math.abs(offset * 1.0f) / range)));
        ((FrameLayout) findCachedView(R.id.fl_title)).setBackgroundColor(blendColor(ResourceUtil.getColor(R.color.white), 1 * (Math.abs(offset * 1.0f) / range)));
        ((TextView) findCachedView(R.id.iv_top_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24 - Math.abs(offset) / range * 6);
    }

    /**
     * Keeps the colour's red, green and blue and scales only its alpha by ratio, which is expected
     * to lie between 0 and 1.
     */
    public int blendColor(int color, float ratio) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // The cast truncates: white (alpha 255) at ratio 0.5 gives alpha 127, not 128.
        int alpha = (int) (Color.alpha(color) * ratio);

        return Color.argb(alpha, red, green, blue);
    }

    private void initRecyclerViews() {
        LinearLayoutManager caseLayoutManager = new LinearLayoutManager(getContext());
        // Both lists scroll sideways, with 15dp spacing between items.
        caseLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ((RecyclerView) findCachedView(R.id.rv_cases_list)).setLayoutManager(caseLayoutManager);
        ((RecyclerView) findCachedView(R.id.rv_cases_list)).addItemDecoration(new CourseListAdapter.SpaceItemDecoration(ScreenUtil.dp2px(15)));

        LinearLayoutManager teacherLayoutManager = new LinearLayoutManager(getContext());
        teacherLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ((RecyclerView) findCachedView(R.id.rv_teacher_list)).setLayoutManager(teacherLayoutManager);
        ((RecyclerView) findCachedView(R.id.rv_teacher_list)).addItemDecoration(new CourseListAdapter.SpaceItemDecoration(ScreenUtil.dp2px(15)));

        // Runs after the layout managers are set, so each list has one before it gets an adapter.
        bindAdapters();
    }

    private void bindAdapters() {
        // Replaces the adapter created at field initialisation; only this instance is attached to
        // the list.
        teacherAdapter = new TeacherAdapter();
        ((RecyclerView) findCachedView(R.id.rv_teacher_list)).setAdapter(teacherAdapter);

        caseAdapter = new CaseAdapter();
        // Routes case clicks to onCourseClick, which posts the share event.
        caseAdapter.setOnItemClickListener(this);
        ((RecyclerView) findCachedView(R.id.rv_cases_list)).setAdapter(caseAdapter);
    }

    /**
     * Starts three independent loads for the same typeId; each result arrives through its own view
     * callback.
     */
    private void loadData() {
        recommendPresenter.loadData(typeId);
        detailPresenter.loadData(typeId);
        interlocutionPresenter.loadData(typeId);
    }

    @Override
    public void onCasesLoaded(CourseListEntity casesEntity) {
        // Both a null entity and an empty list hide the case block, including its header and
        // divider.
        if (null != casesEntity) {
            if (!CollectionUtils.isEmpty(casesEntity.list)) {
                showCases();
                if (null != caseAdapter) {
                    caseAdapter.setData(casesEntity.list);
                }
            } else {
                hideCases();
            }
        } else {
            hideCases();
        }
    }

    private void showCases() {
        ((LinearLayout) findCachedView(R.id.ll_cases)).setVisibility(View.VISIBLE);
        findCachedView(R.id.v_cases).setVisibility(View.VISIBLE);
        ((RecyclerView) findCachedView(R.id.rv_cases_list)).setVisibility(View.VISIBLE);
    }

    private void hideCases() {
        ((LinearLayout) findCachedView(R.id.ll_cases)).setVisibility(View.GONE);
        findCachedView(R.id.v_cases).setVisibility(View.GONE);
        ((RecyclerView) findCachedView(R.id.rv_cases_list)).setVisibility(View.GONE);
    }

    private void hideTeachers() {
        ((LinearLayout) findCachedView(R.id.ll_teacher)).setVisibility(View.GONE);
        ((RecyclerView) findCachedView(R.id.rv_teacher_list)).setVisibility(View.GONE);
        findCachedView(R.id.v_bottom).setVisibility(View.GONE);
    }

    private void showTeachers() {
        ((LinearLayout) findCachedView(R.id.ll_teacher)).setVisibility(View.VISIBLE);
        ((RecyclerView) findCachedView(R.id.rv_teacher_list)).setVisibility(View.VISIBLE);
        findCachedView(R.id.v_bottom).setVisibility(View.VISIBLE);
    }

    private void initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    /**
     * Clears the adapter first, so calling this again does not add duplicate tabs.
     */
    private void setupTabs() {
        if (null != pagerAdapter) {
            pagerAdapter.clear();
        }
        String[] title = getResources().getStringArray(R.array.viewpager_interlocution_detail_arrays);
        if (null != pagerAdapter) {
            // The tab titles come from a string array and are read by index, so the array needs at
            // least two entries.
            pagerAdapter.addFragment(title[0], "hot", InterlocutionListFragment.class, buildArgs(TAB_CONFIG.getHotTab()));
        }
        if (null != pagerAdapter) {
            pagerAdapter.addFragment(title[1], "new", InterlocutionListFragment.class, buildArgs(TAB_CONFIG.getNewTab()));
        }

        ((InterlocutionTabLayout) findCachedView(R.id.tabLayout)).setupWithViewPager((ViewPager) findCachedView(R.id.viewPager));
        ((InterlocutionTabLayout) findCachedView(R.id.tabLayout)).setTitles(title);

        // Keeps a tab chosen earlier; only the first setup falls back to the default tab.
        if (currentTabIndex == -1) {
            currentTabIndex = TAB_CONFIG.getDefaultTab();
        }
        ((ViewPager) findCachedView(R.id.viewPager)).setCurrentItem(currentTabIndex, false);
    }

    /**
     * Each list fragment gets its question type and the category's typeId, so the fragment knows
     * which list to load.
     */
    private Bundle buildArgs(int type) {
        Bundle args = new Bundle();
        args.putInt("question_type", type);
        args.putLong("type_id", typeId);
        return args;
    }

    // Looks up a view by id once and caches it for later calls
    public View findCachedView(int id) {
        // Creates the cache on first use.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A lookup that finds nothing stores null, so that id is searched again on the next call
        // rather than cached.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void afterInit() {

    }

}
