package com.za.consultation.util;

import android.widget.ImageView;

/**
 * Loads a picture from a URL into an ImageView, showing the placeholder until it comes and if it
 * fails.
 */
public class ImageLoader {

    public static void loadImage(ImageView imageView, String url) {
        loadImage(imageView, url, 0);
    }

    public static void loadImage(ImageView imageView, String url, int placeholder) {
        if (imageView == null) {
            return;
        }
        com.talreren.lib.image.loader.ImageLoader.getSettings().with(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }
}
