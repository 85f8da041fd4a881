/*
 * Builds the tabbed live list by loading the live navigation options through a HomeViewModel,
 * creating one HomeLiveFragment per option and showing them in a ViewPager under a title strip.
 * Control runs from initEvents through loadData and observeNavigations to onNavigationsLoaded.
 * That method turns the options into three parallel lists of titles, keys and pages, which
 * setupViewPager then wires up. The keys list is shared with the page listener so each selected
 * tab can be reported by its option key. Exceptions while building the pager are caught and
 * reported rather than thrown.
 */
package com.za.consultation.live;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.za.consultation.base.ViewPageFragmentAdapter;
import com.za.consultation.home.entity.HomeLiveNavigationOptionEntity;
import com.za.consultation.home.entity.HomeLiveNavigationsEntity;
import com.za.consultation.home.fragment.HomeLiveFragment;
import com.za.consultation.home.viewmodel.HomeViewModel;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.widget.HXLinePagerIndicator;
import com.za.consultation.widget.magic_indicator.MagicIndicator;
import com.za.consultation.widget.magic_indicator.ViewPagerBinder;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.CommonNavigator;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.talreren.base.Resource;
import com.talreren.base.frame.fragment.BaseFragment;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.module_guide.util.LogUtils;
import com.talreren.statistics.event.ExpReporter;

import java.util.ArrayList;

public class VideoLiveListFragment extends BaseFragment {
    private static final String TAG = "VideoLiveListFragment";
    /**
     * Both views are looked up in initView and used only after navigation data has arrived.
     */
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private HomeViewModel viewModel;

    @Override
    public int getLayoutId() {
        return com.za.consultation.R.layout.fragment_video_live_list;
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findView(R.id.view_pager);
        magicIndicator = (MagicIndicator) findView(R.id.indicator);
    }

    @Override
    public void initData() {
        // The view model is scoped to this fragment, so it lives as long as the fragment rather
        // than the activity.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initEvents() {
        // The page view is reported once per initEvents, before any navigation data has arrived.
        StatisticsReporter.reportLiveListPage();
        loadData();
    }

    private void observeNavigations() {
        // The observer is tied to this fragment's lifecycle, so results are not delivered after
        // the fragment is destroyed.
        viewModel.loadLiveNavigations().observe(this, this::onNavigationsLoaded);
    }

    private void onNavigationsLoaded(Resource<HomeLiveNavigationsEntity> resource) {
        // Loading is hidden before the isAdded check, so the spinner goes away even if the
        // fragment has since been detached.
        hideLoading();
        if (!isAdded()) return;

        // A missing payload and an empty option list both end in the empty state, and no pager is
        // built.
        if (resource.getData() == null || AppUtils.isCollectionEmpty(resource.getData().getOptions())) {
            showEmpty(com.za.consultation.R.drawable.ic_list_empty, getString(R.string.net_word_empty));
            return;
        }
        ArrayList<String> homesTitles = new ArrayList<>();
        ArrayList<String> homesKeys = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();

        ArrayList<HomeLiveNavigationOptionEntity> navOptions = resource.getData().getOptions();
        // Index i lines up the three lists: for options A and B, titles are A's name then B's
        // name, keys A's key then B's key, and pages 0 and 1 receive those keys as arguments.
        for (int i = 0; i < navOptions.size(); i++) {
            homesTitles.add(navOptions.get(i).getOptionName());
            homesKeys.add(navOptions.get(i).getOptionKey());
            HomeLiveFragment fragment = new HomeLiveFragment();
            Bundle bundle = createArguments(navOptions.get(i).getOptionKey());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        setupViewPager(homesTitles, homesKeys, fragments);
    }

    private void setupViewPager(ArrayList<String> titles, ArrayList<String> keys, ArrayList<Fragment> fragments) {
        try {
            // The child fragment manager makes the tab pages children of this fragment.
            ViewPageFragmentAdapter adapter = new ViewPageFragmentAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);

            // The first tab is shown without a page change event, so it is reported here; later
            // tabs are reported by onPageSelected.
            if (keys != null && keys.size() > 0) {
                StatisticsReporter.reportLiveTab(keys.get(0));
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    LogUtils.log("home_page   onPageScrolled()");
                }

                @Override
                public void onPageSelected(int position) {
                    LogUtils.log("home_page   onPageSelected()");
                    // Skips reporting for any position that has no matching key.
                    if (position < keys.size()) {
                        StatisticsReporter.reportLiveTab(keys.get(position));
                    }
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position, false);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            magicIndicator.setBackgroundColor(ResourceUtils.getColor(R.color.white));
            CommonNavigator commonNavigator = new CommonNavigator(getContext());
            commonNavigator.setAdjustMode(false);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The strip shows one title per option, matching the page count.
                    return titles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int i) {
                    SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(getContext());
                    simplePagerTitleView.setText(titles.get(i));
                    simplePagerTitleView.setNormalColor(ResourceUtils.getColor(com.za.consultation.R.color.color_999999));
                    simplePagerTitleView.setSelectedColor(ResourceUtils.getColor(R.color.color_333333));
                    // A tap jumps straight to that page without animation; when the page changes,
                    // the page listener then reports the tab.
                    simplePagerTitleView.setOnClickListener(view -> selectPage(i, view));
                    return simplePagerTitleView;
                }

                private void selectPage(int i, View view) {
                    viewPager.setCurrentItem(i, false);
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    HXLinePagerIndicator indicator = new HXLinePagerIndicator(getContext());
                    indicator.setMode(2);
                    indicator.setLineHeight(DensityUtils.dp2px(4.0F));
                    indicator.setLineWidth(DensityUtils.dp2px(30.0F));
                    indicator.setRoundRadius(DensityUtils.dp2px(3.0F));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    return indicator;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            ViewPagerBinder.bindViewPager(magicIndicator, viewPager);
        } catch (Exception e) {
            // Any exception while wiring the pager is reported with its message under the
            // live_list_view_pager_error tag, and the screen keeps whatever was set up before the
            // failure.
            ExpReporter.create().setExpParams2("live_list_view_pager_error")
                    .setExpParams1(e.getMessage())
                    .reportAndUpload();
        }

    }

    private void loadData() {
        // Loading is only a subscription to the navigation LiveData, so each call subscribes
        // again.
        observeNavigations();
    }

    @Override
    public void setUserVisibleHint(boolean pIsVisibleToUser) {
        super.setUserVisibleHint(pIsVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each tab page gets its own bundle carrying its option key under OPTION_KEY.
     */
    private Bundle createArguments(String optionKey) {
        Bundle b = new Bundle();
        b.putString("OPTION_KEY", optionKey);
        return b;
    }

}
