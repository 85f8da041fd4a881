/*
 * Hosts a navigator view and passes the three ViewPager page callbacks to it, doing nothing while
 * no navigator is set.
 */
package com.za.consultation.widget.magic_indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.za.consultation.widget.magic_indicator.abs.IMagicIndicatorNavigator;

/**
 * 将页面滚动事件转发给导航器的指示器容器
 */
public class MagicIndicator extends FrameLayout {
    private IMagicIndicatorNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    public IMagicIndicatorNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(IMagicIndicatorNavigator navigator) {
        // Setting the same navigator again returns at once, so it is not detached and re-added.
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            this.navigator.onDetachFromMagicIndicator();
        }
        this.navigator = navigator;
        // The old navigator is detached and all child views are removed before the new one is
        // added.
        removeAllViews();
        // Only a navigator that is a View is added, filling this layout, and told it is attached;
        // a non-View navigator is stored and receives page events but no attach call.
        if (this.navigator instanceof View) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView((View) this.navigator, lp);
            this.navigator.onAttachToMagicIndicator();
        }
    }
}
