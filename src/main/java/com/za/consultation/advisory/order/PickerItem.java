/*
 * A picker entry that pairs a position index with an integer value. The picker label is the value
 * as decimal text, so value 5 shows "5" and index plays no part in it.
 */
package com.za.consultation.advisory.order;

import com.talreren.base.model.BaseModel;
import com.talreren.base.widget.picker_view.model.PickerViewData;

public final class PickerItem extends BaseModel implements PickerViewData {
    @Override
    public String getLabel() {
        String label = String.valueOf(this.value);
        return label;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getValue() {
        return this.value;
    }

    private int index;
    private int value;

    public PickerItem(int index, int value) {
        this.index = index;
        this.value = value;
    }
}
