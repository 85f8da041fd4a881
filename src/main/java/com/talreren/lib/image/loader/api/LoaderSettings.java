package com.talreren.lib.image.loader.api;

import android.content.Context;

/**
 * Entry of a load as ImageLoader.getSettings() hands it out; each call starts an {@link ImageRequest}.
 */
public interface LoaderSettings {

    ImageRequest with(Context context);

    ImageRequest load(String url);
}
