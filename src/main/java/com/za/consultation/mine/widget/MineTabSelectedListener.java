/*
 * Reacts to tab selection in MineTabLayout. It sets the selected title's text1 TextView to the
 * highlight colour and the unselected title's back to grey, then reports the selected tab's
 * position to an optional callback. Unlike the listener in InterlocutionTabLayout, it changes only
 * the colour, never the typeface.
 */
package com.za.consultation.mine.widget;

import androidx.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.za.consultation.R;
import com.za.consultation.widget.tablayout.TabLayout;
import com.talreren.base.util.ResourceUtils;

public final class MineTabSelectedListener implements TabLayout.OnTabSelectedListener {

    /**
     * May be null; onTabSelected checks it before each call.
     */
    final MineTabLayout.PositionCallback positionCallback;

    /**
     * Package-private, so only classes in this package, such as MineTabLayout, can create it.
     */
    MineTabSelectedListener(MineTabLayout.PositionCallback positionCallback) {
        this.positionCallback = positionCallback;
    }

    @Override
    public void onTabSelected(@NonNull TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            TextView textView;

            View customView = tab.getCustomView();
            if (customView != null) {
                textView = (TextView) customView.findViewById(R.id.text1);
            } else {
                textView = null;
            }
            if (textView != null) {
                textView.setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A));
            }

        }
        // The callback runs even for tabs without a custom view, after any recolouring.
        if (positionCallback != null) {
            positionCallback.onPositionSelected(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(@NonNull TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            TextView textView;

            View customView = tab.getCustomView();
            if (customView != null) {
                textView = (TextView) customView.findViewById(R.id.text1);
            } else {
                textView = null;
            }
            if (textView != null) {
                textView.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            }
        }
    }

    @Override
    public void onTabReselected(@NonNull TabLayout.Tab tab) {
    }
}
