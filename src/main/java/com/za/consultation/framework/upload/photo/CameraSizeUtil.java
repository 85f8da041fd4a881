/*
 * Static helpers over a camera's supported sizes. The three getters differ only in which list they
 * scan and in the size limit, and all of them share choose. isSupported checks a mode list.
 */
package com.za.consultation.framework.upload.photo;

import android.hardware.Camera;

import java.util.List;

/**
 * Chooses camera sizes: within maxSize on the longer side, the aspect (width / height) nearest to
 * ratio, then the largest; a ratio of 0 or less takes any aspect.
 */
public class CameraSizeUtil {

    public static Camera.Size getPictureSize(Camera.Parameters parameters, int maxSize, float ratio) {
        return choose(parameters.getSupportedPictureSizes(), maxSize, ratio);
    }

    public static Camera.Size getBestSize(Camera.Parameters parameters, int maxSize, float ratio) {
        return choose(parameters.getSupportedPreviewSizes(), maxSize, ratio);
    }

    /**
     * Integer.MAX_VALUE removes the size limit, so only aspect and area decide.
     */
    public static Camera.Size getPreviewSize(Camera.Parameters parameters, float ratio) {
        return choose(parameters.getSupportedPreviewSizes(), Integer.MAX_VALUE, ratio);
    }

    /**
     * A null list counts as unsupported instead of throwing.
     */
    public static boolean isSupported(List<Integer> values, int value) {
        return values != null && values.contains(value);
    }

    /**
     * With no size within maxSize, the smallest one is taken.
     */
    private static Camera.Size choose(List<Camera.Size> sizes, int maxSize, float ratio) {
        Camera.Size best = null;
        Camera.Size smallest = null;
        for (Camera.Size size : sizes) {
            // The smallest size by area is tracked before the limit check, so oversized sizes
            // count too.
            if (smallest == null || area(size) < area(smallest)) {
                smallest = size;
            }
            if (Math.max(size.width, size.height) > maxSize) {
                continue;
            }
            if (best == null) {
                best = size;
                continue;
            }
            float gap = aspectGap(size, ratio);
            float bestGap = aspectGap(best, ratio);
            // With ratio 1.333, 1280x720 has a gap of 0.444 and 1024x768 a gap of 0, so 1024x768
            // wins. Between equal gaps, the larger area wins.
            if (gap < bestGap || gap == bestGap && area(size) > area(best)) {
                best = size;
            }
        }
        // best is null only when no size fits, and smallest only when the list is empty.
        return best != null ? best : smallest;
    }

    private static float aspectGap(Camera.Size size, float ratio) {
        // A ratio of 0 or less makes every gap 0, so area alone decides.
        return ratio <= 0 ? 0 : Math.abs((float) size.width / size.height - ratio);
    }

    private static long area(Camera.Size size) {
        // Widened to long before multiplying, so large dimensions cannot overflow int.
        return (long) size.width * size.height;
    }
}
