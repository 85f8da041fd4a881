/*
 * Single-list variant of the picker: WheelOptions gets only the first column, with the other two
 * passed as null. Buttons are recognised by string tags set in the constructor, and a submit
 * reports the current indices or values to the listeners that are set before the picker closes.
 */
package com.talreren.base.widget.picker_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talreren.R;
import com.talreren.base.widget.picker_view.view.BasePickerView;
import com.talreren.base.widget.picker_view.view.WheelOptions;

import java.util.ArrayList;

/**
 * 选项选择器
 */
public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {
    private View submitButton;
    private View cancelButton;
    private CascadePickerView.OnOptionsSelectListener optionsListener;
    private CascadePickerView.OnThreeSelectListener<T> threeOptionsListener;
    private TextView titleView;
    WheelOptions<T> wheelOptions;

    public OptionsPickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.talreren_library_pickerview_options, contentContainer);

        submitButton = findViewById(R.id.btnSubmit);
        // Tags, not ids, identify the buttons in onClick, so these strings must match the ones
        // compared there.
        submitButton.setTag("submit");
        cancelButton = findViewById(R.id.btnCancel);
        cancelButton.setTag("cancel");
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);

        View optionspicker = findViewById(R.id.options_picker);
        wheelOptions = new WheelOptions<>(optionspicker);
    }

    /**
     * 设置选项的数据
     */
    public void setItems(ArrayList<T> options) {
        wheelOptions.setPicker(options, null, null);
    }

    /**
     * //不联动的情况
     */
    public void setCurrentItem(int item1) {
        // The second and third positions are fixed at 0.
        wheelOptions.setCurrentItems(item1, 0, 0);
    }


    /**
     * 设置是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        String tag = (String) v.getTag();
        // Any clicked view whose tag is not "cancel" is handled as submit.
        if (tag.equals("cancel")) {
            dismiss();
            return;
        } else {
            if (optionsListener != null) {
                int[] optionsCurrentItems = wheelOptions.getCurrentItems();
                optionsListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2]);
            }

            if (threeOptionsListener != null) {
                ArrayList<T> data = wheelOptions.getCurrentValues();
                // All three positions are read, so the returned list must hold at least three
                // entries.
                threeOptionsListener.onThreeSelect(data.get(0), data.get(1), data.get(2));
            }
            dismiss();
        }
    }

    public void setOnThreeSelectListener(CascadePickerView.OnThreeSelectListener<T> threeOptionsListener) {
        this.threeOptionsListener = threeOptionsListener;
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * Overload for styled or non-String text; both versions set the same title view.
     */
    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }
}
