/*
 * Builder collects GuideLayout components in order and an optional BorderDrawer. GuideView
 * inflates the components in that order and calls the drawer after cutting the highlight. The
 * built config keeps the builder's own list, not a copy, so components added to the builder after
 * build also appear in the config.
 */
package com.talreren.module_guide.model;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * 高亮区域的说明布局与边框绘制
 */
public class GuideConfig {

    /**
     * drawArea is the highlight rectangle in GuideView coordinates, padding included; draw is
     * called on every dispatchDraw.
     */
    public interface BorderDrawer {
        void draw(Canvas canvas, RectF drawArea);
    }

    final List<GuideLayout> components;
    final BorderDrawer borderDrawer;

    private GuideConfig(Builder builder) {
        this.components = builder.components;
        this.borderDrawer = builder.borderDrawer;
    }

    public List<GuideLayout> getComponents() {
        return components;
    }

    public BorderDrawer getBorderDrawer() {
        return borderDrawer;
    }

    public static class Builder {
        private final List<GuideLayout> components = new ArrayList<>();
        private BorderDrawer borderDrawer;

        public Builder addComponent(GuideLayout layout) {
            components.add(layout);
            return this;
        }

        /**
         * Optional: when it is left null, GuideView draws no border.
         */
        public Builder setBorderDrawer(BorderDrawer drawer) {
            this.borderDrawer = drawer;
            return this;
        }

        public GuideConfig build() {
            return new GuideConfig(this);
        }
    }
}
