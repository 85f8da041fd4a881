/*
 * Carries one interest option: icon URLs, id, key, sort data, display value, an isMyOption int and
 * a checked flag. Callers can read only the id, value and isMyOption. Equality, hashing and the
 * string form all use every one of the nine fields in the same order.
 */
package com.za.consultation.splash.entity;

import com.talreren.base.model.BaseModel;

import kotlin.jvm.internal.Intrinsics;

public final class OptionsEntity extends BaseModel {
    private String iconURL;

    private int id;

    private int key;
    private String smalliconURL;

    private int sortId;
    private String sortName;


    /**
     * 选项名
     */
    private String value;
    /**
     * 是否是我的选项
     */
    private int isMyOption;

    /**
     * 选项是否被选
     * */
    private boolean isChecked;

    public final int getId() {
        return id;
    }

    public final String getValue() {
        return value;
    }

    /**
     * The raw int is returned as stored. This class attaches no meaning to particular values.
     */
    public final int getIsMyOption() {
        return isMyOption;
    }

    @Override
    public boolean equals(Object other) {
        // The comparison covers all nine fields, including both icon URLs, the sort data and
        // isChecked. Two options with the same id but, say, different sortName are therefore not
        // equal.
        return this == other || (other instanceof OptionsEntity
                && Intrinsics.areEqual(iconURL, ((OptionsEntity) other).iconURL)
                && id == ((OptionsEntity) other).id
                && key == ((OptionsEntity) other).key
                && Intrinsics.areEqual(smalliconURL, ((OptionsEntity) other).smalliconURL)
                && sortId == ((OptionsEntity) other).sortId
                && Intrinsics.areEqual(sortName, ((OptionsEntity) other).sortName)
                && Intrinsics.areEqual(value, ((OptionsEntity) other).value)
                && isMyOption == ((OptionsEntity) other).isMyOption
                && isChecked == ((OptionsEntity) other).isChecked);
    }

    @Override
    public int hashCode() {
        // The fields are folded in the same order equals checks them. A null string contributes 0,
        // so an option whose only non-zero data is id 5 hashes to 5 multiplied by 31 seven more
        // times.
        int result = iconURL != null ? iconURL.hashCode() : 0;
        result = 31 * result + id;
        result = 31 * result + key;
        result = 31 * result + (smalliconURL != null ? smalliconURL.hashCode() : 0);
        result = 31 * result + sortId;
        result = 31 * result + (sortName != null ? sortName.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + isMyOption;
        result = 31 * result + (isChecked ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OptionsEntity(iconURL=" + iconURL + ", "
                + "id=" + id + ", "
                + "key=" + key + ", "
                + "smalliconURL=" + smalliconURL + ", "
                + "sortId=" + sortId + ", "
                + "sortName=" + sortName + ", "
                + "value=" + value + ", "
                + "isMyOption=" + isMyOption + ", "
                + "isChecked=" + isChecked + ")";
    }
}
