/*
 * A text tag that switches its text color and a rounded background when checked. Its colors,
 * background values and radius are plain fields that take effect only on the next setChecked or
 * updateState call.
 */
package com.za.consultation.interlocution.widget;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.za.consultation.R;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

/**
 * Tag whose checked state picks both the text color and a background drawn by UniversalDrawableFactory with the
 * configured corner radius.
 */
public final class CustomTagView extends AppCompatTextView {
    private int tagChooseBg = R.drawable.bg_flowlayout_tag_choose_shape;
    private int tagUnchooseBg = R.drawable.bg_flowlayout_tag_unchoose_shape;
    /**
     * Despite the ResId names, these two fields hold color values resolved by
     * ResourceUtils.getColor, which setChecked passes straight to setTextColor.
     */
    private int defaultTextColorResId = ResourceUtils.getColor(R.color.color_999999);
    private int chooseTextColorResId = ResourceUtils.getColor(R.color.color_ff9c70);
    /**
     * In dp; converted to pixels with DensityUtils.dp2px each time the background is built.
     */
    private float radius = 8.0F;
    private boolean checked;

    public CustomTagView(Context paramContext) {
        super(paramContext);
        this.resetTag();
    }

    private final void resetTag() {
        // Until setChecked runs, the background is this unchosen drawable resource rather than the
        // radius-shaped background built in updateState.
        this.setText("");
        this.setBackgroundResource(R.drawable.bg_flowlayout_tag_unchoose_shape);
    }

    public final void setTagChooseBg(int tagChooseBg) {
        // Like the other setters, this only stores the value; nothing is redrawn until setChecked
        // or updateState is called.
        this.tagChooseBg = tagChooseBg;
    }

    public final void setTagUnChooseBg(int tagUnchooseBg) {
        this.tagUnchooseBg = tagUnchooseBg;
    }

    public final void setDefaultTvColorResId(int defaultTvColorResId) {
        this.defaultTextColorResId = defaultTvColorResId;
    }

    public final void setChooseTvColorResId(int chooseTvColorResId) {
        this.chooseTextColorResId = chooseTvColorResId;
    }

    public final void setRadius(float radius) {
        this.radius = radius;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
        // The text color is set only here, so calling updateState directly changes the background
        // and the checked flag but leaves the text color as it was.
        this.setTextColor(this.checked ? this.chooseTextColorResId : this.defaultTextColorResId);
        this.updateState(this.checked, this.tagChooseBg, this.tagUnchooseBg);
    }

    public final void updateState(boolean checked, int drawableId1, int drawableId2) {
        this.checked = checked;
        // The first value is used when checked and the second otherwise. The chosen value is
        // passed twice to colorGradient.
        int color = this.checked ? drawableId1 : drawableId2;
        // A new stateless drawable is built and set as this view's background on every call.
        UniversalDrawableFactory.createStateless().shape(1)
                .fillMode(2)
                .colorGradient(color, color)
                .linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(radius))
                .asBackground((View) this);
    }
}
