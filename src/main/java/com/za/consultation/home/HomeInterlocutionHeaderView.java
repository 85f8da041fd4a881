/*
 * A header strip with three text tabs for a ViewPager. Tapping "new" or "hot" turns the chosen tab
 * red and the other grey, then moves the pager to page 1 or page 0. Swiping the pager recolours
 * the tabs through a page-change listener, so the colours follow either input. The edit tab leaves
 * the pager alone and only calls an optional HeaderClickListener. Until setViewPager gives it a
 * pager, taps only change the colours.
 */
package com.za.consultation.home;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.za.consultation.R;
import com.talreren.base.util.ResourceUtil;

/**
 * 首页问答顶部标签视图
 */

public class HomeInterlocutionHeaderView extends FrameLayout {

    private TextView newTab;
    private TextView hotTab;
    private TextView editTab;
    private ViewPager viewPager;
    private HeaderClickListener headerClickListener;

    public HomeInterlocutionHeaderView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomeInterlocutionHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this view as the root attaches the layout as its children, so the findViewById
        // calls below search that layout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.home_interlocution_top, this);
        newTab = rootView.findViewById(R.id.tv_new);
        newTab.setOnClickListener(this::onNewClick);
        hotTab = rootView.findViewById(R.id.tv_hot);
        hotTab.setOnClickListener(this::onHotClick);
        editTab = rootView.findViewById(R.id.tv_edit);
        editTab.setOnClickListener(this::onEditClick);
    }

    /*-----------------------------处理顶部标签点击逻辑----------------------------*/

    final void onNewClick(View view) {
        selectNewTab();
        if (viewPager != null) {
            // Page 1 is treated as "new" and page 0 as "hot", the same mapping onPageSelected uses
            // when the user swipes.
            viewPager.setCurrentItem(1);
        }
    }

    final void onHotClick(View view) {
        selectHotTab();
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    final void onEditClick(View view) {
        // When no listener has been set, an edit tap does nothing.
        if (headerClickListener != null) {
            headerClickListener.onEditClicked();
        }
    }

    private void selectNewTab() {
        if (newTab != null) {
            newTab.setTextColor(ResourceUtil.getColor(R.color.color_FE4A3A));
        }

        if (hotTab != null) {
            hotTab.setTextColor(ResourceUtil.getColor(R.color.color_9b9b9b));
        }
    }

    private void selectHotTab() {
        if (hotTab != null) {
            hotTab.setTextColor(ResourceUtil.getColor(R.color.color_FE4A3A));
        }

        if (newTab != null) {
            newTab.setTextColor(ResourceUtil.getColor(R.color.color_9b9b9b));
        }
    }

    /*---------------------------对外提供设置监听接口--------------------------------*/

    public void setHeaderClickListener(HeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    /**
     * Each call adds another page-change listener to the pager it is given, so two calls with the
     * same pager attach two. Passing null only clears the field.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Any page other than 0 selects the "new" tab, so position 2 would highlight
                    // "new" as well.
                    if (position == 0) {
                        selectHotTab();
                    } else {
                        selectNewTab();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    public interface HeaderClickListener {
        void onEditClicked();
    }
}
