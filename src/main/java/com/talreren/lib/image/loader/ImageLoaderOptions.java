/*
 * Read-only set of options for one image load, filled in through the nested Builder and read back
 * by a loader through getters. A caller chains Builder setters, then build() copies every builder
 * field into a new options object; any Blur, RoundCornerRadius, ImageSize, drawable, view or
 * listener is shared by reference, not copied. Int constants name the shape and crop modes, and
 * IntDef annotations let lint check the arguments of shapeType and cropType. Nested Blur,
 * RoundCornerRadius and ImageSize are small holders for blur settings, per-corner radii and a
 * target size.
 */
package com.talreren.lib.image.loader;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import android.widget.ImageView;

import com.talreren.lib.image.loader.base.ImageLoaderListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ImageLoader 的配置策略
 */

public class ImageLoaderOptions {

    // shapeType
    public static final int SHAPE_RECTANGLE = 0;
    public static final int SHAPE_ROUND_RECTANGLE = 1;
    public static final int SHAPE_CIRCLE = 2;

    // cropType
    public static final int DEFAULT_VALUE = -1;
    public static final int CROP_TYPE_LEFT = 1;
    public static final int CROP_TYPE_TOP = 2;
    public static final int CROP_TYPE_RIGHT = 3;
    public static final int CROP_TYPE_BOTTOM = 4;
    public static final int CROP_TYPE_CENTER = 5;
    public static final int CROP_TYPE_FIT_CENTER = 6;
    public static final int CROP_TYPE_FIT_XY = 7;

    // 加载常用配置
    private ImageView imageView;
    private Uri uri;
    private Uri lowQualityImageUri;
    /**
     * Zero unless set, because the builder leaves it at the float default.
     */
    private float thumbnailSizeMultiplier;
    private int cropType;
    private ImageSize imageSize;

    // 占位符
    private Drawable placeholderDrawable;
    /**
     * Drawable resource ids; -1 is the builder default when no id is set, kept apart from the
     * Drawable fields beside them.
     */
    private int placeholderId;
    private Drawable errorPlaceholder;
    private int errorPlaceholderId;

    // 圆角
    private int shapeType;
    private RoundCornerRadius roundCornerRadius;

    // 模糊
    private Blur blur;

    // 其他
    private boolean isCrossFade;
    private boolean isRawBitmap;
    private boolean isNoGif;

    private ImageLoaderListener imageLoaderListener;

