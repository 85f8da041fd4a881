/*
 * Shows one question category: a scrollable top area with horizontal course and teacher lists, and
 * below it a sticky three-tab pager of question list fragments. initTitleBar registers with the
 * event bus and creates the view model, initView looks up the views, and initData builds the
 * lists, pager and pull-to-refresh handler before calling onRefresh. onRefresh clears
 * teacherLoaded and courseLoaded and starts both loads; each observer sets its own flag, and the
 * refresh indicator completes only once both have answered. Stick-state callbacks from
 * StickyNavLayout swap the title bar's icon, background and the overlay, and scroll progress fades
 * the title bar.
 */
package com.za.consultation.interlocution.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.za.consultation.R;
import com.za.consultation.event.DefaultKeyEvent;
import com.za.consultation.event.SmoothScrollToTopEvent;
import com.za.consultation.event.LoginSuccessEvent;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.base.ViewStatePageFragmentAdapter;
import com.za.consultation.details.adapter.ClassifyQuestionFMAdapter;
import com.za.consultation.details.adapter.ClassifyQuestionTeacherAdapter;
import com.za.consultation.details.teacher.TeacherRecommendEntity;
import com.za.consultation.home.dialog.OperationDialog;
import com.za.consultation.interlocution.fragment.ClassifyQuestionListFragment;
import com.za.consultation.interlocution.model.ClassifyQuestionFMListEntity;
import com.za.consultation.interlocution.viewmodel.ClassifyQuestionViewModel;
import com.za.consultation.interlocution.widget.ClassifyQuestionHeaderView;
import com.za.consultation.widget.BoldTextView;
import com.za.consultation.widget.ChangeShapeView;
import com.za.consultation.widget.ptr.PtrClassicFrameLayout;
import com.za.consultation.widget.ptr.PtrFrameLayout;
import com.za.consultation.widget.ptr.PtrHandler;
import com.za.consultation.widget.sticky.StickyNavLayout;
import com.talreren.base.Resource;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.manager.Action;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.log.Logger;
import com.talreren.router.Router;
import com.talreren.statistics.event.ExpReporter;
import me.yintaibing.universaldrawable.UniversalDrawableFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onRefresh from XRecyclerView.LoadingListener is the single reload entry point, called from
 * initData, the pull-to-refresh handler and the login event.
 */
