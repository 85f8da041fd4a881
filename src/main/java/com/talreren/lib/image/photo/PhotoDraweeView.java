/*
 * Picks the Fresco scale type for a preview once the image size is known. With longPicScale on, an
 * image taller than wide is focus-cropped about its top centre; otherwise it is fit-centred.
 */
package com.talreren.lib.image.photo;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 预览图片的 DraweeView：按图片尺寸调整显示方式，长图按宽度铺满并从顶部开始显示
 */
public class PhotoDraweeView extends SimpleDraweeView {
    /**
     * Off by default, so every image is fit-centred until this is set.
     */
    private boolean longPicScale;

    public PhotoDraweeView(Context context) {
        super(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect on the next update call; it does not change the scale type already applied.
     */
    public void setLongPicScale(boolean longPicScale) {
        this.longPicScale = longPicScale;
    }

    /**
     * 图片尺寸已知后调用；尺寸为 0 时不做调整
     */
    public void update(int imageWidth, int imageHeight) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        // Example: 1080x4000 with the flag on takes the crop branch; 1080x1080 is not taller than
        // wide, so it is fit-centred.
        if (longPicScale && imageHeight > imageWidth) {
            getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
            // Focus point (0.5, 0) is the horizontal centre of the top edge, so the crop keeps the
            // top of the image.
            getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0f));
        } else {
            getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
    }
}
