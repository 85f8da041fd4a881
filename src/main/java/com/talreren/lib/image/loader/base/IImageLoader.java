package com.talreren.lib.image.loader.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import android.widget.ImageView;

import com.talreren.lib.image.loader.target.BitmapTarget;
import com.talreren.lib.image.loader.target.SimpleBitmapTarget;

import java.io.File;

/**
 * Fluent builder. Every setter returns the loader so calls can chain, and an into method then
 * starts the load with everything set so far. Settings stay on the loader, so reusing one instance
 * carries earlier options into the next request.
 */
public interface IImageLoader {

    /**
     * 设置图片来源的链接
     *
     * @param imageUrl 图片的URL地址
     */
    IImageLoader load(final String imageUrl);

    /**
     * 设置图片来源为本地资源
     *
     * @param imageRes 图片的资源id
     */
    IImageLoader load(final int imageRes);

    /**
     * 设置图片来源File文件
     *
     * @param imageFile 图片的File文件
     */
    IImageLoader load(final File imageFile);

    /**
     * 设置图片来源的Uri链接
     *
     * @param imageUri 图片的Uri地址
     */
    IImageLoader load(final Uri imageUri);

    /**
     * 设置低分辨率的图片来源的链接
     *
     * @param imageUrl 图片的URL地址
     */
    IImageLoader lowQualityImageLoad(final String imageUrl);

    /**
     * 设置低分辨率图片来源为本地资源
     *
     * @param imageRes 图片的资源id
     */
    IImageLoader lowQualityImageLoad(final int imageRes);

    /**
     * 设置低分辨率图片来源的Uri链接
     *
     * @param imageUri 图片的Uri地址
     */
    IImageLoader lowQualityImageLoad(final Uri imageUri);

    /**
     * 进行图片裁剪
     */
    IImageLoader centerCrop();

    /**
     * 图片拉伸，不改变图片的长宽比填充容器
     */
    IImageLoader fitCenter();

    /**
     * 根据指定的裁剪类型进行对应的裁剪
     *
     * @param cropType 裁剪类型
     */
    IImageLoader crop(int cropType);

    /**
     * 设置图片请求的缩略图
     *
     * @param multiplier 缩略图比例
     */
    IImageLoader thumbnail(float multiplier);

    /**
     * 淡入效果设置
     */
    IImageLoader crossFade();

    /**
     * 占位图片设置
     *
     * @param placeholderId 占位图片id
     */
    IImageLoader placeholder(@DrawableRes int placeholderId);

    /**
     * 占位图片设置
     *
     * @param placeholderDrawable 占位图片Drawable
     */
    IImageLoader placeholder(Drawable placeholderDrawable);

    /**
     * 图片加载失败时占位图片
     *
     * @param errorPlaceholderId 图片加载失败占位图片id
     */
    IImageLoader error(@DrawableRes int errorPlaceholderId);

    /**
     * 图片加载失败时占位图片
     *
     * @param errorPlaceholder 图片加载失败占位图片Drawable
     */
    IImageLoader error(Drawable errorPlaceholder);

    /**
     * 加载监听
     */
    IImageLoader listener(ImageLoaderListener imageLoaderListener);

    /**
     * 设置图片加载的尺寸
     *
     * @param width  加载图片的实际宽
     * @param height 加载图片的实际高
     */
    IImageLoader override(int width, int height);

    /**
     * 绘制原始位图模式
     */
    IImageLoader rawBitmap();

    /**
     * 圆形转换
     */
    IImageLoader circle();

    /**
     * 圆角转换，所有圆角相同
     *
     * @param radius 所有圆角弧度
     */
    IImageLoader round(int radius);

    /**
     * 圆角转换，分别设置4个圆角
     *
     * @param leftTopRadius     左上角
     * @param rightTopRadius    右上角
     * @param leftBottomRadius  左下角
     * @param rightBottomRadius 右下角
     */
    IImageLoader round(int leftTopRadius, int rightTopRadius, int leftBottomRadius, int rightBottomRadius);

    /**
     * 设置模糊效果，使用默认参数
     */
    IImageLoader blur();

    /**
     * 设置模糊效果
     *
     * @param radius 设置模糊半径
     */
    IImageLoader blur(int radius);

    /**
     * 设置模糊效果
     *
     * @param radius       设置模糊半径
     * @param samplingRate 模糊的采样率，以降低模糊计算的操作次数
     */
    IImageLoader blur(int radius, float samplingRate);

    /**
     * Loads the first frame of the GIF as a Bitmap.
     */
    IImageLoader noGif();

    /**
     * 得到图片显示的ImageView
     *
     * @param imageView ImageView对象
     */
    void into(ImageView imageView);

    /**
     * 开始加载位图资源
     *
     * @param bitmapTarget 加载位图资源的类
     */
    void into(BitmapTarget bitmapTarget);

    /**
     * 开始加载位图资源
     *
     * @param simpleBitmapTarget 加载位图资源的类
     */
    void into(SimpleBitmapTarget simpleBitmapTarget);

    /**
     * 配置请求时的上下文
     */
    IImageLoader with(Activity activity);

    /**
     * Alternative context source. FrescoImageLoader ignores it and returns itself. The context
     * used for a load comes from the target ImageView.
     */
    IImageLoader with(Context context);

    /**
     * Fragment variant of the context setter. FrescoImageLoader ignores it too, so a request is
     * not tied to the fragment's lifecycle.
     */
    IImageLoader with(Fragment fragment);

}
