/*
 * Adapts an int value and its display text into a picker entry. getLabel supplies the text the
 * picker shows, while getValue keeps the code behind it.
 */
package com.za.consultation.advisory.order;

import com.talreren.base.model.BaseModel;
import com.talreren.base.widget.picker_view.model.PickerViewData;

public final class TextPickerItem extends BaseModel implements PickerViewData {

    private int value;
    private String content;

    public TextPickerItem(int value, String content) {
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

    @Override
    public String getLabel() {
        return content;
    }

}
