package com.za.consultation.widget.autosrcoll_banner_listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

import com.za.consultation.R;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.widget.viewpager.AutoScrollViewPager;

import java.util.List;

/**
 * Shows a list of T as pages of an AutoScrollViewPager with a row of dot indicators. Unless ratio
 * mode is off, the height is the inner width times the ratio.
 */
public class AutoScrollBanner<T> extends FrameLayout {

    private LinearLayout indicatorLayout;
    @DrawableRes
    private int selectedIndicatorRes;
    @DrawableRes
    private int unselectedIndicatorRes;
    private AutoScrollViewPager viewPager;
    protected BannerAdapter<T> adapter;
    protected ItemClickListener itemClickListener;
    private int indicatorWidth;
    private int indicatorSpacing;
    private int indicatorGravity;
    private int indicatorSideMargin;
    private boolean autoScrollEnabled = true;
    private long interval = 3000L;
    private float radio = 0;
    private boolean ratioEnabled = true;
    /**
     * -1 means no pending position. refreshBanner reads this value and always resets it to -1.
     */
    private int pendingPosition = -1;
    private BannerChangedListener bannerChangedListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public AutoScrollBanner(Context context) {
        this(context, null);
    }

    public AutoScrollBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, context);
        initView();
    }

    private void readAttributes(AttributeSet attrs, Context context) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AutoScrollBanner);
        selectedIndicatorRes = a.getInt(2, R.drawable.bg_indicator_banner_selected);
        unselectedIndicatorRes = a.getInt(2, R.drawable.bg_indicator_banner_unselected);
        indicatorWidth = a.getDimensionPixelSize(3, DensityUtils.dp2px(5.0f));
        indicatorSpacing = a.getDimensionPixelSize(3, DensityUtils.dp2px(8.0f));

        indicatorSideMargin = a.getDimensionPixelSize(1, DensityUtils.dp2px(5.0f));
        indicatorGravity = a.getInt(0, 1);
        a.recycle();
    }

    private void initView() {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.auto_srcoll_banner, null);
        this.addView(itemView);
        viewPager = findViewById(R.id.bannerPager);
        indicatorLayout = findViewById(R.id.bannerIndicatorLay);
        // This 2500 ms only holds until the first refreshBanner, which applies the stored interval
        // (3000 ms by default).
        viewPager.setInterval(2500);
        viewPager.setAutoScrollDurationFactor(5);
    }

    public void setPageTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
    }

    public AutoScrollViewPager getViewPager() {
        return viewPager;
    }

    public void setRatioEnabled(boolean enabled) {
        ratioEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!ratioEnabled) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // A zero or negative ratio falls back to one third, so a 900 px inner width gives 300 px.
        if (radio <= 0) {
            radio = 0.33333334f;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Padding is removed only to compute the height; the width spec is passed on unchanged.
        // Example: 1080 px wide with 30 px padding per side gives 1020 * 0.33333334 + 0.5 = 340.5,
        // truncated to 340.
        width = width - getPaddingLeft() - getPaddingRight();
        int height = (int) (width * radio + 0.5f);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Values outside (0, 1] are ignored and the previous ratio stays.
     */
    public void setRadio(float radio) {
        if (radio > 1 || radio <= 0) {
            return;
        }
        this.radio = radio;
        this.invalidate();
    }

    /**
     * A null or empty list hides the banner, and nothing here makes it visible again. Without an
     * adapter the list is dropped.
     */
    public void setBannerData(List<T> list) {
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
        }
        if (adapter != null) {
            adapter.setItemClickListener(itemClickListener);
            adapter.setItems(list);
            refreshBanner();
        }

    }

    /**
     * Rebuilds the dots, picks the start page and starts or stops auto scroll. The adapter must
     * already be set. The page listener is added only once.
     */
    private void refreshBanner() {
        viewPager.setInterval(interval);
        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    BannerAdapter adapter = (BannerAdapter) viewPager.getAdapter();
                    if (adapter == null || adapter.getItemCount() == 0) {
                        return;
                    }
                    if (adapter.isCycle()) {
                        // In cycle mode the pager position is folded into the item range. With 4
                        // items, page 22 maps to dot 2.
                        position = position % adapter.getItemCount();
                    }
                    setBannerIndicator(position);
                    if (bannerChangedListener != null) {
                        bannerChangedListener.onBannerChanged(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
        }

        int count = adapter.getCount();
        layoutIndicator(indicatorLayout);
        int position = viewPager.getCurrentItem();
        if (pendingPosition != -1) {
            // In cycle mode the start is offset by five rounds so the user can also swipe
            // backward. With 4 items, pending 1 becomes page 21.
            position = adapter.isCycle() ? (pendingPosition + (adapter.getItemCount() * 5)) : pendingPosition;
        }
        // Page 0 or an out-of-range page resets to the first item. In cycle mode that is page
        // getItemCount() * 5, a multiple of the item count, so it folds to dot 0.
        if (position == 0 || position >= count) {
            position = adapter.isCycle() ? adapter.getItemCount() * 5 : 0;
            viewPager.setCurrentItem(position);
            setBannerIndicator(0);
        } else {
            if (pendingPosition != -1) {
                viewPager.setCurrentItem(position);
            }
            setBannerIndicator(adapter.isCycle() ? position % adapter.getItemCount() : position);

        }
        // A single page never auto-scrolls, whatever autoScrollEnabled says.
        if (count == 1) {
            viewPager.stopAutoScroll();
        } else if (autoScrollEnabled) {
            viewPager.startAutoScroll();
        } else {
            viewPager.stopAutoScroll();
        }
        pendingPosition = -1;
    }

    /**
     * The adapter goes on the pager before refreshBanner, which reads counts from it. The adapter
     * must not be null.
     */
    public void setBannerAdapter(BannerAdapter<T> adapter) {
        if (radio <= 0) {
            setRadio(0.33333334f);
        }
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setItemClickListener(itemClickListener);
        refreshBanner();
    }

    /**
     * This only reaches an adapter that is already set, and it does not refresh the banner.
     */
    public void setScrollCycle(boolean scrollCycle) {
        if(adapter != null){
            adapter.setCycle(scrollCycle);
        }
    }



    /**
     * The value is only stored and takes effect on the next refreshBanner. An int argument picks
     * the other overload.
     */
    public void setInterval(long interval){
        this.interval = interval;
    }

    public BannerAdapter<T> getBannerAdapter() {
        return adapter;
    }

    public ViewPager getBannerViewPager() {
        return viewPager;
    }

    private void layoutIndicator(LinearLayout layout) {
        layout.removeAllViews();
        int count;

        // 1 centers the indicator at the bottom; 0 aligns it left, any other value right
        if (1 == indicatorGravity) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            lp.bottomMargin = DensityUtils.dp2px(124.0f);
            layout.setLayoutParams(lp);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = (indicatorGravity == 0 ? Gravity.LEFT : Gravity.RIGHT) | Gravity.BOTTOM;
            // Gravity 3 gets the side margin on the left. Every other value, including 0, gets it
            // on the right.
            int leftMargin = 3 == indicatorGravity ? indicatorSideMargin : 0;
            int rightMargin = 3 != indicatorGravity ? indicatorSideMargin : 0;
            params.setMargins(leftMargin, 0, rightMargin, DensityUtils.dp2px(134.0f));
            layout.setLayoutParams(params);
        }
        count = adapter.getItemCount();
        // One item gets no dots. Zero items also leave the row empty.
        if (count == 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(layout.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorWidth, indicatorWidth);
            if (i != (count - 1))
                layoutParams.setMargins(0, 0, indicatorWidth, indicatorSpacing);
            layout.addView(dot, layoutParams);
        }
    }

    private void setBannerIndicator(int currentPosition) {
        int count = indicatorLayout.getChildCount();
        // An out-of-range position leaves the dots unchanged, as does an empty dot row.
        if (count <= currentPosition) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ImageView dot = (ImageView) indicatorLayout.getChildAt(i);
            if (i == currentPosition)
                dot.setImageResource(selectedIndicatorRes);
            else
                dot.setImageResource(unselectedIndicatorRes);
        }
    }

    public void setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
    }

    /**
     * Applies to the pager at once but is not stored, so the next refreshBanner replaces it with
     * the stored interval.
     */
    public void setInterval(int interval) {
        viewPager.setInterval(interval);
    }

    public void setCurrentItem(int position) {
        BannerAdapter adapter = (BannerAdapter) viewPager.getAdapter();
        // The bound is the pager count, which in cycle mode can exceed the item count. Larger
        // positions are ignored.
        if (adapter != null && adapter.getCount() > position) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Returns -1 without an adapter or items. Otherwise it returns the raw pager position, not
     * folded for cycle mode.
     */
    public int getCurentItem() {
        BannerAdapter adapter = (BannerAdapter) viewPager.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return -1;
        }
        return viewPager.getCurrentItem();
    }

    public interface BannerChangedListener {
        void onBannerChanged(int position);
    }

    public void setBannerChangedListener(BannerChangedListener listener) {
        bannerChangedListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
