/*
 * Fluent contract for one image load. The source is set with load or loadUri and the Context with
 * with. Each option method returns an ImageRequest, so calls can be chained. These include
 * placeholders, crop, resize, transforms, blur, timeout and listener. The chain ends in a void
 * call, into or intoTarget, which hands the result to an ImageView or to a target callback object.
 */
package com.talreren.lib.image.loader.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.talreren.lib.image.loader.target.ErrorTarget;
import com.talreren.lib.image.loader.target.ImageTarget;

/**
 * ErrorTarget extends ImageTarget, so Java picks the into overload from the argument's declared
 * type at compile time. A variable typed ErrorTarget reaches into(ErrorTarget). The same object
 * held in an ImageTarget variable reaches into(ImageTarget). The other overloads, load,
 * placeholder and transform, are split by parameter type in the same way.
 */
public interface ImageRequest extends LoaderSettings {

    /**
     * 加载链接
     */
    ImageRequest load(String url);

    /**
     * 加载Uri
     */
    ImageRequest load(Uri uri);

    /**
     * 传入加载目标（加载成功时回调）
     */
    void into(ImageTarget target);

    /**
     * 传入加载目标（加载成功跟失败都回调）
     */
    void into(ErrorTarget target);

    /**
     * 传入加载对象，一般是ImageView
     */
    void into(ImageView imageView);

    /**
     * 在转换图片之前调用，表示返回的是原始的Bitmap
     */
    ImageRequest asBitmap();

    /**
     * 设置超时时间
     */
    ImageRequest timeout(int timeout);

    /**
     * 预加载该图片
     */
    ImageRequest preload();

    /**
     * 加载未失败的时候的占位图
     */
    ImageRequest placeholder(int resource);

    /**
     * 加载未失败的时候的占位图
     */
    ImageRequest placeholder(Drawable drawable);

    /**
     * 加载失败时的占位图
     */
    ImageRequest fallback(@DrawableRes int resource);

    /**
     * 加载失败时的占位图
     */
    ImageRequest error(@DrawableRes int resource);

    /**
     * 进行自定义变换
     */
    ImageRequest transform(int transformedWidth, float transformedHeight, Transformation transformer);

    /**
     * 进行自定义变换
     */
    ImageRequest transform(Transformation transformation);

    /**
     * 裁剪
     *
     * @param left   本次裁剪的左边界坐标
     * @param top    本次裁剪的上边界坐标
     * @param right  本次裁剪的右边界坐标
     * @param bottom 本次裁剪的下边界坐标
     */
    ImageRequest crop(int left, int top, int right, int bottom);

    /**
     * 按比例缩放居中裁剪图片到指定的尺寸，不留黑边或白边
     */
    ImageRequest centerCrop();

    /**
     * 调整大小
     *
     * @param resizeWidth  本次变换的宽度
     * @param resizeHeight 本次变换的高度
     */
    ImageRequest resize(int resizeWidth, int resizeHeight);

    /**
     * 圆形裁剪
     */
    ImageRequest circleCrop();

    /**
     * 不展示动画
     */
    ImageRequest noAnimation();

    /**
     * 错误监听器
     */
    ImageRequest listener(LoadListener loadListener);

    /**
     * 应用上下文
     */
    ImageRequest with(Context context);

    /**
     * 加载Uri
     */
    ImageRequest loadUri(Uri uri);

    /**
     * 高斯模糊，由transformation完成
     */
    ImageRequest blur(int radius, int iterations, Transformation transformation);

    /**
     * 图片类型：1 裁剪（crop），2 限定大小（size）
     */
    ImageRequest type(int type);

    /**
     * 限定宽高为size的正方形
     */
    ImageRequest size(int size);

    /**
     * 圆形
     */
    ImageRequest circle();

    /**
     * 按比例缩放居中显示
     */
    ImageRequest fitCenter();

    /**
     * 传入加载目标（加载成功跟失败都回调）
     */
    void intoTarget(ImageTarget target);
}
