/*
 * Plugs Fresco into the loader lifecycle: initialize delegates to init, which starts Fresco with
 * the given context, and release shuts Fresco down.
 */
package com.talreren.lib.image.loader.integration.fresco;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.talreren.lib.image.loader.api.ImageRequest;
import com.talreren.lib.image.loader.api.LoaderConfig;

/**
 * Loads images with Fresco: each builder() is a new {@link FrescoImageLoader}.
 */
public class FrescoLoaderConfig implements LoaderConfig {

    @Override
    public void init(Context context) {
        Fresco.initialize(context);
    }

    @Override
    public void initialize(Context context) {
        init(context);
    }

    @Override
    public void release(Context context) {
        // The context argument is unused, and the shutdown applies to Fresco as a whole.
        Fresco.shutDown();
    }

    @Override
    public ImageRequest builder() {
        return new FrescoImageLoader();
    }
}
