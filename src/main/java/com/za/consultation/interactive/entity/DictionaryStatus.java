/*
 * Picker option that pairs an int value with its display text. getPickerText gives the picker the
 * text to show, while getValue gives the code to keep. Both fields are fixed at construction, and
 * equality and hashing use both.
 */
package com.za.consultation.interactive.entity;

import com.talreren.base.model.BaseModel;
import com.talreren.base.widget.picker_view.model.PickerViewItem;

import kotlin.jvm.internal.Intrinsics;

public final class DictionaryStatus extends BaseModel implements PickerViewItem {
    private int value;

    private String content;


    public final int getValue() {
        return this.value;
    }

    public final String getContent() {
        return this.content;
    }


    /**
     * content must not be null: Intrinsics.checkParameterIsNotNull throws on null before any field
     * is assigned.
     */
    public DictionaryStatus(int value, String content) {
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
            if (other instanceof DictionaryStatus) {
                DictionaryStatus status = (DictionaryStatus) other;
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
        // The value times 31 plus the text's hash. For value 2 and content "A" (hash 65) this
        // gives 2*31 + 65 = 127.
        int hash = this.value;
        String content = this.content;
        int result = hash * 31;
        hash = content != null ? content.hashCode() : 0;
        return result + hash;
    }

    @Override
    public String toString() {
        // The printed label is DictionaryStatusEntity.
        return "DictionaryStatusEntity(value=" + this.value + ", content=" + this.content + ")";
    }


}