    /**
     * Copies builder state field by field; a field added to Builder must also be copied here or
     * its value is silently dropped.
     */
    public ImageLoaderOptions(Builder builder) {
        this.uri = builder.uri;
        this.lowQualityImageUri = builder.lowQualityImageUri;
        this.imageView = builder.imageView;
        this.thumbnailSizeMultiplier = builder.thumbnailSizeMultiplier;
        this.cropType = builder.cropType;
        this.isCrossFade = builder.isCrossFade;
        this.placeholderDrawable = builder.placeholderDrawable;
        this.placeholderId = builder.placeholderId;
        this.errorPlaceholder = builder.errorPlaceholder;
        this.errorPlaceholderId = builder.errorPlaceholderId;
        this.blur = builder.blur;
        this.shapeType = builder.shapeType;
        this.imageSize = builder.imageSize;
        this.isNoGif = builder.isNoGif;
        this.imageLoaderListener = builder.imageLoaderListener;
        this.roundCornerRadius = builder.roundCornerRadius;
        this.isRawBitmap = builder.isRawBitmap;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public Uri getUri() {
        return uri;
    }

    public float getThumbnailSizeMultiplier() {
        return thumbnailSizeMultiplier;
    }

    public int getCropType() {
        return cropType;
    }

    public boolean isCrossFade() {
        return isCrossFade;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public Drawable getErrorPlaceholder() {
        return errorPlaceholder;
    }

    public int getErrorPlaceholderId() {
        return errorPlaceholderId;
    }

    public Blur getBlur() {
        return blur;
    }

    public int getShapeType() {
        return shapeType;
    }

    public RoundCornerRadius getRoundCornerRadius() {
        return roundCornerRadius;
    }

    public ImageSize getImageSize() {
        return imageSize;
    }

    public boolean isNoGif() {
        return isNoGif;
    }

    public ImageLoaderListener getImageLoaderListener() {
        return imageLoaderListener;
    }

    public Uri getLowQualityImageUri() {
        return lowQualityImageUri;
    }

    public boolean isRawBitmap() {
        return isRawBitmap;
    }

    /**
     * Source-retention IntDef: only lint checks the values at call sites, and at runtime any int
     * passed to shapeType is stored unchanged.
     */
    @IntDef({SHAPE_RECTANGLE, SHAPE_ROUND_RECTANGLE, SHAPE_CIRCLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShapeType {
    }

    /**
     * The same holds for cropType, which also accepts DEFAULT_VALUE; an out-of-range int such as
     * 99 is kept as given.
     */
    @IntDef({DEFAULT_VALUE, CROP_TYPE_LEFT, CROP_TYPE_TOP, CROP_TYPE_RIGHT, CROP_TYPE_BOTTOM,
            CROP_TYPE_CENTER, CROP_TYPE_FIT_CENTER, CROP_TYPE_FIT_XY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CropType {
    }

    // 模糊大小
    public static class Blur {
        public static final int DEFAULT_RADIUS = 5;
        /**
         * Boxed Float, unboxed when assigned to the float field below.
         */
        public static final Float DEFAULT_SAMPLING = 1f;

        public int radius = DEFAULT_RADIUS;
        public float sampling = DEFAULT_SAMPLING;

        public Blur() {

        }

        public Blur(int radius) {
            this.radius = radius;
        }

        /**
         * A sampling of zero or below is replaced by 1, e.g. Blur(10, 0f) gives radius 10 and
         * sampling 1; the other two constructors keep the default of 1, and the public fields can
         * still be assigned afterwards without this check.
         */
        public Blur(int radius, float sampling) {
            this.radius = radius;
            if (sampling <= 0) {
                this.sampling = 1;
            } else {
                this.sampling = sampling;
            }
        }
    }

    //  圆角的弧度
    public static class RoundCornerRadius {
        private int leftTopRadius;
        private int leftBottomRadius;
        private int rightTopRadius;
        private int rightBottomRadius;

        /**
         * Sets all four corners to one radius; the Builder uses this with 5 as its default.
         */
        public RoundCornerRadius(int allRadius) {
            leftTopRadius = allRadius;
            leftBottomRadius = allRadius;
            rightTopRadius = allRadius;
            rightBottomRadius = allRadius;
        }

        /**
         * Argument order is left-top, left-bottom, right-top, right-bottom, not clockwise; e.g.
         * (8, 0, 8, 0) gives 8 on both top corners and 0 on both bottom corners.
         */
        public RoundCornerRadius(int topLeftRadius, int leftBottomRadius,
                                 int rightTopRadius, int rightBottomRadius) {
            leftTopRadius = topLeftRadius;
            this.leftBottomRadius = leftBottomRadius;
            this.rightTopRadius = rightTopRadius;
            this.rightBottomRadius = rightBottomRadius;

        }

        public int getLeftTopRadius() {
            return leftTopRadius;
        }

        public int getLeftBottomRadius() {
            return leftBottomRadius;
        }

        public int getRightTopRadius() {
            return rightTopRadius;
        }

        public int getRightBottomRadius() {
            return rightBottomRadius;
        }
    }

    /**
     * Holds a width and height with no validation, so zero or negative values are kept as given.
     */
    public static class ImageSize {
        private int width;
        private int height;

        public ImageSize(int width, int height) {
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
     * Mutable builder whose setters each return this for chaining; nothing is validated, and
     * calling a setter twice keeps the last value.
     */
    public static final class Builder {
        private ImageView imageView;
        private Uri uri;
        private Uri lowQualityImageUri;
        private float thumbnailSizeMultiplier;
        private int cropType;
        private boolean isCrossFade = false;
        private Drawable placeholderDrawable;
        private int placeholderId = -1;
        private Drawable errorPlaceholder;
        private int errorPlaceholderId = -1;

        private Blur blur;

        private int shapeType;
        private RoundCornerRadius roundCornerRadius;

        private boolean isNoGif = false;

        private ImageSize imageSize;

        private ImageLoaderListener imageLoaderListener;

        private boolean isRawBitmap = false;

        /**
         * Defaults are radius 5 on every corner, crop type DEFAULT_VALUE and rectangle shape; the
         * radius is set even while the shape stays rectangular.
         */
        public Builder() {
            roundCornerRadius = new RoundCornerRadius(5);
            cropType = -1;
            shapeType = SHAPE_RECTANGLE;
        }

        public Builder uri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder lowQualityImageUri(Uri uri) {
            this.lowQualityImageUri = uri;
            return this;
        }

        /**
         * No range check; the multiplier reaches the options exactly as given.
         */
        public Builder thumbnailSizeMultiplier(float sizeMultiplier) {
            this.thumbnailSizeMultiplier = sizeMultiplier;
            return this;
        }

        public Builder cropType(@CropType int cropType) {
            this.cropType = cropType;
            return this;
        }

        public Builder isCrossFade(boolean isCrossFade) {
            this.isCrossFade = isCrossFade;
            return this;
        }

        public Builder placeholderDrawable(Drawable placeholderDrawable) {
            this.placeholderDrawable = placeholderDrawable;
            return this;
        }

        public Builder placeholderId(@DrawableRes int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        public Builder errorPlaceholder(Drawable errorPlaceholder) {
            this.errorPlaceholder = errorPlaceholder;
            return this;
        }

        public Builder errorPlaceholderId(@DrawableRes int errorPlaceholderId) {
            this.errorPlaceholderId = errorPlaceholderId;
            return this;
        }

        public Builder blur(Blur blur) {
            this.blur = blur;
            return this;
        }

        public Builder shapeType(@ShapeType int shapeType) {
            this.shapeType = shapeType;
            return this;
        }

        /**
         * Passing null replaces the 5-radius default with null rather than restoring it.
         */
        public Builder roundCornerRadius(RoundCornerRadius roundCornerRadius) {
            this.roundCornerRadius = roundCornerRadius;
            return this;
        }

        public Builder imageSize(ImageSize imageSize) {
            this.imageSize = imageSize;
            return this;
        }

        // 不接收Gif图
        public Builder isNoGif(boolean isNoGif) {
            this.isNoGif = isNoGif;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        /**
         * 获取原生Bitmap
         */
        public Builder isRawBitmap() {
            this.isRawBitmap = true;
            return this;
        }

        public Builder imageLoaderListener(ImageLoaderListener listener) {
            this.imageLoaderListener = listener;
            return this;
        }

        /**
         * Each call makes a new options object from the builder's current state, so one builder
         * can produce several options that share its referenced objects.
         */
        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }

    }

}
