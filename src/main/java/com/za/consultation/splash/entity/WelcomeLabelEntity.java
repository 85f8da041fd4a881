/*
 * Groups one preference option, with its key, name, icon URL and color, and the LabelEntity items
 * listed under it. Getters expose everything except the key. Equality and hashing recurse into the
 * nested labels, so a parent's identity shifts whenever one of its labels is checked or unchecked.
 */
package com.za.consultation.splash.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * <p>
 *     欢迎语实体类
 * </p>
 */
public final class WelcomeLabelEntity extends BaseModel {
    /**
     * 选项key
     */
    private int optionKey;
    /**
     * 选项名字
     */
    private String optionName;
    /**
     * 图标url
     */
    private String iconURL;
    /**
     * 颜色
     */
    private String color;

    /**
     * These nested labels each carry their own checked state, which setChecked changes in place.
     */
    private ArrayList<LabelEntity> welcomeLabels;

    public final String getOptionName() {
        return optionName;
    }

    public final String getIconURL() {
        return iconURL;
    }

    public final String getColor() {
        return color;
    }

    /**
     * This returns the live list, not a copy, and it may be null. Calling setChecked on an element
     * returned here mutates this entity and changes its equals and hashCode result.
     */
    public final ArrayList<LabelEntity> getWelcomeLabels() {
        return welcomeLabels;
    }

    @Override
    public boolean equals(Object other) {
        // The welcomeLabels comparison walks both lists in order with LabelEntity.equals. Two
        // otherwise identical options differ as soon as one label's isChecked differs.
        return this == other || (other instanceof WelcomeLabelEntity
                && optionKey == ((WelcomeLabelEntity) other).optionKey
                && Intrinsics.areEqual(optionName, ((WelcomeLabelEntity) other).optionName)
                && Intrinsics.areEqual(iconURL, ((WelcomeLabelEntity) other).iconURL)
                && Intrinsics.areEqual(color, ((WelcomeLabelEntity) other).color)
                && Intrinsics.areEqual(welcomeLabels, ((WelcomeLabelEntity) other).welcomeLabels));
    }

    @Override
    public int hashCode() {
        int result = optionKey;
        result = 31 * result + (optionName != null ? optionName.hashCode() : 0);
        result = 31 * result + (iconURL != null ? iconURL.hashCode() : 0);
        result = 31 * result + (color != null ? color.hashCode() : 0);
        // ArrayList.hashCode combines each LabelEntity hash, so this value also changes when any
        // nested label is toggled.
        result = 31 * result + (welcomeLabels != null ? welcomeLabels.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "WelcomeLabelEntity(optionKey=" + optionKey + ", "
                + "optionName=" + optionName + ", "
                + "iconURL=" + iconURL + ", "
                + "color=" + color + ", "
                + "welcomeLabels=" + welcomeLabels + ")";
    }

}
