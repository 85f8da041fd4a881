/*
 * Turns pages on a main-thread timer. startAutoScroll posts next after interval, and scrollOnce
 * advances one page, wrapping to the first, then posts itself again, so the chain runs until
 * stopAutoScroll or detachment removes it. A touch-down removes the pending turn, and a touch-up
 * or cancel posts a fresh full interval. The replaced Scroller stretches each page animation by
 * durationFactor.
 */
package com.talreren.base.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * 每隔 interval 毫秒翻到下一页的 ViewPager；手指按下时暂停
 */
public class AutoScrollViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = this::scrollOnce;
    private long interval = 3000;
    private double durationFactor = 1;
    private boolean autoScroll;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Replacing ViewPager's private scroller lets startScroll multiply every animation's
            // duration, e.g. 200 ms with factor 2.5 becomes 500 ms.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(context) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
                }
            });
        } catch (ReflectiveOperationException ignored) {
            // 拿不到 ViewPager 的 Scroller 时用它自己的滚动时长
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * 翻页动画时长的倍数
     */
    public void setAutoScrollDurationFactor(double factor) {
        this.durationFactor = factor;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated starts from queueing several timers.
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 1) {
            int position = getCurrentItem() + 1;
            // On the last page the next index equals getCount, so it wraps to page 0.
            setCurrentItem(position < adapter.getCount() ? position : 0, true);
        }
        // Rescheduling happens even when there are too few pages to turn, so adding pages later
        // resumes turning.
        handler.postDelayed(next, interval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(next);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                handler.postDelayed(next, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending turn stops page changes from running on a view that has left the
        // window.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
