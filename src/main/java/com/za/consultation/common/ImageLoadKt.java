package com.za.consultation.common;

import android.widget.ImageView;

import com.za.consultation.utils.ImageDisplayUtils;

/**
 * Static helpers that only forward their arguments to ImageDisplayUtils.
 */
public final class ImageLoadKt {


    public static final void loadCircle(ImageView imageView, String url, int placeholderRes, int cornerRadius)
    {
        // Uses one resource for placeholder, error and fallback images.
        loadCircleWithOptions(imageView, url, placeholderRes, placeholderRes, placeholderRes, placeholderRes, cornerRadius);
    }

    public static final void loadCircleWithOptions(ImageView imageView, String url, int placeholderRes, int errorRes, int fallbackRes, int cornerRadius, int overlap)
    {
        ImageDisplayUtils.displayCroppedImage(imageView, url, placeholderRes, fallbackRes, errorRes, cornerRadius, overlap);
    }

    public static final void loadDownOnlyImage(ImageView imageView, String uri, int i) {
        ImageDisplayUtils.downloadImageToView(uri, imageView,i);
    }

}
