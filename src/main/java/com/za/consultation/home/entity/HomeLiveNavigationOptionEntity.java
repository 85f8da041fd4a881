/*
 * One navigation option made of a key and a display name, with value-based equality and hashing
 * over both strings.
 */
package com.za.consultation.home.entity;

import com.talreren.base.model.BaseModel;

public final class HomeLiveNavigationOptionEntity extends BaseModel {

    private String optionKey;
    private String optionName;

    public final String getOptionKey() {
        return optionKey;
    }

    public final String getOptionName() {
        return optionName;
    }

    /**
     * Two options are equal when both keys and both names match, and a null matches only a null.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HomeLiveNavigationOptionEntity) {
                HomeLiveNavigationOptionEntity that = (HomeLiveNavigationOptionEntity) other;
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.optionKey, that.optionKey) && kotlin.jvm.internal.Intrinsics.areEqual(this.optionName, that.optionName)) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }

    public int hashCode() {
        String optionKey = this.optionKey;
        // Key hash times 31 plus name hash, with null strings counting as 0; e.g. key "a" (hash
        // 97) and a null name give 3007.
        int result = 31 * (optionKey != null ? optionKey.hashCode() : 0);
        String optionName = this.optionName;
        return result + (optionName != null ? optionName.hashCode() : 0);
    }

    public String toString() {
        return "LiveNavigationEntity(optionKey=" + this.optionKey + ", optionName=" + this.optionName + ")";
    }
}
