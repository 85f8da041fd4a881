/*
 * Shows one dot ImageView for each page of a ViewPager's adapter and gives the dot of the selected
 * page a second drawable. setupWithViewPager binds a pager by adding a page listener and an
 * adapter-change listener. Through setPagerAdapter it also registers a data observer on the
 * adapter. Page changes lead to setSelectedItemPosition, while adapter swaps and data changes lead
 * to rebuildItems. Dot drawables, size and margin come from XML attributes read once in the
 * constructor, and binding a new pager or null first removes both listeners from the previous
 * pager.
 */
package com.za.consultation.gift.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.za.consultation.gift.R;

/**
 * 功能：带有2种图标的底部指示器，圆点控件，用来和ViewPager绑定来显示底部的小圆点。<p/>
 */
public class IndicatorLayout extends LinearLayout {
    /**
     * 底部指示器联动的ViewPager控件
     */
    private ViewPager viewPager;
    /**
     * 当前选中小圆点图标
     */
    @DrawableRes
    private int selectedImageRes = -1;
    /**
     * 未选中时的图标
     */
    @DrawableRes
    private int unselectedImageRes = -1;
    /**
     * 当前选中的项
     */
    private int selectedPosition = -1;
    /**
     * 圆点的宽和高
     */
    private int itemImageSize = 0;

    /**
     * 底部指针分页条目之间的间隔
     */
    private int itemImageMargin = 0;

    private PagerAdapter pagerAdapter;
    private DataSetObserver dataSetObserver;

    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager.OnAdapterChangeListener adapterChangeListener;


    public IndicatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public IndicatorLayout(@NonNull Context context) {
        this(context, null);
    }

    public IndicatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Missing drawable attributes default to -1 and missing sizes to 0 px, so without an item size
     * the dots are 0 by 0, and without an unselected drawable no dot is added.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorLayout);
        selectedImageRes = ta.getResourceId(R.styleable.IndicatorLayout_item_selected_image_res_id, -1);
        unselectedImageRes = ta.getResourceId(R.styleable.IndicatorLayout_item_unselected_image_res_id, -1);
        itemImageSize = ta.getDimensionPixelSize(R.styleable.IndicatorLayout_item_image_size, 0);
        itemImageMargin = ta.getDimensionPixelSize(R.styleable.IndicatorLayout_item_image_margin, 0);
        ta.recycle();

        // Dots are centred across the layout's axis: horizontally in a vertical layout and
        // vertically in a horizontal one.
        if (getOrientation() == VERTICAL) {
            setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * 设置底部指示器所联动的ViewPager控件。<p/>
     * 当ViewPager控件的Adapter的数据发生改变时，底部指示器也会更新分页器位置。
     *
     * @param viewPager 底部指示器所联动的ViewPager
     */
    public void setupWithViewPager(@Nullable final ViewPager viewPager) {
        // 上一个ViewPager移除同步滑动监听
        if (this.viewPager != null) {
            if (pageChangeListener != null) {
                this.viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            if (adapterChangeListener != null) {
                this.viewPager.removeOnAdapterChangeListener(adapterChangeListener);
            }
        }

        // A null pager unbinds: the field is cleared and setPagerAdapter(null) removes every dot.
        if (viewPager != null) {
            this.viewPager = viewPager;

            // 设置滑动监听，点亮圆点
            if (pageChangeListener == null) {
                // The listener objects are created once and reused across pagers, which is why the
                // previous pager's registrations are removed first.
                pageChangeListener = new IndicatorViewOnPageChangeListener();
            }
            viewPager.addOnPageChangeListener(pageChangeListener);

            // 关联ViewPager当前的PagerAdapter
            final PagerAdapter adapter = viewPager.getAdapter();
            // A pager without an adapter leaves the current adapter binding unchanged; the
            // adapter-change listener picks up an adapter that is set later.
            if (adapter != null) {
                setPagerAdapter(adapter);
            }

            // PagerAdapter切换监听
            if (adapterChangeListener == null) {
                adapterChangeListener = new AdapterChangeListener();
            }
            viewPager.addOnAdapterChangeListener(adapterChangeListener);

            // The current page is marked again here; when no dot exists for it, the call only
            // stores the position.
            setSelectedItemPosition(viewPager.getCurrentItem());
        } else {
            this.viewPager = null;
            setPagerAdapter(null);
        }
    }


    /**
     * 代理控件滑动监听器，为底部圆点设置“选中图标”<p/>
     */
    public class IndicatorViewOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setSelectedItemPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 给指定位置的IndicatortItem设置成选中状态
     *
     * @param position item的位置
     */
    private void setSelectedItemPosition(int position) {
        // 更新选中圆点
        selectedPosition = position;
        final int childCount = getChildCount();
        // A position past the last dot only records the position, and a negative one leaves every
        // dot unselected. For 3 dots and position 1, dot 1 gets the selected drawable and dots 0
        // and 2 get the unselected one.
        if (childCount <= position) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (i == position) {
                childView.setBackgroundResource(selectedImageRes);
            } else {
                childView.setBackgroundResource(unselectedImageRes);
            }
        }
    }

    private void setPagerAdapter(@Nullable final PagerAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the bound adapter can
        // trigger rebuildItems.
        if (pagerAdapter != null && dataSetObserver != null) {
            pagerAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        pagerAdapter = adapter;

        if (adapter != null) {
            if (dataSetObserver == null) {
                dataSetObserver = new AdapterDataObserver();
            }
            adapter.registerDataSetObserver(dataSetObserver);
        }
        rebuildItems();
    }

    /**
     * Rebuilds from scratch by removing every child and adding one dot per adapter page, then
     * selects the pager's current page if a dot exists for it.
     */
    void rebuildItems() {
        // 移除所有导航条目
        removeAllViews();

        if (pagerAdapter != null) {
            // 根据条目里新建指示器小圆点
            final int adapterCount = pagerAdapter.getCount();
            for (int i = 0; i < adapterCount; ++i) {
                addIndicatorItem();
            }
            // 选中当前条目小圆点
            if (viewPager != null && adapterCount > 0) {
                final int curItem = viewPager.getCurrentItem();
                // Guards against a current page with no dot, for example when addIndicatorItem
                // added nothing.
                if (curItem < getChildCount()) {
                    setSelectedItemPosition(curItem);
                }
            }
        }
    }

    private void addIndicatorItem() {
        // Without an unselected drawable no dot is added, so the layout stays empty whatever the
        // page count.
        if (-1 == unselectedImageRes) {
            return;
        }
        ImageView itemImageView = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LayoutParams(itemImageSize, itemImageSize);
        // The margin applies on all four sides, so neighbouring dots are 2 × itemImageMargin
        // apart.
        params.setMargins(itemImageMargin, itemImageMargin, itemImageMargin, itemImageMargin);
        itemImageView.setBackgroundResource(unselectedImageRes);
        addView(itemImageView, params);
    }

    /**
     * Both a change and an invalidation of the adapter's data redraw all dots, which also covers a
     * changed page count.
     */
    private class AdapterDataObserver extends DataSetObserver {

        AdapterDataObserver() {
        }

        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    }

    private class AdapterChangeListener implements ViewPager.OnAdapterChangeListener {

        AdapterChangeListener() {
        }

        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter,
                                     @Nullable PagerAdapter newAdapter) {
            // Events from a pager that is no longer bound are ignored.
            if (IndicatorLayout.this.viewPager == viewPager) {
                setPagerAdapter(newAdapter);
            }
        }
    }
}