public final class ClassifyQuestionActivity extends BaseTitleActivity
        implements View.OnClickListener, XRecyclerView.LoadingListener {

    public ClassifyQuestionActivity() {

    }

    private static final String TAG = ClassifyQuestionActivity.class.getSimpleName();

    private StickyNavLayout stickyNavLayout;
    private ClassifyQuestionHeaderView headerView;

    private PtrClassicFrameLayout ptrFrame;

    private ViewPager viewPager;

    /**
     * Last stick state applied; used to ignore repeated stick notifications and to keep the
     * overlay hidden while stuck.
     */
    private boolean isStuck;

    private ViewStatePageFragmentAdapter pageAdapter;

    /**
     * Time of the previous title-bar tap in milliseconds, used to detect a second tap within 500
     * ms.
     */
    private long lastClickTime;

    /**
     * Layout manager of the course list; the double-tap handler returns early while it is still
     * null, before initData has run.
     */
    private LinearLayoutManager layoutManager;


    private android.view.View overlayView;

    /**
     * Category name from the "optionName" extra, shown as the title text.
     */
    public String optionName = "";

    /**
     * Category key from the "optionKey" extra; passed as the course type, the teacher type
     * (widened to long), the "type_id" bundle value and the exposure report parameter.
     */
    public int optionKey = -1;

    //从哪个页面跳转过来的
    public String source = "";
    private ClassifyQuestionFMAdapter courseAdapter;
    private ClassifyQuestionTeacherAdapter teacherAdapter;
    private ClassifyQuestionViewModel viewModel;
    /**
     * Set by the teacher observer and cleared by onRefresh; paired with courseLoaded to decide
     * when the refresh indicator may stop.
     */
    private boolean teacherLoaded;
    private boolean courseLoaded;

    @Override
    public int getLayoutId() {
        return R.layout.activity_classify_question;
    }


    @Override
    public void initTitleBar() {
        Router.inject(this);
        // Registration is undone in onDestroy; the subscribers are onScrollToTopEvent and
        // onLoginSuccessEvent.
        EventBusUtils.register(this);
        baseTitleBar.setTitleTextColor(R.color.color_333333);
        baseTitleBar.setTitleText(optionName);
        baseTitleBar.setLeftIcon(R.drawable.selector_btn_navi_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The view model is scoped to this activity, so every refresh goes through the same
        // instance.
        viewModel = ViewModelProviders.of(this).get(ClassifyQuestionViewModel.class);
    }


    @Override
    public void initView() {
        // Paints ll_content with a two-color gradient from color_ff9070 to color_f94139 and a 22dp
        // corner radius.
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(R.color.color_ff9070), ResourceUtils.getColor(R.color.color_f94139)).linearGradientOrientation(0).radius(DensityUtils.dp2px(22.0F)).asBackground((LinearLayout) findViewById(R.id.ll_content));
        viewPager = (ViewPager) findView(R.id.id_stickynavlayout_viewpager);
        ptrFrame = (PtrClassicFrameLayout) findView(R.id.store_house_ptr_frame);
        headerView = (ClassifyQuestionHeaderView) findView(R.id.id_stickynavlayout_indicator);
        stickyNavLayout = (StickyNavLayout) findView(R.id.id_stick);
        overlayView = (android.view.View) findView(R.id.overlay_view);
    }

    /**
     * 触摸滑动距离的最小值，只有距离大于此值才会切换编辑按钮的状态
     */
    private final float touchSlop = 50.0F;

    private float touchDownY;
    private float touchUpY;

    /**
     * Records Y on press and compares it with Y on release; with a press at 400 and a release at
     * 330 the 70px gap exceeds touchSlop and the edit button expands, while a release at 370
     * (30px) changes nothing. The event is always passed on to super, so child views still receive
     * the whole gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchUpY = event.getY();

            if (touchDownY - touchUpY > touchSlop || touchUpY - touchDownY > touchSlop) {
                expandEditButton();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Only status 0 is moved to 1; any other status is left as it is.
     */
    private void expandEditButton() {
        ChangeShapeView editView = (ChangeShapeView) findViewById(R.id.cs_edit);
        if (editView.getStatus() == 0) {
            editView.setStatus(1);
        }
    }

    /**
     * Requests up to 5 recommended teachers for the given type and observes the result for this
     * activity's lifecycle.
     */
    private void loadTeachers(long type) {
        viewModel.loadTeacherRecommendList(type, 5).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleTeachers((Resource<TeacherRecommendEntity>) o);
            }

            void handleTeachers(Resource<TeacherRecommendEntity> resource) {
                teacherLoaded = true;
                // teacherLoaded was just set, so this depends only on courseLoaded; whichever
                // callback arrives second completes the refresh, and a failed resource still
                // counts as answered, so the indicator does not hang on an error.
                if (teacherLoaded && courseLoaded && ptrFrame != null) {
                    ptrFrame.refreshComplete();
                }
                if (resource.isSuccess()) {
                    BoldTextView teacherTitle = (BoldTextView) findViewById(R.id.tv_teacher_title);
                    // A null payload and an empty list are treated alike: the section title is
                    // hidden.
                    if (CollectionUtils.isEmpty(resource.getData() != null ? resource.getData().getList() : null)) {
                        if (teacherTitle != null) {
                            teacherTitle.setVisibility(View.GONE);
                        }
                    } else {
                        if (teacherTitle != null) {
                            teacherTitle.setVisibility(View.VISIBLE);
                        }
                    }
                    if (teacherAdapter != null) {
                        teacherAdapter.replaceAll(resource.getData() != null ? resource.getData().getList() : null, true);
                    }
                    // Lets StickyNavLayout recompute its top height after the title and list may
                    // have changed size.
                    if (stickyNavLayout != null) {
                        stickyNavLayout.updateTopViewHeight();
                    }
                }
            }
        });
    }

    /**
     * Requests one page of FM courses with page size 5; onRefresh always asks for page 1 with tag
     * 1 and optionKey as the type.
     */
    private void loadCourses(int pageNumber, Integer type, int tagId) {
        viewModel.loadFmCourses(pageNumber, type, tagId, 5).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleCourses((Resource<ClassifyQuestionFMListEntity>) o);
            }

            void handleCourses(Resource<ClassifyQuestionFMListEntity> resource) {
                // Mirrors the teacher observer: the flag is set before the result is checked, so
                // failures also release the refresh indicator.
                courseLoaded = true;
                if (teacherLoaded && courseLoaded && ptrFrame != null) {
                    ptrFrame.refreshComplete();
                }
                if (resource.isSuccess()) {
                    BoldTextView courseTitle = (BoldTextView) findViewById(R.id.tv_course_title);
                    if (CollectionUtils.isEmpty(resource.getData() != null ? resource.getData().getList() : null)) {
                        if (courseTitle != null) {
                            courseTitle.setVisibility(View.GONE);
                        }
                    } else {
                        if (courseTitle != null) {
                            courseTitle.setVisibility(View.VISIBLE);
                        }
                    }
                    if (courseAdapter != null) {
                        courseAdapter.replaceAll(resource.getData() != null ? resource.getData().getList() : null, true);
                    }
                    if (stickyNavLayout != null) {
                        stickyNavLayout.updateTopViewHeight();
                    }
                }
            }
        });
    }

    /**
     * Reports an "app_problem_enter" exposure carrying optionKey, then builds both horizontal
     * lists and the pager and starts the first load.
     */
    @Override
    public void initData() {
        ExpReporter.create().setExpParams2("app_problem_enter").setExpParams1(String.valueOf(optionKey)).buildBean();


        // 8 is the value of View.GONE, so the title bar's bottom line is hidden.
        setTitleLineVisibility(8);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        layoutManager = manager;
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView courseList = (RecyclerView) findViewById(R.id.rl_course_content);
        courseList.setLayoutManager(manager);
        courseAdapter = new ClassifyQuestionFMAdapter();
        courseList.setAdapter(courseAdapter);

        // The teacher list gets its own layout manager, because a LayoutManager can be attached to
        // only one RecyclerView.
        LinearLayoutManager teacherManager = new LinearLayoutManager(getContext());
        teacherManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView teacherList = (RecyclerView) findViewById(R.id.rl_teacher_content);
        teacherList.setLayoutManager(teacherManager);
        teacherAdapter = new ClassifyQuestionTeacherAdapter();
        teacherList.setAdapter(teacherAdapter);

        if (headerView != null) {
            headerView.setViewPager(viewPager);
        }

        if (ptrFrame != null) {
            // Asks the refresh frame to ignore horizontal moves, so sideways swipes in the pager
            // and lists are not taken as pulls.
            ptrFrame.disableWhenHorizontalMove(true);
        }
        setupViewPager();
        if (ptrFrame != null) ptrFrame.setLastUpdateTimeKey("question_last_update_time_key");

        if (ptrFrame != null) {
            ptrFrame.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    onRefresh();
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull may start a refresh only when the sticky layout is scrolled fully to
                    // the top; a missing layout blocks refresh.
                    return stickyNavLayout != null && stickyNavLayout.getScrollY() == 0;
                }
            });
        }

        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }

        ChangeShapeView editView = (ChangeShapeView) findViewById(R.id.cs_edit);
        if (editView != null) {
            // The edit button is bound to ll_content and tv_publish 500 ms later, and the view is
            // looked up again inside the runnable in case it is gone by then.
            editView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChangeShapeView view = (ChangeShapeView) findViewById(R.id.cs_edit);
                    if (view != null) {
                        view.bindViews((LinearLayout) findViewById(R.id.ll_content), (TextView) findViewById(R.id.tv_publish));
                    }
                }
            }, 500);
        }
        // First load of both lists; later loads come from pulls, the title-bar double tap and
        // login events.
        onRefresh();

    }

    /**
     * Adds three tabs of ClassifyQuestionListFragment using titles[0..2] and typeID tags 6, 0 and
     * 1; the string array must hold at least three entries. An offscreen limit of 3 keeps all
     * three pages alive while the user switches tabs.
     */
    private void setupViewPager() {
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(3);
        }
        pageAdapter = new ViewStatePageFragmentAdapter(getSupportFragmentManager(), viewPager);
        if (pageAdapter != null) {
            String[] titles = ResourceUtils.getStringArray(R.array.viewpager_interlocution_detail_arrays);
            if (pageAdapter != null)
                pageAdapter.addPage(titles[0], "all", ClassifyQuestionListFragment.class, buildTypeBundle(6l));


            if (pageAdapter != null)
                pageAdapter.addPage(titles[1], "hot", ClassifyQuestionListFragment.class, buildTypeBundle(0l));

            if (pageAdapter != null) {
                pageAdapter.addPage(titles[2], "new", ClassifyQuestionListFragment.class, buildTypeBundle(1l));
            }
        }
    }

    /**
     * Each page's arguments carry the tab tag under "typeID" and the category key under "type_id".
     */
    private Bundle buildTypeBundle(long tag) {
        Bundle bundle = new Bundle();
        bundle.putLong("typeID", tag);
        bundle.putInt("type_id", optionKey);
        return bundle;
    }

    @Override
    public void initListener() {
        if (stickyNavLayout != null) {
            stickyNavLayout.setOnStickStateChangeListener(new StickyNavLayout.OnStickStateChangeListener() {
                @Override
                public void onStickStateChanged(boolean ifStuck) {
                    Logger.info(TAG, "isStick isStick =" + ifStuck);
                    // Repeated notifications with an unchanged state return here, so the title bar
                    // is not rebuilt on every callback.
                    if (isStuck == ifStuck) return;
                    isStuck = ifStuck;
                    // Stuck: the header and title bar turn white, the left icon becomes a close
                    // icon, and the overlay is hidden.
                    if (ifStuck) {
                        if (headerView != null) {
                            headerView.setContentBack(ResourceUtils.getColor(R.color.white));
                        }
                        if (baseTitleBar != null) {
                            baseTitleBar.setTitleText(optionName);
                            baseTitleBar.setBackgroundColor(ResourceUtils.getColor(R.color.white));
                            // While stuck, the left icon closes the stuck state and posts
                            // SmoothScrollToTopEvent instead of finishing the activity.
                            baseTitleBar.setLeftIcon(R.drawable.ic_classify_close, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (stickyNavLayout != null)
                                        stickyNavLayout.setNotStickNavAndScrollToTop(DensityUtils.dp2px(100.0F));
                                    EventBusUtils.post(new SmoothScrollToTopEvent());
                                }
                            });
                        }

                        if (overlayView != null) {
                            overlayView.setVisibility(View.GONE);
                        }
                    } else {
                        if (headerView != null) {
                            headerView.setContentBack(ResourceUtils.getColor(R.color.color_fafafa));
                        }
                        if (baseTitleBar != null) {
                            baseTitleBar.setTitleText(optionName);
                            baseTitleBar.setLeftIcon(R.drawable.selector_btn_navi_back, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                        }

                        if (overlayView != null) {
                            overlayView.setVisibility(View.VISIBLE);
                        }
                    }
                }


                // The title bar stays opaque until progress reaches 1 - threshold, then fades as 1
                // - progress, where threshold is 80dp divided by the top view height. With an 80dp
                // value of 240px and a top height of 400px the threshold is 0.6: progress 0.3
                // gives alpha 1, progress 0.5 gives 0.5, and progress exactly 1 is set back to 1.
                // When the threshold exceeds 1, as with a missing layout (height 1), alpha is
                // always 1 - progress.
                @Override
                public void onScrollProgressChanged(float progress) {
                    int titleHeight = stickyNavLayout != null ? stickyNavLayout.getTopViewHeight() : 1;
                    float threshold = (DensityUtils.dp2px(80.0F) * 1.0f) / titleHeight;
                    float alpha = progress >= (1 - threshold) ? 1 - progress : 1.0f;
                    if (alpha > 1) {
                        alpha = 1.0f;
                    }
                    if (alpha < 0) {
                        alpha = 0.0f;
                    }
                    if (progress != 1.0f) {
                        baseTitleBar.getTitleBar().setAlpha(alpha);
                    } else {
                        baseTitleBar.getTitleBar().setAlpha(1.0f);
                    }

                    if (overlayView != null) {
                        // The overlay appears once scrolling has begun but only while not stuck.
                        if (progress > 0 && !isStuck) {
                            overlayView.setVisibility(View.VISIBLE);
                        } else {
                            overlayView.setVisibility(View.GONE);
                        }

                    }


                }
            });

        }

        // Two taps within 500 ms scroll to the top and start an automatic refresh; with taps at
        // 1000 and 1300 ms the 300 ms gap triggers it. lastClickTime is updated on every tap, so a
        // third tap at 1700 ms triggers again.
        baseTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                if ((currentTimeMillis - lastClickTime) < 500) {
                    if (layoutManager == null) return;
                    if (stickyNavLayout != null) {
                        stickyNavLayout.scrollToTop();
                    }
                    if (ptrFrame != null) {
                        ptrFrame.autoRefresh();
                    }
                }
                lastClickTime = currentTimeMillis;
            }
        });


        ((ChangeShapeView) findViewById(R.id.cs_edit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the "problem" OperationDialog through an ActionChain whose action runs
                // behind a LoginGuard precondition tagged "askpublish", and only while the
                // activity is not finishing.
                final Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    ActionChain.Companion.getChain()
                            .addAction(new Action() {
                                @Override
                                public void call() {
                                    new OperationDialog(activity, "problem").onAction();
                                }
                            }).addPrecondition(new LoginGuard(activity, "askpublish")).runNext();
                }
            }
        });

    }


    @Override
    public void onLoadMore() {
    }

    /**
     * Both flags are cleared before the loads start, so refreshComplete waits for the new answers
     * and not for stale ones.
     */
    @Override
    public void onRefresh() {
        teacherLoaded = false;
        courseLoaded = false;
        loadCourses(1, optionKey, 1);
        loadTeachers(optionKey);
    }

    /**
     * Unregistering here pairs with the registration in initTitleBar; the adapter reference is
     * also dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (pageAdapter != null) {
            pageAdapter = null;
        }
    }


    /**
     * Delivered on the main thread; only events whose isDefaultKey is true scroll the sticky
     * layout to the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollToTopEvent(DefaultKeyEvent e) {
        if (e == null || stickyNavLayout == null) return;
        if (e.isDefaultKey()) {
            if (stickyNavLayout != null) {
                stickyNavLayout.scrollToTop();
            }
        }
    }

    /**
     * A successful login reloads both the course and the teacher lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        if (event == null) {
            return;
        }
        onRefresh();
    }

    @Override
    public void onSkip() {

    }

    /**
     * The activity-level click callback does nothing; clicks are handled by the anonymous
     * listeners set in initTitleBar and initListener.
     */
    @Override
    public void onClick(View v) {
    }

}
