/*
 * Builds a two-tab bill screen: a title bar without its divider line, a MagicIndicator tab strip
 * and a ViewPager holding an income page and a pay page. initView supplies the two tab titles, and
 * setupTabs builds the fragments, the adapter and a CommonNavigator with one title view per title
 * plus a line indicator, then links indicator and pager with ViewPagerBinder. Every view lookup
 * goes through findCachedView, which keeps findViewById results in a map created on first use.
 * initData sends one exposure report.
 */
package com.za.consultation.integral.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.base.ViewPageFragmentAdapter;
import com.za.consultation.integral.fragment.IntegralBillInComeListFragment;
import com.za.consultation.integral.fragment.IntegralBillPayListFragment;
import com.za.consultation.widget.HXLinePagerIndicator;
import com.za.consultation.widget.magic_indicator.MagicIndicator;
import com.za.consultation.widget.magic_indicator.ViewPagerBinder;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.CommonNavigator;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.statistics.event.ExpReporter;

import java.util.ArrayList;
import java.util.HashMap;

public final class IntegralBillActivity extends BaseTitleActivity {
    /**
     * Raw map from view id, boxed as Integer, to its View; stays null until findCachedView first
     * runs.
     */
    private HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_bill;
    }

    @Override
    public void initTitleBar() {
        titleBar.setTitleText(ResourceUtils.getString(R.string.mine_integral_bill_title));
        titleBar.setViewLineVisible(View.GONE);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        // Title order must match the fragment order in setupTabs: a tap on title i selects pager
        // item i, so title 0 labels the income page and title 1 the pay page.
        ArrayList titles = new ArrayList();
        titles.add(ResourceUtils.getString(R.string.mine_integral_income));
        titles.add(ResourceUtils.getString(R.string.mine_integral_pay));
        this.setupTabs(titles);
    }

    private void setupTabs(final ArrayList titles) {
        ArrayList fragments = new ArrayList();
        IntegralBillInComeListFragment incomeFragment = new IntegralBillInComeListFragment();
        // Only the income page is given a type, income type 0; the pay page is left with its
        // defaults.
        incomeFragment.setIncomeType(0);
        final IntegralBillPayListFragment payFragment = new IntegralBillPayListFragment();
        fragments.add(incomeFragment);
        fragments.add(payFragment);
        // Fragments enter the adapter in list order, so pager item 0 is the income page and item 1
        // the pay page.
        ViewPageFragmentAdapter adapter = new ViewPageFragmentAdapter(this.getSupportFragmentManager(), fragments);
        ViewPager view_pager = (ViewPager)this.findCachedView(R.id.view_pager);
        view_pager.setAdapter(adapter);
        ((MagicIndicator)this.findCachedView(R.id.magic_indicator)).setBackgroundColor(Color.WHITE);
        CommonNavigator navigator = new CommonNavigator(this.getContext());
        navigator.setAdjustMode(false);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The navigator builds one title view per title string, so initView's list gives
                // two tabs.
                return titles != null ? titles.size() : null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
               final SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText((CharSequence)titles.get(index));
                titleView.setNormalColor(ResourceUtils.getColor(R.color.color_999999));
                titleView.setSelectedColor(ResourceUtils.getColor(R.color.color_333333));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public final void onClick(View it) {
                        // The click goes to VdsAgent first, then the pager jumps to the tapped
                        // index with smooth scrolling turned off.
                        VdsAgent.onClick(this,it);
                        ViewPager view_pager = (ViewPager)IntegralBillActivity.this.findCachedView(R.id.view_pager);
                        view_pager.setCurrentItem(index,false);

                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HXLinePagerIndicator indicator = new HXLinePagerIndicator(context);
                // Mode 2 is passed through as is. Line height, width and corner radius are given
                // in dp and converted with DensityUtils.dp2px, so on a screen where dp2px doubles
                // values the 30 dp line becomes 60 px.
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtils.dp2px(4.0F));
                indicator.setLineWidth(DensityUtils.dp2px(30.0F));
                indicator.setRoundRadius(DensityUtils.dp2px(3.0F));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0F));
                return indicator;
            }
        });
        // This fetches the same MagicIndicator again; the map already holds it, so no second
        // findViewById runs.
        MagicIndicator magic_indicator = (MagicIndicator)this.findCachedView(R.id.magic_indicator);
        magic_indicator.setNavigator(navigator);
        ViewPagerBinder.bindViewPager((MagicIndicator)this.findCachedView(R.id.magic_indicator), (ViewPager)this.findCachedView(R.id.view_pager));
    }

    @Override
    public void initData() {
        // Sends an exposure event tagged app_myspace_point_my_enter each time initData runs.
        ExpReporter.create().setExpParams2("app_myspace_point_my_enter").report();
    }

    /**
     * The first call for an id runs findViewById and stores the result, and later calls return the
     * stored view. If findViewById returned null, the stored null reads as a miss, so the lookup
     * repeats on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View)this.viewCache.get(id);
        View view = cached;
        if (cached == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
