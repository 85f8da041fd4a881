/*
 * Shortcut form of WheelCascade that always links the three columns and applies one cyclic flag to
 * every wheel.
 */
package com.talreren.base.widget.picker_view.view;

import android.view.View;

import java.util.ArrayList;

/**
 * 联动的滚轮，见 WheelCascade
 */
public class WheelOptions<T> extends WheelCascade<T> {

    public WheelOptions(View view) {
        super(view);
    }

    public void setPicker(ArrayList<T> items1, ArrayList<ArrayList<T>> items2, ArrayList<ArrayList<ArrayList<T>>> items3) {
        setPicker(items1, items2, items3, true);
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }
}
