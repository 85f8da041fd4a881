/*
 * Describes one explanation layout for GuideView: the resource to inflate as a full-width child,
 * and where onLayout moves it relative to the highlight.
 */
package com.talreren.module_guide.model;

import androidx.annotation.LayoutRes;

/**
 * 引导说明布局：按 gravity（Gravity.TOP/BOTTOM）放在高亮区域的上方或下方，offset 为间距（px）
 */
public class GuideLayout {
    public final int layoutRes;
    public final int gravity;
    public final int offset;

    public GuideLayout(@LayoutRes int layoutRes, int gravity, int offset) {
        this.layoutRes = layoutRes;
        // Only an exact Gravity.TOP places the layout above; every other value, including TOP
        // combined with other flags, places it below.
        this.gravity = gravity;
        this.offset = offset;
    }
}
