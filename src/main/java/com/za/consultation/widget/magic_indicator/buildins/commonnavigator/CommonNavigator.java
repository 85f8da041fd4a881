/*
 * Builds a row of title views and one indicator from an adapter. In adjust mode the row is
 * stretched so the titles share the width; otherwise it is wrapped in a horizontal scroll view.
 * After every layout it records each title's bounds and text bounds as PositionData and hands them
 * to the indicator. Pager events go to an IndicatorHelper, and the same events go to the
 * indicator. The helper's onEnter, onLeave, onSelected and onDeselected callbacks are passed on to
 * the title at that index. setAdjustMode only takes effect on the next rebuild, which setAdapter
 * and onAttachToMagicIndicator both trigger.
 */
package com.za.consultation.widget.magic_indicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.za.consultation.widget.magic_indicator.IndicatorHelper;
import com.za.consultation.widget.magic_indicator.abs.IMagicIndicatorNavigator;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.za.consultation.widget.magic_indicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from a {@link CommonNavigatorAdapter} with its indicator over them. In adjust
 * mode the titles share the width; otherwise the row scrolls.
 */
public class CommonNavigator extends FrameLayout implements IMagicIndicatorNavigator, IndicatorHelper.PositionChangeListener {
    /**
     * Holds the title count, current index and scroll state that the pager callbacks update.
     */
    private final IndicatorHelper helper = new IndicatorHelper();
    /**
     * Refilled on every layout and empty until the first one; scroll calls to the indicator are
     * skipped while it is empty.
     */
    private final List<PositionData> positionDataList = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private boolean adjustMode;

    public CommonNavigator(Context context) {
        super(context);
        // Registers this view as the helper's PositionChangeListener, so the helper's per-title
        // callbacks reach the title views below.
        helper.setCallback(this);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        // The count is stored before init(), which reads it back as the number of title views to
        // create; a null adapter counts as zero.
        helper.setTotalCount(adapter == null ? 0 : adapter.getCount());
        init();
    }

    /**
     * Only init() reads this flag, so set it before setAdapter or before attaching, or it waits
     * for the next rebuild.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    private void init() {
        // Every rebuild discards the previous views, so repeated calls replace the row instead of
        // stacking new ones.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        FrameLayout content = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        // In adjust mode the container fills the width so that weighted titles can split it;
        // otherwise it wraps its titles and may grow wider than the screen.
        content.addView(titleContainer, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        for (int i = 0, count = helper.getTotalCount(); i < count; i++) {
            // The adapter's title views must also be Views, or this cast fails.
            View titleView = (View) adapter.getTitleView(getContext(), i);
            // Width 0 with weight 1 gives each title an equal share; for example, 4 titles in 400
            // px get 100 px each.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView(titleView, lp);
        }
        indicator = adapter.getIndicator(getContext());
        // An indicator that is not a View still receives positions and page events but adds
        // nothing to the layout.
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the content to at least the scroll view's width when the
            // titles together are narrower.
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout can run before an adapter is set or after it is cleared, with no titles to
        // measure.
        if (adapter == null || titleContainer == null) {
            return;
        }
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = v.getLeft();
            data.top = v.getTop();
            data.right = v.getRight();
            data.bottom = v.getBottom();
            // Content width starts as the whole view width; for a TextView it is narrowed to the
            // measured text width, capped at the view width.
            int contentWidth = v.getWidth();
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                contentWidth = (int) Math.min(contentWidth, textView.getPaint().measureText(textView.getText().toString()));
            }
            // Centres the text span in the title; for example, left 100, width 120 and text 80
            // give contentLeft 120 and contentRight 200.
            data.contentLeft = data.left + (v.getWidth() - contentWidth) / 2;
            data.contentRight = data.contentLeft + contentWidth;
            data.contentTop = data.top;
            data.contentBottom = data.bottom;
            positionDataList.add(data);
        }
        if (indicator != null && !positionDataList.isEmpty()) {
            indicator.onPositionDataProvide(positionDataList);
            // Replays the current index with zero offset, so that after every relayout the
            // indicator sits on the selected title.
            indicator.onPageScrolled(helper.getCurrentIndex(), 0, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null) {
            return;
        }
        // The helper is updated even before the first layout; only the indicator call below needs
        // position data.
        helper.handlePageScrolled(position, positionOffset, positionOffsetPixels);
        if (indicator != null && !positionDataList.isEmpty()) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        helper.setCurrentIndex(position);
        if (indicator != null) {
            // Unlike scrolling, selection reaches the indicator whether or not positions have been
            // measured yet.
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (adapter == null) {
            return;
        }
        helper.setScrollState(state);
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Rebuilding on attach applies any adjust mode set after setAdapter.
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    private IPagerTitleView titleAt(int index) {
        // Returns null before the views are built or for an index past the last title; each child
        // is cast to IPagerTitleView.
        return titleContainer == null || index >= titleContainer.getChildCount() ? null : (IPagerTitleView) titleContainer.getChildAt(index);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // A helper callback for an index with no title view is dropped, here and in the three
        // callbacks below.
        IPagerTitleView title = titleAt(index);
        if (title != null) {
            title.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        IPagerTitleView title = titleAt(index);
        if (title != null) {
            title.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        IPagerTitleView title = titleAt(index);
        if (title != null) {
            title.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        IPagerTitleView title = titleAt(index);
        if (title != null) {
            title.onDeselected(index, totalCount);
        }
    }
}
