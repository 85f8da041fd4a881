/*
 * Keeps the loader configuration in a static field set by init, which then calls the config's own
 * init with the context. Later, initialize calls release on that same config, and getSettings asks
 * it for a builder.
 */
package com.talreren.lib.image.loader;

import android.content.Context;

import com.talreren.lib.image.loader.api.ContextInitializer;
import com.talreren.lib.image.loader.api.LoaderConfig;
import com.talreren.lib.image.loader.api.LoaderSettings;

class ImageLoaderImpl implements ContextInitializer {

    /**
     * Shared by every caller and the singleton alike; null until init runs.
     */
    private static LoaderConfig config;
    private static ImageLoaderImpl instance;


    public synchronized static ImageLoaderImpl getInstance() {
        if (instance == null) {
            instance = new ImageLoaderImpl();
        }
        return instance;
    }

    public static void init(Context context, LoaderConfig loaderConfig) {
        config = loaderConfig;
        loaderConfig.init(context);
    }

    @Override
    public void initialize(Context context) {
        LoaderConfig config = ImageLoaderImpl.config;
        if (config != null) {
            config.release(context);
        }
    }

    /**
     * Throws NullPointerException if init never ran; otherwise returns whatever config.builder()
     * produces.
     */
    public LoaderSettings getSettings() {
        return config.builder();
    }
}
