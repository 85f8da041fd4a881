package com.talreren.lib.image.loader.target;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片的加载目标
 */
public class ImageTarget {

    /**
     * 加载成功
     *
     * @param bitmap 位图
     */
    public void onResourceReady(Bitmap bitmap) {
    }

    /**
     * 图片加载成功
     * @param imageView 目标加载ImageView
     * @param bitmap 位图
     */
    public void onResourceReady(ImageView imageView, Bitmap bitmap) {

    }
}
