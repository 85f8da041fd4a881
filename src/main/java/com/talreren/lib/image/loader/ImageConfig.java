/*
 * Holds the options of one image load. Builder gathers them through chained setters, and build
 * copies them into an ImageConfig, which then exposes only getters. The nested ImageOptions, Size
 * and Margins are small value holders that both the Builder and the built config point to. Builder
 * defaults are -1 for unset resource ids and fade duration, 5 on every margin side, no center
 * crop, no corner radius and disk caching on.
 */
package com.talreren.lib.image.loader;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.talreren.lib.image.loader.api.LoadListener;
import com.talreren.lib.image.loader.api.Transformation;

/**
 * Values are copied once from a Builder and there are no setters, so later Builder changes do not
 * reach a built request.
 */
public class ImageConfig {

    // 图片资源地址
    private Uri uri;
    private Uri thumbnailUri;
    private ImageView imageView;
    private float ratio;
    /**
     * -1 when the Builder setter was never called, which is distinct from an explicit 0.
     */
    private int fadeDuration;
    private boolean centerCrop;
    private Drawable placeholder;
    /**
     * Kept apart from the placeholder Drawable, and both may be set on one request.
     */
    @DrawableRes
    private int placeholderResId;
    private Drawable errorDrawable;
    @DrawableRes
    private int errorResId;
    /**
     * Null unless setOptions was called.
     */
    private ImageOptions options;
    private int cornerRadius;
    /**
     * Null unless setSize was called.
     */
    private Size size;
    private boolean asBitmap;
    /**
     * Null unless setListener was called.
     */
    private LoadListener listener;
    /**
     * Non-null by default, but null when the Builder was given setMargins(null), so readers can
     * receive null here.
     */
    private Margins margins;
    private boolean skipDiskCache;
    private int resizeWidth;
    private int resizeHeight;
    private int maxWidth;
    private int maxHeight;
    /**
     * Independent of options.transformation, so one request can carry two transformations.
     */
    private Transformation transformation;

