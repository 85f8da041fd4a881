/*
 * Stateless size provider shared through one static instance; the fragment's transparent divider
 * asks it for a height at each item position, so it sets only spacing.
 */
package com.za.consultation.interlocution.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.talreren.base.util.DensityUtils;

/** Divider height: 7dp above the first item, 1dp for the rest. */
final class DividerSizeProvider implements FlexibleDividerDecoration.SizeProvider {
    /**
     * The single shared instance, since the provider holds no state.
     */
    public static final DividerSizeProvider instance = new DividerSizeProvider();

    @Override
    public final int dividerSize(int position, RecyclerView parent) {
        return position != 0? DensityUtils.dp2px(1.0f) : DensityUtils.dp2px(7.0f);
    }
}
