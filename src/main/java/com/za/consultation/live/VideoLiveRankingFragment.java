/*
 * Shows a room's ranking as two pages, today and this week, in a ViewPager with a pair of text
 * tabs above it. The room id comes from the fragment arguments and is passed to each
 * VideoLiveRankingListFragment page along with its ranking type. Tab taps and page swipes both go
 * through selectDayTab or selectWeekTab. These first move the pager if needed and, once the
 * matching page is current, report the click and restyle both tabs. Views are looked up through a
 * per-view cache that is cleared, along with the adapter, when the view is destroyed.
 */
package com.za.consultation.live;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.za.consultation.base.ViewStatePageFragmentAdapter;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.frame.fragment.BaseFragment;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

/**
 * Today / this week ranking tabs of a video live room.
 */
public final class VideoLiveRankingFragment extends BaseFragment {

    private final String className = VideoLiveRankingFragment.class.getSimpleName();
    /**
     * Maps view ids to views found in the current root view; it is emptied in onDestroyView so a
     * recreated view is looked up afresh.
     */
    private HashMap viewCache;
    /**
     * Replaced in onCreate by the roomID argument, or by 0 when there are no arguments, so -1 only
     * holds before onCreate.
     */
    private long roomId = -1L;

    private ViewStatePageFragmentAdapter pagerAdapter;

    public VideoLiveRankingFragment() {
    }

