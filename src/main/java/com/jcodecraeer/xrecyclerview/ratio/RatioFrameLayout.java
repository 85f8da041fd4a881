/*
 * A FrameLayout whose height is forced from its width: onMeasure multiplies the width spec's size
 * by aspectRatio and measures the children against that exact height. The ratio is height over
 * width. It comes either from XML attributes read in init or from the two setters, and each setter
 * calls requestLayout so the new value is applied. Zero in any form falls back to
 * DEFAULT_ASPECT_RATIO, which is 1 and gives a square.
 */
package com.jcodecraeer.xrecyclerview.ratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.jcodecraeer.xrecyclerview.R;

public class RatioFrameLayout extends FrameLayout {
    public static final float DEFAULT_ASPECT_RATIO = 1;

    /**
     * Height divided by width; never 0, because both setters replace 0 with the default.
     */
    protected float    aspectRatio = DEFAULT_ASPECT_RATIO;//!Aspect ratio

    public RatioFrameLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RatioFrameLayout(@NonNull Context context) {
        this(context,null);
    }

    public RatioFrameLayout(@NonNull Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    //Init
    private void init(Context context, AttributeSet attrs) {
        // Only the three-argument constructor calls init, and the shorter constructors chain into
        // it; with null attrs the ratio stays at the default.
        if(context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.RatioFrameLayout);
            float ratio = typedArray.getFloat(R.styleable.RatioFrameLayout_ratio,0);
            // An explicit ratio attribute wins; the weights are read only when it is absent or 0,
            // and a missing weight also leads to the default.
            if(ratio == 0) {
                int heightWeight = typedArray.getInt(R.styleable.RatioFrameLayout_height_weight, 0);
                int widthWeight = typedArray.getInt(R.styleable.RatioFrameLayout_width_weight, 0);
                setAspectRatio(widthWeight, heightWeight);
            } else {
                setAspectRatio(ratio);
            }
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: width 1080 with weights 16 by 9 gives a ratio of 0.5625, and 1080 * 0.5625 =
        // 607.5 is truncated to 607 px. The width's size is used whatever its mode, so a width
        // size of 0 yields height 0.
        final int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * aspectRatio);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    //Set aspect ratio
    public void setAspectRatio(@FloatRange(from = 0) float aspectRatio) {
        if (aspectRatio == 0) {
            this.aspectRatio = DEFAULT_ASPECT_RATIO;
        } else {
            this.aspectRatio = aspectRatio;
        }

        requestLayout();
    }

    //Set aspect ratio
    public void setAspectRatio(@IntRange(from = 0) int widthWeight, @IntRange(from = 0) int heightWeight) {
        if (heightWeight == 0 || widthWeight == 0) {
            this.aspectRatio = DEFAULT_ASPECT_RATIO;
        } else {
            // Cast to float before dividing, so that 9 / 16 gives 0.5625 rather than integer 0.
            this.aspectRatio = ((float) heightWeight) / widthWeight;
        }

        requestLayout();
    }

}
