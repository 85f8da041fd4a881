/*
 * Configuration holder for a capture: a Builder collects an output style and a byte array, and the
 * built config takes both references.
 */
package com.za.consultation.live.widget;

import com.za.consultation.live.R;

public class CaptureConfig {
    public Style style = null;
    public byte[] data = null;

    public CaptureConfig(Builder builder) {
        this.style = builder.style;
        this.data = builder.data;
    }

    public static class Style {
        public int width = 320;
        public int height = 640;
        public int color = R.color.white_00;

    }

    public static class Builder {
        public Style style;
        public byte[] data;

        /**
         * Each call makes a fresh Style with the default color, replacing any earlier one. If
         * setSize is never called, build yields a config whose style is null.
         */
        public Builder setSize(int width, int height) {
            style = new Style();
            style.width = width;
            style.height = height;
            return this;
        }

        public CaptureConfig build() {
            return new CaptureConfig(this);
        }
    }

    public Style getStyle() {
        return style;
    }
}
