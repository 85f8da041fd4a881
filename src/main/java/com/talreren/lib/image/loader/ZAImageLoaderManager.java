/*
 * Lazily created singleton that holds the image-loading strategy given to init and forwards cache,
 * pause and resume calls to it. Until init runs the strategy is null: those calls do nothing and
 * getCacheDir returns null, while get() has no such check.
 */
package com.talreren.lib.image.loader;

import android.content.Context;

import com.talreren.lib.image.loader.base.IImageLoader;
import com.talreren.lib.image.loader.base.IImageLoaderBaseStrategy;
import com.talreren.lib.image.loader.base.IImageLoaderStrategy;

import java.io.File;

/**
 * 管理ImageLoader 策略的加载
 */
class ZAImageLoaderManager implements IImageLoaderBaseStrategy {

    private IImageLoaderStrategy iImageLoaderStrategy;
    private static ZAImageLoaderManager instance;

    /**
     * Created on the first call; the method is synchronized so concurrent first calls still yield
     * one instance.
     */
    public static synchronized ZAImageLoaderManager getInstance() {
        if (instance == null) {
            instance = new ZAImageLoaderManager();
        }
        return instance;
    }

    /**
     * A later call replaces the stored strategy and initialises the new one; a null strategy
     * throws NullPointerException after the field has already been set to null.
     */
    public void init(Context context, IImageLoaderStrategy imageLoaderStrategy) {
        iImageLoaderStrategy = imageLoaderStrategy;
        iImageLoaderStrategy.init(context);
    }

    @Override
    public void clearMemoryCache(Context context) {
        if (iImageLoaderStrategy != null) {
            iImageLoaderStrategy.clearMemoryCache(context);
        }
    }

    @Override
    public void clearDiskCache(Context context) {
        if (iImageLoaderStrategy != null) {
            iImageLoaderStrategy.clearDiskCache(context);
        }
    }

    @Override
    public void clearCache(Context context) {
        if (iImageLoaderStrategy != null) {
            iImageLoaderStrategy.clearCache(context);
        }
    }

    @Override
    public File getCacheDir(Context context) {
        if (iImageLoaderStrategy != null) {
            return iImageLoaderStrategy.getCacheDir(context);
        }
        return null;
    }

    @Override
    public void pause(Context context) {
        if (iImageLoaderStrategy != null) {
            iImageLoaderStrategy.pause(context);
        }
    }

    @Override
    public void resume(Context context) {
        if (iImageLoaderStrategy != null) {
            iImageLoaderStrategy.resume(context);
        }
    }

    public IImageLoader get() {
        return iImageLoaderStrategy.getImageLoader();
    }
}
