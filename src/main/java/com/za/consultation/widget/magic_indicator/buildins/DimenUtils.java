/*
 * Converts density-independent pixels to whole screen pixels.
 */
package com.za.consultation.widget.magic_indicator.buildins;

import android.content.Context;

public class DimenUtils {

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 3 dip at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
