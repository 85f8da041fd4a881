/*
 * One method supplies the text a picker shows for an item.
 */
package com.talreren.base.widget.picker_view.model;

/**
 * 选择器一项，显示 getLabel()
 */
public interface PickerViewData {
    String getLabel();
}
