package com.za.consultation.advisory.order;

import com.talreren.base.model.BaseModel;
import com.za.consultation.advisory.order.PickerItem;

public final class PickerItem2 extends BaseModel implements PickerItem {

    private int value;
    private String content;

    public PickerItem2(int value, String content) {
        super();
        this.value = value;
        this.content = content;
    }

    public final int getValue() {
        return value;
    }

    public final String getContent() {
        return content;
    }

    /**
     * Picker text is content alone. value is left out, so two items with the same content look
     * identical in the picker.
     */
    @Override
    public String getPickerText() {
        return content;
    }

}
