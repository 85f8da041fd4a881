/*
 * Appends imageMogr2 processing parameters to image URLs: WebP output at quality 85, optionally
 * followed by a thumbnail or crop size given in dp and converted to pixels. Crop URLs also get a
 * gravity suffix. The public methods wrap the private builders, falling back to the input URL when
 * a builder returns null or, for crops, an empty result.
 */
package com.za.consultation.utils;

import android.text.TextUtils;

import com.talreren.base.util.DensityUtils;

/**
 * Image URL Utils
 */
@SuppressWarnings("ALL")
public class ImageUrlUtils {

    /**
     * An empty or null URL makes the builder return null, so the input comes back unchanged.
     */
    public static String addWebpFormat(String url) {
        StringBuilder builder = appendWebpParams(url);
        if (null == builder) {
            return url;
        }
        return builder.toString();
    }

    /**
     * 模式一：输出图片格式为webp、质量为85的地址
     *
     * @param url 原图片url
     * @return 处理过的url
     */
    private static StringBuilder appendWebpParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        StringBuilder builder = new StringBuilder(url);

//        ?imageMogr2/format/webp/quality/85
        if (builder.toString().contains("?")) {
            builder.append("&imageMogr2");
        } else {
            builder.append("?imageMogr2");
        }
        builder.append("/format/webp");
        builder.append("/quality/85");

        return builder;
    }

    /**
     * 模式二：限定短边最小值，居中裁剪后输出
     * 适用于图片填充满的效果。对于超出的部分会被裁剪掉。
     */
    private static StringBuilder appendCropParams(String url, int width, int height) {
        // An empty URL returns an empty builder rather than null, which is why cropGravityUrl also
        // checks for length 0.
        StringBuilder builder = new StringBuilder();

        if (TextUtils.isEmpty(url)) {
            return builder;
        }

        // The first call only tests for a non-empty result; the second builds the WebP prefix that
        // the crop size is appended to.
        if (!TextUtils.isEmpty(appendWebpParams(url))) {
            builder = appendWebpParams(url);
        }

        if (null != builder) {
            builder.append("/crop/");
            // Sizes are converted from dp to pixels, so the same dp width yields a larger pixel
            // crop on denser screens.
            builder.append(DensityUtils.dp2px(width));
            builder.append("x");
            builder.append(DensityUtils.dp2px(height));
        }
        return builder;
    }

    /**
     * 模式三：追加缩略图宽高参数
     */
    private static StringBuilder appendThumbnailParams(String url, int width, int height) {
        StringBuilder builder = new StringBuilder();

        if (TextUtils.isEmpty(url)) {
            return builder;
        }

        // Same double call as in appendCropParams: a test, then the WebP prefix for the thumbnail
        // size.
        if (!TextUtils.isEmpty(appendWebpParams(url))) {
            builder = appendWebpParams(url);
        }

        if (null != builder) {
            builder.append("/thumbnail/");
            builder.append(DensityUtils.dp2px(width));
            builder.append("x");
            builder.append(DensityUtils.dp2px(height));
        }
        return builder;
    }


    public static String resizeSquareUrl(String url, int size) {
        return resizeUrl(url, size, size);
    }

    /**
     * An empty or null URL gives an empty builder, not null, so the result is an empty string.
     */
    public static String resizeUrl(String url, int width, int height) {
        StringBuilder builder = appendThumbnailParams(url, width, height);
        if (builder == null) {
            return url;
        }
        return builder.toString();
    }

    public static String centerCropUrl(String url, int width, int height) {
        return cropGravityUrl(url, width, height, 4);
    }

    public static String centerCropSquareUrl(String url, int size) {
        return cropGravityUrl(url, size, size, 4);
    }

    /**
     * Gravity codes map 4 to center, 1 to south, 3 to north, 0 to west and 2 to east; any other
     * value gives center. For example, code 1 on "a.jpg" ends in "/crop/<w>x<h>/gravity/south".
     */
    public static String cropGravityUrl(String url, int width, int height, int gravityMode) {
        StringBuilder builder = appendCropParams(url, width, height);
        if (builder == null || builder.length() == 0) {
            return url;
        }
        builder.append("/gravity/");
        switch (gravityMode) {
            case 4:
                builder.append("center");
                break;
            case 1:
                builder.append("south");
                break;
            case 3:
                builder.append("north");
                break;
            case 0:
                builder.append("west");
                break;
            case 2:
                builder.append("east");
                break;
            default:
                builder.append("center"); // 默认还是居中裁切，以防乱入非法参数
                break;
        }
        return builder.toString();
    }
}
