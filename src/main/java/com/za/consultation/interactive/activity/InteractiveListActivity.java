/*
 * Builds a four-tab screen of interactive groups. loadFragments pairs four titles from a string
 * array with four fragments in the same order and passes both to setupViewPager. setupViewPager
 * puts the fragments in a ViewPager and builds a MagicIndicator tab strip whose titles switch
 * pages and whose line indicator ViewPagerBinder ties to the pager. onInitData starts this setup,
 * and every view lookup goes through getCachedView, which remembers findViewById results by id.
 */
package com.za.consultation.interactive.activity;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.za.consultation.R;
import com.za.consultation.base.ViewPageFragmentAdapter;
import com.za.consultation.interactive.fragment.InteractiveCompletedFragment;
import com.za.consultation.interactive.fragment.InteractiveNotStartFragment;
import com.za.consultation.interactive.fragment.InteractiveOngoingFragment;
import com.za.consultation.interactive.fragment.InteractiveRecruitmentFragment;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.widget.HXLinePagerIndicator;
import com.za.consultation.widget.magic_indicator.MagicIndicator;
import com.za.consultation.widget.magic_indicator.ViewPagerBinder;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.CommonNavigator;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.frame.activity.BaseTitleActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity holding the tab strip and pager; it keeps no list data itself, only the fragment
 * adapter and the view cache.
 */
public final class InteractiveListActivity extends BaseTitleActivity {

    public static final Companion Companion = new Companion();

    /**
     * Kept in a field so the adapter outlives setupViewPager; it owns the four fragments through
     * the support fragment manager.
     */
    private ViewPageFragmentAdapter pagerAdapter;
    /**
     * Created lazily by getCachedView and keyed by view id; it stays null until the first lookup.
     */
    private HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_interactive_list;
    }

    @Override
    public void initTitleBar() {
        getTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, null);
        getTitleBar().setTitleText(getString(R.string.interactive_list_title));
    }

    @Override
    public void findViews() {
        // Do nothing
    }

    @Override
    public void initListener() {
        // Do nothing
    }

    @Override
    public void onInitData() {
        loadFragments();
    }

    private void loadFragments() {
        StatisticsReporter.reportGroupListEnter();
        // Hides the title bar's line, so the tab strip drawn below it has no divider above it.
        setTitleBarLineVisibility(View.GONE);
        // The array must hold at least four entries, or the index reads below throw
        // ArrayIndexOutOfBoundsException; any extra entries are ignored.
        String[] titleList = getResources().getStringArray(R.array.interactive_list_arrays);
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // Title i labels fragment i, so titleList[2] becomes the tab for
        // InteractiveOngoingFragment; reordering one list without the other mislabels the tabs.
        titles.add(titleList[0]);
        titles.add(titleList[1]);
        titles.add(titleList[2]);
        titles.add(titleList[3]);
        fragmentArrayList.add(new InteractiveRecruitmentFragment());
        fragmentArrayList.add(new InteractiveNotStartFragment());
        fragmentArrayList.add(new InteractiveOngoingFragment());
        fragmentArrayList.add(new InteractiveCompletedFragment());
        setupViewPager(titles, fragmentArrayList);
    }

    private void setupViewPager(final ArrayList<String> titles, final ArrayList<Fragment> fragments) {
        pagerAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), fragments);
        ((ViewPager) getCachedView(R.id.view_pager)).setAdapter(pagerAdapter);
        ((ViewPager) getCachedView(R.id.view_pager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ((MagicIndicator) getCachedView(R.id.magic_indicator)).setBackgroundColor(0xFFfFFFFF);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);//平分
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the titles list, so it must match the four fragments
                // for every tab to have a page.
                return titles == null ? null : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView commonPagerTitleView = new SimplePagerTitleView(context);
                commonPagerTitleView.setText(titles.get(index));
                commonPagerTitleView.setNormalColor(ResourceUtils.getColor(R.color.color_999999));
                commonPagerTitleView.setSelectedColor(ResourceUtils.getColor(R.color.color_333333));
                // Passing false to setCurrentItem jumps straight to the tapped page with no scroll
                // animation; index is captured per title, so tab 3 always opens page 3.
                commonPagerTitleView.setOnClickListener(v -> ((ViewPager) getCachedView(R.id.view_pager)).setCurrentItem(index, false));
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HXLinePagerIndicator linePagerIndicator = new HXLinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                // Sizes are given in dp and converted to pixels so the line looks the same across
                // screen densities.
                linePagerIndicator.setLineHeight(DensityUtils.dp2px(4f));
                linePagerIndicator.setLineWidth(DensityUtils.dp2px(30f));
                linePagerIndicator.setRoundRadius(DensityUtils.dp2px(3f));
                // The start edge accelerates and the end edge decelerates with factor 2.0, so the
                // line's two ends move at different rates while sliding.
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return linePagerIndicator;
            }
        });
        ((MagicIndicator) getCachedView(R.id.magic_indicator)).setNavigator(commonNavigator);
        ViewPagerBinder.bindViewPager((MagicIndicator) getCachedView(R.id.magic_indicator),
                (ViewPager) getCachedView(R.id.view_pager));
    }

    /**
     * On a miss it calls findViewById and stores the result, even null, so an id missing from the
     * layout is searched again on every call.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Empty holder with a private constructor; the only instance is the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
