/*
 * Picker option whose int value is the code kept for a selection and whose content is the text
 * shown through getPickerText. There are no setters, so an instance never changes after
 * construction. equals and hashCode depend on both fields.
 */
package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;
import com.talreren.base.widget.picker_view.model.PickerViewItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * @function 教育水平选项
 */
public final class EduStatus extends BaseModel implements PickerViewItem {
    private int value;

    private String content;

    public final int getValue() {
        return this.value;
    }

    public final String getContent() {
        return this.content;
    }


    /**
     * A null content throws from Intrinsics.checkParameterIsNotNull, so every constructed instance
     * has non-null text.
     */
    public EduStatus(int value, String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        this.value = value;
        this.content = content;
    }

    @Override
    public String getPickerText() {
        return this.content;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof EduStatus) {
                EduStatus status = (EduStatus) other;
                if (this.value == status.value && Intrinsics.areEqual(this.content, status.content)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Computed as value*31 plus the content hash. For example, value 3 with content "B" (hash
        // 66) gives 93 + 66 = 159.
        int hash = this.value;
        String content = this.content;
        int result = hash * 31;
        hash = content != null ? content.hashCode() : 0;
        return result + hash;
    }

    @Override
    public String toString() {
        // The printed label is EduStatusEntity.
        return "EduStatusEntity(value=" + this.value + ", content=" + this.content + ")";
    }


}
