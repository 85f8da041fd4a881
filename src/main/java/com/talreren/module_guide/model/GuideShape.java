/*
 * Holds only the Type enum, and the class itself cannot be instantiated.
 */
package com.talreren.module_guide.model;

/**
 * 高亮区域的形状
 */
public final class GuideShape {

    public enum Type {
        RECTANGLE, ROUND_RECTANGLE, CIRCLE
    }

    private GuideShape() {
    }
}
