package com.talreren.lib.image.loader.integration.fresco;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.talreren.lib.image.loader.ImageConfig.ImageOptions;
import com.talreren.lib.image.loader.util.BitmapTransformer;

import java.util.Locale;

/**
 * Fresco 的图片后处理器
 */
public class FrescoPostprocessor extends BasePostprocessor {

    /**
     * 用于区分缓存的额外标识
     *
     * @see #getPostprocessorCacheKey()
     */
    private String cacheTag;

    private ImageOptions options;

    public FrescoPostprocessor(ImageOptions options, String cacheTag) {
        this.cacheTag = cacheTag;
        // A null options falls back to defaults, so process never reads fields from a null
        // reference.
        if (options == null) {
            this.options = new ImageOptions();
        } else {
            this.options = options;
        }
    }

    @Override
    public void process(Bitmap source, Bitmap bitmap) {
        try {
            Bitmap blur = BitmapTransformer.apply(bitmap, options.radius, true);
            if (blur != null) {
                bitmap = blur;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs even if blurring throws or returns null, so the pipeline still receives
            // the unblurred bitmap. The copy skips the one-argument process, which would blur it
            // again. An Error is not caught and propagates after this runs.
            new Canvas(source).drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public void process(Bitmap bitmap) {
        // Unlike the two-argument overload, a failure here skips super.process entirely.
        try {
            try {
                super.process(BitmapTransformer.apply(bitmap, options.radius, true));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // A null Locale applies no localization, so the decimal point stays ".". For example scale
        // 0.5, radius 10 and tag "a" give "i0.500000r10a".
        return new SimpleCacheKey(String.format((Locale) null, "i%fr%d%s", Float.valueOf(options.scale), Integer.valueOf(options.radius), cacheTag));
    }

    @Override
    public String getName() {
        return FrescoPostprocessor.class.getSimpleName();
    }
}
