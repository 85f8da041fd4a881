/*
 * Supplies the divider heights for a horizontal item decoration: position 0 gets 7dp and every
 * other position gets 1dp, from one shared stateless instance.
 */
package com.za.consultation.home;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.talreren.base.util.DensityUtils;

final class DividerSizeProvider implements FlexibleDividerDecoration.SizeProvider {

    public static final DividerSizeProvider INSTANCE = new DividerSizeProvider();

    private DividerSizeProvider() {
    }

    @Override
    public final int dividerSize(int position, RecyclerView parent) {
        return position != 0 ? DensityUtils.dp2px(1.0f) : DensityUtils.dp2px(7.0f);
    }
}
