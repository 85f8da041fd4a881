package com.talreren.lib.image.loader.api;

import android.content.Context;

/**
 * Entry of a load as ImageLoader.getSettings() hands it out; each call starts an {@link ImageRequest2}.
 */
public interface LoaderSettings {

    ImageRequest2 with(Context context);

    ImageRequest2 load(String url);
}
