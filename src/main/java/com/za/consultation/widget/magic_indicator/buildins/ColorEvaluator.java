package com.za.consultation.widget.magic_indicator.buildins;

/**
 * Blends two ARGB colours channel by channel; fraction 0 gives startValue, 1 gives endValue.
 */
public class ColorEvaluator {

    public static int evaluate(float fraction, Integer startValue, Integer endValue) {
        int start = startValue;
        int end = endValue;
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int from = (start >>> shift) & 0xff;
            int to = (end >>> shift) & 0xff;
            result |= ((int) (from + (to - from) * fraction) & 0xff) << shift;
        }
        return result;
    }
}
