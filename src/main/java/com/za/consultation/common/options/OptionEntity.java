/*
 * Holds one option entry (icon URLs, sort position and name, key and value) with value-based
 * equals, hashCode and toString covering all six fields. Only four fields have getters;
 * smalliconURL and sortId are read only inside those three methods.
 */
package com.za.consultation.common.options;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * @desc 通用icon entity
 */
public final class OptionEntity extends BaseModel {

    private String iconURL;
    private String smalliconURL;
    private int sortId;
    private String sortName;
    private int key;
    private String value;

    public final String getIconURL() {
        return iconURL;
    }

    public final String getSortName() {
        return sortName;
    }

    public final int getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }


    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OptionEntity) {
                OptionEntity optionEntity = (OptionEntity) other;
                // Intrinsics.areEqual compares null-safely, so two entries with nulls in the same
                // places still count as equal.
                return Intrinsics.areEqual(this.iconURL, optionEntity.iconURL)
                        && Intrinsics.areEqual(this.smalliconURL, optionEntity.smalliconURL)
                        && this.sortId == optionEntity.sortId
                        && Intrinsics.areEqual(this.sortName, optionEntity.sortName)
                        && this.key == optionEntity.key
                        && Intrinsics.areEqual(this.value, optionEntity.value);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String field = this.iconURL;
        // Folds the six fields in declaration order with factor 31, null strings counting 0.
        // Example with all strings null, sortId 1 and key 2: 0, then ((0+0)*31+1)*31 = 31, then
        // ((31+0)*31+2)*31 = 29853, plus 0 gives 29853.
        int result =  ((field != null ? field.hashCode() : 0) * 31);
        field = this.smalliconURL;
        result = ((result + (field != null ? field.hashCode() : 0)) * 31 + this.sortId) * 31;
        field = this.sortName;
        result = ((result + (field != null ? field.hashCode() : 0)) * 31 + this.key) * 31;
        field = this.value;
        return result + (field != null ? field.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "OptionEntity(iconURL=" + this.iconURL + ", smalliconURL=" + this.smalliconURL + ", sortId=" + this.sortId + ", sortName=" + this.sortName + ", key=" + this.key + ", value=" + this.value + ")";
    }
}