    @Override
    public int getLayoutId() {
        return com.za.consultation.R.layout.video_live_ranking_view;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        ViewPager vp_ranking = (ViewPager) findViewCached(com.za.consultation.R.id.vp_ranking);
        // A limit of 1 keeps the other of the two ranking pages alive while one is shown.
        vp_ranking.setOffscreenPageLimit(1);
        // The adapter is released with the view, so each new view gets its own adapter and pages.
        if (pagerAdapter == null) {
            // Uses the child fragment manager so the pages belong to this fragment.
            pagerAdapter = new ViewStatePageFragmentAdapter(getChildFragmentManager(), (ViewPager) findViewCached(com.za.consultation.R.id.vp_ranking));
            ViewStatePageFragmentAdapter pagerAdapter = this.pagerAdapter;
            if (pagerAdapter != null) {
                String[] titles = ResourceUtils.getStringArray(com.za.consultation.R.array.video_live_room_ranking_viewpager_arrays);
                // Page order matters: index 0 must be today and index 1 week, because
                // onPageSelected and the tab methods rely on those positions. The titles array
                // needs at least two entries.
                pagerAdapter.addPage(titles[0], "today", VideoLiveRankingListFragment.class, this.createRankingArguments(0));
                pagerAdapter.addPage(titles[1], "week", VideoLiveRankingListFragment.class, this.createRankingArguments(1));
            }
        }

        ((ViewPager) findViewCached(com.za.consultation.R.id.vp_ranking)).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    selectDayTab();
                } else if (position == 1) {
                    selectWeekTab();
                }

            }
        });
        TextView tv_day = (TextView) findViewCached(com.za.consultation.R.id.tv_day);
        // Both tabs go through the same select methods as swiping, so taps and swipes report and
        // style alike.
        ViewClickKt.click((View) tv_day, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                selectDayTab();
                return Unit.INSTANCE;
            }
        });
        TextView tv_week = (TextView) findViewCached(com.za.consultation.R.id.tv_week);
        ViewClickKt.click((View) tv_week, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                selectWeekTab();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Example: on the week page, tapping today sets item 0, onPageSelected(0) calls back here, the
     * check now passes, and the day click is reported once. Tapping today while already on it
     * reports again and reapplies the same styles.
     */
    private final void selectDayTab() {
        ViewPager vp_ranking = (ViewPager) findViewCached(com.za.consultation.R.id.vp_ranking);
        if (vp_ranking.getCurrentItem() != 0) {
            // onPageSelected calls back into this method once the page has changed.
            vp_ranking.setCurrentItem(0, false);
            return;
        }
        StatisticsReporter.reportDayRankingClick(String.valueOf(roomId));
        TextView tv_day = (TextView) findViewCached(com.za.consultation.R.id.tv_day);
        // Start and end colours are the same, so the selected tab gets a solid rounded fill in the
        // highlight colour while the other tab's fill is made transparent.
        applyTabStyle(com.za.consultation.live.R.color.color_ff706a, com.za.consultation.live.R.color.color_ff706a, (View) tv_day, 4.0F);
        TextView tv_week = (TextView) findViewCached(com.za.consultation.R.id.tv_week);
        applyTabStyle(com.za.consultation.live.R.color.transparent, com.za.consultation.live.R.color.transparent, (View) tv_week, 4.0F);
        ((TextView) findViewCached(com.za.consultation.R.id.tv_day)).setTextColor(ResourceUtils.getColor(com.za.consultation.live.R.color.white));
        ((TextView) findViewCached(com.za.consultation.R.id.tv_week)).setTextColor(ResourceUtils.getColor(com.za.consultation.live.R.color.color_999999));
    }

    private final void selectWeekTab() {
        ViewPager vp_ranking = (ViewPager) findViewCached(com.za.consultation.R.id.vp_ranking);
        if (vp_ranking.getCurrentItem() != 1) {
            // onPageSelected calls back into this method once the page has changed.
            vp_ranking.setCurrentItem(1, false);
            return;
        }
        StatisticsReporter.reportWeekRankingClick(String.valueOf(roomId));
        TextView tv_week = (TextView) findViewCached(com.za.consultation.R.id.tv_week);
        applyTabStyle(com.za.consultation.live.R.color.color_ff706a, com.za.consultation.live.R.color.color_ff706a, (View) tv_week, 4.0F);
        TextView tv_day = (TextView) findViewCached(com.za.consultation.R.id.tv_day);
        applyTabStyle(com.za.consultation.live.R.color.transparent, com.za.consultation.live.R.color.transparent, (View) tv_day, 4.0F);
        ((TextView) findViewCached(com.za.consultation.R.id.tv_week)).setTextColor(ResourceUtils.getColor(com.za.consultation.R.color.color_white));
        ((TextView) findViewCached(com.za.consultation.R.id.tv_day)).setTextColor(ResourceUtils.getColor(com.za.consultation.live.R.color.color_999999));
    }

    /**
     * The keys ranking_type and roomID are the ones VideoLiveRankingListFragment reads in its
     * onCreate; type 0 is today and 1 is week.
     */
    private final Bundle createRankingArguments(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("ranking_type", type);
        bundle.putLong("roomID", roomId);
        return bundle;
    }

    @Override
    public void initEvents() {
        // Sets the starting look without reporting a click: a light background on the tab
        // container, today highlighted and week clear, matching the pager's initial page 0.
        ConstraintLayout cl_tab = (ConstraintLayout) findViewCached(com.za.consultation.R.id.cl_tab);
        applyTabStyle(com.za.consultation.live.R.color.color_fafafa, com.za.consultation.live.R.color.color_fafafa, (View) cl_tab, 4.0F);
        TextView tv_day = (TextView) findViewCached(com.za.consultation.R.id.tv_day);
        applyTabStyle(com.za.consultation.live.R.color.color_ff706a, com.za.consultation.live.R.color.color_ff706a, (View) tv_day, 4.0F);
        TextView tv_week = (TextView) findViewCached(com.za.consultation.R.id.tv_week);
        applyTabStyle(com.za.consultation.live.R.color.transparent, com.za.consultation.live.R.color.transparent, (View) tv_week, 4.0F);
    }

    private final void applyTabStyle(int startColor, int endColor, View view, float radius) {
        // Colour arguments are resource ids, resolved to colour values here; the radius is in dp
        // and converted to pixels before the background drawable is built.
        int startColorValue = ResourceUtils.getColor(startColor);
        int endColorValue = ResourceUtils.getColor(endColor);
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(startColorValue, endColorValue).linearGradientOrientation(0).radius(DensityUtils.dp2px(radius)).asBackground(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // getLong returns 0 for a missing key, so the room id is 0 whenever it was not supplied.
        roomId = arguments != null ? arguments.getLong("roomID") : 0L;
    }


    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A cached null counts as a miss, so an id that was not found earlier is searched again on
        // the next call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // Before the view is created or after it is destroyed there is nothing to search, and
            // null is returned without caching.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void refresh() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both the cache and the adapter means the next view re-finds its views and
        // builds a new adapter in initListener.
        this.refresh();
        this.pagerAdapter = null;
    }

    public static final VideoLiveRankingFragment.Companion companion = new VideoLiveRankingFragment.Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
