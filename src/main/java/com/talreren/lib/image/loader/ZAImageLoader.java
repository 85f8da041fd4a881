/*
 * Static facade that forwards each call to the single ZAImageLoaderManager instance, so callers
 * never hold the manager themselves.
 */
package com.talreren.lib.image.loader;

import android.content.Context;

import com.talreren.lib.image.loader.base.IImageLoader;
import com.talreren.lib.image.loader.base.IImageLoaderStrategy;

import java.io.File;

/**
 * 提供给用户的 ImageLoader 的入口 && 初始化
 */
public class ZAImageLoader {

    private ZAImageLoader() {
    }

    /**
     * Must run before get(); it stores the strategy and lets it initialise with the given context.
     */
    public static void init(Context context, IImageLoaderStrategy imageLoaderStrategy) {
        ZAImageLoaderManager.getInstance().init(context, imageLoaderStrategy);
    }

    public static void clearMemoryCache(Context context) {
        ZAImageLoaderManager.getInstance().clearMemoryCache(context);
    }

    public static void clearDiskCache(Context context) {
        ZAImageLoaderManager.getInstance().clearDiskCache(context);
    }

    public static void clearCache(Context context) {
        ZAImageLoaderManager.getInstance().clearCache(context);
    }

    /**
     * Returns null until init has been called.
     */
    public static File getCacheDir(Context context) {
        return ZAImageLoaderManager.getInstance().getCacheDir(context);
    }

    public static void pause(Context context) {
        ZAImageLoaderManager.getInstance().pause(context);
    }

    public static void resume(Context context) {
        ZAImageLoaderManager.getInstance().resume(context);
    }

    /**
     * Throws NullPointerException if called before init, because the manager does not check for a
     * missing strategy here.
     */
    public static IImageLoader get() {
        return ZAImageLoaderManager.getInstance().get();
    }

}
