/*
 * Reads the system screen brightness setting, returning 255 when the setting is missing.
 */
package com.za.consultation.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public class ScreenBrightnessReader {
    private final int defaultBrightness = 255;
    private ContentResolver resolver;

    public ScreenBrightnessReader(Context context) {
        // Only the resolver is kept, not the context.
        resolver = context.getContentResolver();
    }

    public int getBrightness() {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, defaultBrightness);
    }
}
