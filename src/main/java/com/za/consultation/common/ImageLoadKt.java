/*
 * Static wrappers that pass image loads to ImageDisplayUtils, either as a cropped display or as a
 * plain download into the view.
 */
package com.za.consultation.common;

import android.widget.ImageView;

import com.za.consultation.utils.ImageDisplayUtils;

public final class ImageLoadKt {


    public static final void loadCircle(ImageView imageView, String url, int cornerRadius, int placeholderRes)
    {
        // Uses the one size for the crop width, height, quality and crop parameter.
        loadCircleWithOptions(imageView, url, cornerRadius, cornerRadius, cornerRadius, cornerRadius, placeholderRes);
    }

    /**
     * Parameter order differs from the callee: quality arrives second here but is passed third,
     * after height.
     */
    public static final void loadCircleWithOptions(ImageView imageView, String url, int imageWidthDp, int qualityPercentage, int imageHeightDp, int cropParam, int placeholderResID)
    {
        ImageDisplayUtils.displayCroppedImage(imageView, url, imageWidthDp, imageHeightDp, qualityPercentage, cropParam, placeholderResID);
    }

    /**
     * The callee takes the url first, then the view.
     */
    public static final void loadDownOnlyImage(ImageView imageView, String url, int errorResID) {
        ImageDisplayUtils.downloadImageToView(url, imageView, errorResID);
    }

}