    /**
     * Margins, Size and ImageOptions are shared with the Builder, not copied. ImageOptions has
     * public fields, so changing it after build also changes this request.
     */
    public ImageConfig(Builder builder) {
        uri = builder.uri;
        thumbnailUri = builder.thumbnailUri;
        imageView = builder.imageView;
        ratio = builder.ratio;
        fadeDuration = builder.fadeDuration;
        centerCrop = builder.centerCrop;
        placeholder = builder.placeholder;
        placeholderResId = builder.placeholderResId;
        errorDrawable = builder.errorDrawable;
        errorResId = builder.errorResId;
        options = builder.options;
        cornerRadius = builder.cornerRadius;
        size = builder.size;
        asBitmap = builder.asBitmap;
        listener = builder.listener;
        margins = builder.margins;
        skipDiskCache = builder.skipDiskCache;
        resizeWidth = builder.resizeWidth;
        resizeHeight = builder.resizeHeight;
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        transformation = builder.transformation;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public Uri getUri() {
        return uri;
    }

    public float getRatio() {
        return ratio;
    }

    public int getFadeDuration() {
        return fadeDuration;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public ImageOptions getOptions() {
        return options;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public Margins getMargins() {
        return margins;
    }

    public Size getSize() {
        return size;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public LoadListener getListener() {
        return listener;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public Transformation getTransformation() {
        return transformation;
    }

    public int getResizeWidth() {
        return resizeWidth;
    }

    public int getResizeHeight() {
        return resizeHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getOverrideWidth() {
        // Reads resizeWidth, the same field as getResizeWidth.
        return resizeWidth;
    }

    public int getOverrideHeight() {
        // Reads resizeHeight, the same field as getResizeHeight.
        return resizeHeight;
    }

    public int getRotationDegrees() {
        return maxHeight;
    }

    public float getSizeMultiplier() {
        return ratio;
    }

    public boolean isSkipMemoryCache() {
        return skipDiskCache;
    }

    /**
     * Each setter stores its argument and returns this, so calls chain, for example new
     * Builder().setUri(u).setCenterCrop(true).build().
     */
    public static final class Builder {

        /**
         * No setter exists for thumbnailUri, ratio, errorDrawable, asBitmap or the resize and max
         * sizes, so built requests always hold null, 0 or false for them.
         */
        private ImageView imageView;
        private Uri uri;
        private Uri thumbnailUri;
        private float ratio;
        private Drawable placeholder;
        private Drawable errorDrawable;
        private ImageOptions options;
        private Size size;
        private LoadListener listener;
        private int resizeWidth;
        private int resizeHeight;
        private int maxWidth;
        private int maxHeight;
        private Transformation transformation;
        /**
         * Crop stays off unless setCenterCrop(true) is called.
         */
        private boolean centerCrop = false;
        /**
         * Stays -1 when the matching setter is never called.
         */
        private int placeholderResId = -1;
        private int errorResId = -1;
        private boolean asBitmap = false;
        /**
         * Defaults to 5 on every side; setMargins(null) replaces it with null.
         */
        private Margins margins = new Margins(5);
        /**
         * Stays -1 when no fade duration is set.
         */
        private int fadeDuration = -1;
        /**
         * 0 when setCornerRadius is never called.
         */
        private int cornerRadius = 0;
        private boolean skipDiskCache = false;

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setFadeDuration(int fadeDuration) {
            this.fadeDuration = fadeDuration;
            return this;
        }

        public Builder setCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        public Builder setPlaceholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setPlaceholderResId(@DrawableRes int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public Builder setErrorResId(@DrawableRes int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public Builder setOptions(ImageOptions options) {
            this.options = options;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setMargins(Margins margins) {
            this.margins = margins;
            return this;
        }

        public Builder setSize(Size size) {
            this.size = size;
            return this;
        }

        public Builder setImageView(ImageView imageView){
            this.imageView = imageView;
            return this;
        }

        /**
         * One-way: once called, there is no way to turn disk caching back on for this Builder.
         */
        public Builder skipDiskCache(){
            skipDiskCache = true;
            return this;
        }

        public Builder setListener(LoadListener listener){
            this.listener = listener;
            return this;
        }

        public Builder setTransformation(Transformation transformation){
            this.transformation = transformation;
            return this;
        }

        public ImageConfig build() {
            // Each call makes a new ImageConfig, so one Builder can give several requests: build,
            // then setUri(b), then build gives two configs with different URIs.
            return new ImageConfig(this);
        }

    }

    /**
     * Blur radius, scale and a transformation, in public fields that can be changed after
     * construction.
     */
    public static class ImageOptions {
        //高斯模糊半径，以正数表示
        public int radius = 5;
        /**
         * Boxed Float that unboxes to 1.0 when it is assigned to scale.
         */
        public static final Float DEFAULT_SCALE = 1f;
        public float scale = DEFAULT_SCALE;
        public Transformation transformation;

        /**
         * Keeps the defaults: radius 5, scale 1 and no transformation.
         */
        public ImageOptions() {

        }

        /**
         * Radius is stored as given with no check; only scale is corrected.
         */
        public ImageOptions(int radius, float scale, Transformation transformation) {
            this.transformation = transformation;
            this.radius = radius;
            //缩放因子，不大于0时取1
            if (scale <= 0) {
                // For example, 0 or -0.5 becomes 1, while 0.5 is kept.
                this.scale = 1f;
            } else {
                // Any positive value is kept as given, including values above 1.
                this.scale = scale;
            }
        }
    }


    /**
     * Width and height are stored as given, with no check for zero or negative values.
     */
    public static class Size {
        private int width;
        private int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }


    /**
     * Four-sided margins fixed at construction; there are no setters, so a shared instance cannot
     * be changed.
     */
    public static class Margins {
        private int left;
        private int top;
        private int right;
        private int bottom;

        /**
         * Same value on all four sides: Margins(5) gives 5 left, top, right and bottom.
         */
        public Margins(int margins) {
            this.left = margins;
            this.top = margins;
            this.right = margins;
            this.bottom = margins;
        }

        /**
         * Sides are given in left, top, right, bottom order and stored without a sign check.
         */
        public Margins(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }


    }

}
