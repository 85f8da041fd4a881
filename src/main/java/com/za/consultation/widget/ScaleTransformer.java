/*
 * Scales each DiscreteScrollView item about its centre by its distance from the current position.
 * It sets the alpha of the item's tv_title child from the same distance, capped at 1. The builder
 * fixes the minimum scale and the base alpha; build() derives the scale step from them.
 */
package com.za.consultation.widget;

import android.view.View;

import androidx.annotation.FloatRange;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.talreren.log.Logger;
import com.talreren.third_lib.R;

/**
 * Scales the views of DiscreteScrollView around their center by their distance from the
 * current position and fades their title accordingly
 */
public class ScaleTransformer implements DiscreteScrollItemTransformer {

    private final float baseScale;

    private float minScale;
    private float baseAlpha;
    private float scaleDelta;
    private Pivot horizontalAnchor;
    private Pivot verticalAnchor;

    public ScaleTransformer() {
        baseScale = 1f;
        horizontalAnchor = Pivot.X.CENTER.create();
        verticalAnchor = Pivot.Y.CENTER.create();
        minScale = 0.8f;
        baseAlpha = 1.0f;
        scaleDelta = 0.2f;
    }

    @Override
    public void transformItem(View item, float pos) {
        horizontalAnchor.setOn(item);
        verticalAnchor.setOn(item);

        // With the defaults (0.8 and 0.2), pos 0 gives 1.0, pos 0.5 gives 0.9 and pos 1 gives 0.8;
        // |pos| above 1 goes below minScale.
        float scale = minScale + scaleDelta * (1 - Math.abs(pos));
        float alpha = baseAlpha + scaleDelta * (1 - Math.abs(pos));
        item.setScaleX(scale);
        item.setScaleY(scale);
        Logger.info("transformItem", "scale = " + scale + "  alpha = " + alpha);

        // With the default base alpha of 1, any |pos| up to 1 gives at least 1, so the title stays
        // opaque.
        if (alpha > 1) {
            alpha = 1;
        }
        //处理view里面的TextView
        View tvTitle = item.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setAlpha(alpha);
        }
    }

    public static class ScaleTransformerBuilder {

        private ScaleTransformer transformer;
        private float maxScale = 1f;

        public ScaleTransformerBuilder() {
            transformer = new ScaleTransformer();
        }

        /**
         * Smallest scale amongst all items
         */
        public ScaleTransformerBuilder setMinScale(@FloatRange(from = 0.01) float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformerBuilder setBaseAlpha(float alpha) {
            transformer.baseAlpha = alpha;
            return this;
        }

        public ScaleTransformer build() {
            // The step is computed here, so setMinScale only takes effect through build(); a
            // minimum of 0.6 gives a step of 0.4.
            transformer.scaleDelta = maxScale - transformer.minScale;
            return transformer;
        }
    }
}
