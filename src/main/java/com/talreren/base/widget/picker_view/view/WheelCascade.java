/*
 * Drives three NumberPicker wheels as a cascading picker. setPicker stores the three nested lists
 * and fills column 0, and each fill refills the columns after it with their first item selected.
 * In linked mode, column 1 shows the items2 entry at the first wheel's value, and column 2 shows
 * the items3 entry at both wheels' values. The value listeners on wheels 0 and 1 refill the later
 * columns when the user turns them. Unlinked, both later columns use index 0. Empty or missing
 * lists hide their wheel, and getCurrentItems and getCurrentValues read the wheels back.
 */
package com.talreren.base.widget.picker_view.view;

import android.view.View;
import android.widget.NumberPicker;

import com.talreren.R;
import com.talreren.base.widget.picker_view.model.PickerViewData;
import com.talreren.base.widget.picker_view.model.PickerViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 三列联动的滚轮：第二列是第一列所选项的子项，第三列是第二列所选项的子项
 */
public class WheelCascade<T> {
    private final NumberPicker[] wheels = new NumberPicker[3];
    private ArrayList<T> items1;
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private boolean linked;

    public WheelCascade(View view) {
        wheels[0] = view.findViewById(R.id.options1);
        wheels[1] = view.findViewById(R.id.options2);
        wheels[2] = view.findViewById(R.id.options3);
        for (NumberPicker wheel : wheels) {
            // Blocking descendant focus keeps each picker's inner text field from taking focus, so
            // values are scrolled rather than typed.
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        }
        wheels[0].setOnValueChangedListener((picker, oldValue, newValue) -> {
            if (linked) {
                // Selecting 0 in column 1 also refills column 2, because fill recurses into the
                // next column.
                fill(1, 0);
            }
        });
        wheels[1].setOnValueChangedListener((picker, oldValue, newValue) -> {
            if (linked) {
                fill(2, 0);
            }
        });
    }

    /**
     * @param linked false 时第二、三列总是用第一组子项
     */
    public void setPicker(ArrayList<T> items1, ArrayList<ArrayList<T>> items2, ArrayList<ArrayList<ArrayList<T>>> items3, boolean linked) {
        this.items1 = items1;
        this.items2 = items2;
        this.items3 = items3;
        this.linked = linked;
        fill(0, 0);
    }

    /**
     * 填第 column 列并选中 selected，其后各列随之重填
     */
    private void fill(int column, int selected) {
        List<T> items = itemsOf(column);
        NumberPicker wheel = wheels[column];
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            // A hidden column keeps value 0, and its item list is null, so getCurrentValues
            // reports null for it.
            wheel.setDisplayedValues(null);
            wheel.setMaxValue(0);
        } else {
            String[] texts = new String[items.size()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = textOf(items.get(i));
            }
            wheel.setVisibility(View.VISIBLE);
            // Clearing the old labels before changing the range keeps the picker from indexing a
            // label array of the previous length.
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(texts.length - 1);
            wheel.setDisplayedValues(texts);
            // Clamping keeps an out-of-range request in bounds: asking for 7 in a 5-item column
            // selects 4.
            wheel.setValue(Math.min(selected, texts.length - 1));
        }
        if (column < 2) {
            fill(column + 1, 0);
        }
    }

    private List<T> itemsOf(int column) {
        // Unlinked mode reads sublist 0 whatever the first wheel shows.
        int first = linked ? wheels[0].getValue() : 0;
        if (column == 0) {
            return items1;
        } else if (column == 1) {
            // A first index past the end of items2 yields null, so column 1 is hidden instead of
            // throwing.
            return items2 == null || first >= items2.size() ? null : items2.get(first);
        }
        int second = linked ? wheels[1].getValue() : 0;
        return items3 == null || first >= items3.size() || second >= items3.get(first).size() ? null : items3.get(first).get(second);
    }

    private String textOf(T item) {
        if (item instanceof PickerViewData) {
            return ((PickerViewData) item).getLabel();
        } else if (item instanceof PickerViewItem) {
            return ((PickerViewItem) item).getPickerText();
        }
        // Plain items use String.valueOf, so a null item is shown as the text null.
        return String.valueOf(item);
    }

    /**
     * Each fill resets the later columns to 0, so the calls go left to right: fill(0) refills
     * columns 1 and 2, then fill(1) and fill(2) put the requested indices back.
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        fill(0, option1);
        fill(1, option2);
        fill(2, option3);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheels[0].setWrapSelectorWheel(cyclic1);
        wheels[1].setWrapSelectorWheel(cyclic2);
        wheels[2].setWrapSelectorWheel(cyclic3);
    }

    public int[] getCurrentItems() {
        return new int[]{wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue()};
    }

    /**
     * 三列当前选中的项，某列为空时是 null
     */
    public ArrayList<T> getCurrentValues() {
        ArrayList<T> values = new ArrayList<>();
        for (int column = 0; column < 3; column++) {
            List<T> items = itemsOf(column);
            int index = wheels[column].getValue();
            // An index at or past the end of the column's list gives null instead of an exception.
            values.add(items == null || index >= items.size() ? null : items.get(index));
        }
        return values;
    }
}
