/*
 * Static facade forwarding to ImageLoaderImpl; init must run before getSettings, which reads the
 * stored config.
 */
package com.talreren.lib.image.loader;

import android.content.Context;

import com.talreren.lib.image.loader.api.LoaderConfig;
import com.talreren.lib.image.loader.api.LoaderSettings;

public class ImageLoader {

    public static void init(Context context, LoaderConfig loaderConfig) {
        ImageLoaderImpl.init(context, loaderConfig);
    }

    /**
     * Releases the stored config through initialize and does nothing if init never ran.
     */
    public static void destroy(Context context) {
        ImageLoaderImpl.getInstance().initialize(context);
    }

    public static LoaderSettings getSettings() {
        return ImageLoaderImpl.getInstance().getSettings();
    }

}
