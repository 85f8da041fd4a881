/*
 * Shows the school screen: an advert banner above tabs of course types, with each tab backed by a
 * SchoolListFragment page. initTitleBar creates both presenters, initViews wires the looping
 * banner pager, and initData and loadData both request course types and adverts. The results
 * return through onCourseTypesLoaded, which rebuilds the tab pages or shows an empty view, and
 * onAdvertLoaded, which fills or hides the banner. The banner adapter is stopped in onDestroy.
 */
package com.za.consultation.school;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.base.FragmentPageInfo;
import com.za.consultation.base.ViewStatePageFragmentAdapter;
import com.za.consultation.framework.advert.AdvertPresenter;
import com.za.consultation.framework.advert.contract.AdvertContract;
import com.za.consultation.framework.advert.model.AdvertResponse;
import com.za.consultation.home.adapter.LoopViewPagerAdapter;
import com.za.consultation.school.contract.VideoContract;
import com.za.consultation.school.fragment.SchoolListFragment;
import com.za.consultation.school.model.CourseTypeList;
import com.za.consultation.school.presenter.CourseTypePresenter;
import com.za.consultation.school.widget.SchoolTabLayout;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.widget.FmBannerView;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolActivity extends BaseTitleActivity implements AdvertContract.AdvertView, VideoContract.CourseTypeView {

    private final String tag = SchoolActivity.class.getSimpleName();

    private static final int DEFAULT_INDEX = 0;
    /**
     * Passed to the banner's setBannerAspectRatio in initViews.
     */
    private static float bannerAspectRatio = 0.4f;

    private SchoolTabLayout tabLayout;
    private ViewPager viewPager;
    private FmBannerView bannerView;
    private ViewGroup indicators;
    //fragment的适配器
    private ViewStatePageFragmentAdapter fragmentAdapter;
    private CourseTypePresenter presenter;
    private AdvertPresenter advertPresenter;
    private ViewPager mBannerViewPager;
    private LoopViewPagerAdapter mPagerAdapter;
    //课程类型列表
    private List<? extends CourseTypeList.CourseType> courseTypes;

    /**
     * Stays -1 until course types load, then holds the ID of the first course type.
     */
    private int selectedCourseTypeId = -1;

    /**
     * Replaced in initData by the intent's "source" extra, which is null when the extra is absent,
     * and reported on entry.
     */
    private String source = "";

    @Override
    public void initTitleBar() {
        getTitleBar().setCenterImage(View.GONE);
        getTitleBar().setTitleText(R.string.school_tab_txt);
        getTitleBar().setViewLineVisible(View.INVISIBLE);
        getTitleBar().setLeftIcon(R.drawable.selector_btn_navi_back, new View.OnClickListener() {

            @Override
            @Instrumented
            public final void onClick(View it) {
                VdsAgent.onClick(this, it);
                finish();
            }
        });
        // Both presenters are created here; the request methods check them for null and do nothing
        // when they are missing.
        presenter = new CourseTypePresenter(this);
        advertPresenter = new AdvertPresenter(this);
    }

    @Override
    public void initViews() {
        tabLayout = (SchoolTabLayout) findView(R.id.sl_tab_layout);
        viewPager = (ViewPager) findView(com.talreren.third_lib.R.id.view_pager);
        bannerView = (FmBannerView) findView(R.id.banner_view);
        fragmentAdapter = new ViewStatePageFragmentAdapter(getSupportFragmentManager(), viewPager);
        //控制轮播
        if (bannerView != null)
            bannerView.setBannerLoading(View.VISIBLE);
        if (bannerView != null)
            bannerView.setBannerAspectRatio(bannerAspectRatio);
        // With no banner view, the pager and indicators are null, but the LoopViewPagerAdapter is
        // still built with them.
        mBannerViewPager = bannerView != null ? bannerView.getViewPager() : null;
        indicators = bannerView != null ? bannerView.getIndicators() : null;
        mPagerAdapter = new LoopViewPagerAdapter(mBannerViewPager, indicators, "videobanner");
        if (mBannerViewPager != null)
            mBannerViewPager.setAdapter(mPagerAdapter);
        if (mBannerViewPager != null) {
            mBannerViewPager.addOnPageChangeListener(mPagerAdapter);
        }
        if (bannerView != null)
            bannerView.setBannerVisible(true);
    }

    /**
     * Sends the advert request only when advertPresenter exists.
     */
    private final void requestAdverts() {
        //加载广告
        if (advertPresenter != null && advertPresenter != null)
            advertPresenter.loadAdvert(5);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
        super.loadData();
        requestCourseTypes();
        requestAdverts();
    }

    /**
     * 请求课程类型列表
     */
    private final void requestCourseTypes() {
        if (presenter != null)
            presenter.loadCourseTypes();
    }

    /**
     * 显示课程类型列表
     */
    private final void showCourseTypes(final CourseTypeList it) {
        // A null result or an empty list falls through to the empty view below.
        if (it != null && !AppUtils.isCollectionEmpty(it.courseTypeList)) {
            courseTypes = it.courseTypeList;
            List<? extends CourseTypeList.CourseType> types = courseTypes;
            if (types != null && !types.isEmpty()) {
                final CourseTypeList.CourseType courseType = types.get(DEFAULT_INDEX);
                selectedCourseTypeId = courseType.courseTypeID;
            }

            // Old pages are cleared first so that a reload does not add the same tabs twice.
            if (fragmentAdapter != null)
                fragmentAdapter.clearPages();
            final ArrayList<FragmentPageInfo> infos = new ArrayList<FragmentPageInfo>();

            for (int i = 0, len = it.courseTypeList.size(); i < len; i++) {
                CourseTypeList.CourseType courseType = it.courseTypeList.get(i);
                // Null entries get no page.
                if (courseType == null)
                    continue;
                // The course type name is passed twice, and the page arguments carry the type ID
                // for the fragment.
                FragmentPageInfo pageInfo = new FragmentPageInfo(courseType.courseTypeName, courseType.courseTypeName, SchoolListFragment.class, buildArgs(courseType.courseTypeID));
                infos.add(pageInfo);
            }
            if (!infos.isEmpty() && fragmentAdapter != null) {
                fragmentAdapter.addPages(infos);
            }
            // Each tab selection is reported through the shared CourseTabListener.
            if (tabLayout != null)
                tabLayout.bindViewPager(viewPager, false, CourseTabListener.INSTANCE);
            if (tabLayout != null)
                tabLayout.setTabs((List) courseTypes);
            // false turns off the smooth scroll, so the pager jumps straight to the first tab.
            if (viewPager != null)
                viewPager.setCurrentItem(DEFAULT_INDEX, false);
            return;
        }

        showEmptyView(R.drawable.ic_video_empty, getString(R.string.school_voide_empty));
    }

    /**
     * For example, type 7 gives a Bundle with "course_type_id" set to 7.
     */
    protected final Bundle buildArgs(int type) {
        Bundle args = new Bundle();
        args.putInt("course_type_id", type);
        return args;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner adapter when the screen is destroyed.
        if (mPagerAdapter != null)
            mPagerAdapter.stop();
    }

    @Override
    public void initData() {
        this.source = getIntent().getStringExtra("source");
        // The entry is reported before the data requests are made.
        StatisticsReporter.reportVideoListEnter(source);
        requestCourseTypes();
        requestAdverts();
    }

    @Override
    public void onCourseTypesLoaded(CourseTypeList courseTypeEntity) {
        showCourseTypes(courseTypeEntity);
    }

    @Override
    public void onAdvertLoaded(AdvertResponse it) {
        // A null or empty advert list hides the whole banner.
        if (it == null || AppUtils.isCollectionEmpty(it.getAdverts())) {
            if (bannerView != null)
                bannerView.setBannerVisible(false);
            return;
        }
        if (mPagerAdapter != null)
            mPagerAdapter.setAdverts(it.getAdverts());
        if (bannerView != null)
            bannerView.setBannerVisible(true);
        // The loading state is cleared only when adverts arrive; the hide path above leaves it
        // unchanged.
        if (bannerView != null)
            bannerView.setBannerLoading(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_school_list;
    }

    @Override
    public void initListeners() {
    }

}
