package com.za.consultation.mine.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.talreren.base.util.DensityUtils;

/**
 * Supplies divider sizes to a flexible divider decoration: 7 dp at position 0 and 1 dp at every
 * other position, converted to pixels with DensityUtils.
 */
final class SpacingProvider implements FlexibleDividerDecoration.SizeProvider {

    public static final SpacingProvider INSTANCE = new SpacingProvider();

    SpacingProvider() {

    }

    @Override
    public final int dividerSize(int position, RecyclerView parent) {
        return position != 0 ? DensityUtils.dp2px(1.0F) : DensityUtils.dp2px(7.0F);
    }

}
