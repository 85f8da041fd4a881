/*
 * A key and string value pair compared by both fields, used as the element type of
 * OptionsListEntity.
 */
package com.za.consultation.common.options;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class OptionsEntity extends BaseModel {

    private int key;
    private String value;

    public final int getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OptionsEntity) {
                OptionsEntity optionsEntity = (OptionsEntity) other;
                // Equal only when key matches and value matches null-safely; hashCode uses the
                // same two fields so equal objects hash alike.
                return this.key == optionsEntity.key
                        && Intrinsics.areEqual(this.value, optionsEntity.value)
                        ;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.key ;
        String field = this.value;
        // Example: key 3 with a null value gives 31*3 + 0 = 93.
        return 31 * result + (field != null ? field.hashCode() : 0) ;
    }

    @Override
    public String toString() {
        return "OptionsEntity(key=" + this.key + ", value=" + this.value + ")";
    }

}
