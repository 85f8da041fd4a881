/*
 * Holds one selectable welcome-preference label, with an id, option key, name, color and a checked
 * flag. It exposes only the id, the name and the checked state. Value equality covers all five
 * fields, so the checked flag takes part in comparisons.
 */
package com.za.consultation.splash.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * <p>
 *     欢迎偏好的标签项
 * </p>
 */
public final class LabelEntity extends BaseModel {
    /**
     * 欢迎偏好标签id
     */
    private int welcomeLabelID;
    /**
     * 选项key
     */
    private int optionKey;
    /**
     *标签名
     */
    private String labelName;
    /**
     * 标签颜色
     */
    private String color;
    /**
     * 标签是否被选中
     */
    private boolean isChecked;

    public final int getWelcomeLabelID() {
        return welcomeLabelID;
    }

    public final String getLabelName() {
        return labelName;
    }

    /**
     * This is the only mutator in the class. Because isChecked feeds equals and hashCode, toggling
     * it changes the entity's hash, so an instance already used as a HashSet element or HashMap
     * key would no longer be found under its new hash.
     */
    public final void setChecked(boolean checked) {
        isChecked = checked;
    }

    public final boolean isChecked() {
        return isChecked;
    }

    @Override
    public boolean equals(Object other) {
        // Intrinsics.areEqual compares null-safely: two null names or colors count as equal.
        return this == other || (other instanceof LabelEntity
                && welcomeLabelID == ((LabelEntity) other).welcomeLabelID
                && optionKey == ((LabelEntity) other).optionKey
                && Intrinsics.areEqual(labelName, ((LabelEntity) other).labelName)
                && Intrinsics.areEqual(color, ((LabelEntity) other).color)
                && isChecked == ((LabelEntity) other).isChecked);
    }

    @Override
    public int hashCode() {
        // Each field is folded in with the 31-multiplier in equals' order, with nulls counting 0.
        // For example, id 1, key 2, null name and color, and checked true give 1, 33, 1023, 31713,
        // and finally 983104.
        int result = welcomeLabelID;
        result = 31 * result + optionKey;
        result = 31 * result + (labelName != null ? labelName.hashCode() : 0);
        result = 31 * result + (color != null ? color.hashCode() : 0);
        result = 31 * result + (isChecked ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LabelEntity(welcomeLabelID=" + welcomeLabelID + ", "
                + "optionKey=" + optionKey + ", "
                + "labelName=" + labelName + ", "
                + "color=" + color + ", "
                + "isChecked=" + isChecked + ")";
    }


}
