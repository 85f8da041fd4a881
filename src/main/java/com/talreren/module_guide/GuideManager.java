/*
 * Entry point that creates a GuideController for an activity.
 */
package com.talreren.module_guide;

import android.app.Activity;

import com.talreren.module_guide.core.GuideController;

public final class GuideManager {

    private GuideManager() {
    }

    /**
     * Each call returns a new controller, so items, tag and page position are never shared between
     * calls.
     */
    public static GuideController with(Activity activity) {
        return new GuideController(activity);
    }
}
