/*
 * Feeds a ViewPager a long run of positions that repeat the real pages, starting in the middle,
 * plus a posted task that moves one page forward each interval. notifyDataSetChanged resets to the
 * middle and restarts the task, dragging stops it, and going idle posts it again. Subclasses give
 * the page count and views; one view per real page is cached and reused when detached.
 */
package com.jcodecraeer.xrecyclerview.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager adapter that loops over getPagerCount() pages and turns to the next page by itself. Page
 * views are cached per page and handed back to getView as convertView.
 */
public abstract class BaseLoopPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private static final long LOOP_INTERVAL = 4000;
    /**
     * With 5 pages getCount is 1000 positions, and looping starts at 500.
     */
    private static final int LOOP_ROUNDS = 200;

    private final ViewPager mViewPager;
    private final SparseArray<View> mViews = new SparseArray<>();
    private final Runnable mLoopTask = new Runnable() {
        @Override
        public void run() {
            int next = mViewPager.getCurrentItem() + 1;
            if (next >= getCount()) {
                // At the end the pager jumps without animation to the same page in the middle:
                // with 5 pages at position 999 it goes to 500 + 4 = 504 and then scrolls to 505.
                mViewPager.setCurrentItem(getPagerCount() * LOOP_ROUNDS / 2 + mViewPager.getCurrentItem() % getPagerCount(), false);
                next = mViewPager.getCurrentItem() + 1;
            }
            mViewPager.setCurrentItem(next);
            // Each run posts itself again, so stop() must remove it to end the loop.
            mViewPager.postDelayed(this, LOOP_INTERVAL);
        }
    };

    public BaseLoopPagerAdapter(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public abstract int getPagerCount();

    public abstract Object getItem(int position);

    public abstract View getView(int position, View convertView, ViewGroup container);

    public void onPageItemSelected(int position) {
    }

    @Override
    public int getCount() {
        return getPagerCount() > 1 ? getPagerCount() * LOOP_ROUNDS : getPagerCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int realPosition = position % getPagerCount();
        View convertView = mViews.get(realPosition);
        // A cached view is passed back only when detached; if it is still shown at another
        // position of the same page, getView gets null and must build a new view.
        View view = getView(realPosition, convertView != null && convertView.getParent() == null ? convertView : null, container);
        mViews.put(realPosition, view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is treated as gone on a data change, so all are built again through
        // instantiateItem.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Removing a pending task first keeps two loop tasks from running at once.
        stop();
        if (getPagerCount() > 1) {
            mViewPager.setCurrentItem(getPagerCount() * LOOP_ROUNDS / 2, false);
            mViewPager.postDelayed(mLoopTask, LOOP_INTERVAL);
        }
        if (getPagerCount() > 0) {
            onPageItemSelected(mViewPager.getCurrentItem() % getPagerCount());
        }
    }

    public void clearViews() {
        mViews.clear();
    }

    public void stop() {
        mViewPager.removeCallbacks(mLoopTask);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        onPageItemSelected(position % getPagerCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            stop();
        } else if (state == ViewPager.SCROLL_STATE_IDLE && getPagerCount() > 1) {
            stop();
            mViewPager.postDelayed(mLoopTask, LOOP_INTERVAL);
        }
    }
}
