/*
 * Builds a three-wheel picker whose wheels are run by WheelCascade over the inflated options
 * layout. Data, selection and cycling go straight to WheelCascade through the setters; the submit
 * button reads the chosen indices or values back, passes them to whichever listeners are set, then
 * closes the picker, while cancel only closes it.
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
import com.talreren.base.widget.picker_view.view.WheelCascade;

import java.util.ArrayList;

/**
 * 三级联动选择器
 */
public class CascadePickerView<T> extends BasePickerView implements View.OnClickListener {
    private OnOptionsSelectListener optionsListener;
    private OnThreeSelectListener<T> threeOptionsListener;
    private OnTwoSelectListener<T> twoOptionsListener;
    private TextView titleView;
    private WheelCascade<T> wheelCascade;

    public CascadePickerView(Context context) {
        super(context);
        // Inflates into contentContainer from BasePickerView; the button, title and wheel lookups
        // below need this layout to hold those ids.
        LayoutInflater.from(context).inflate(R.layout.talreren_library_pickerview_options, contentContainer);

        View btnSubmit = findViewById(R.id.btnSubmit);
        View btnCancel = findViewById(R.id.btnCancel);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);

        View optionsPicker = findViewById(R.id.options_picker);
        wheelCascade = new WheelCascade<>(optionsPicker);
    }

    /**
     * 设置选项的数据
     */
    public void setItems(ArrayList<T> optionsItems, ArrayList<ArrayList<T>> optionsItems2, ArrayList<ArrayList<ArrayList<T>>> optionsItems3, boolean islink) {

        wheelCascade.setPicker(optionsItems, optionsItems2, optionsItems3, islink);
    }

    /**
     * //不联动的情况
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        wheelCascade.setCurrentItems(option1, option2, option3);
    }

    /**
     * 设置是否循环滚动
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheelCascade.setCyclic(cyclic1, cyclic2, cyclic3);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Buttons are told apart by view id; cancel dismisses without calling any listener.
        if (id == R.id.btnCancel) {
            dismiss();
            return;
        } else if (id == R.id.btnSubmit) {
            // Each non-null listener is called in turn, so several can receive the same selection
            // before the picker is dismissed.
            if (optionsListener != null) {
                int[] optionsCurrentItems = wheelCascade.getCurrentItems();
                // The index array is read by position 0 to 2.
                optionsListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2]);
            }

            if (threeOptionsListener != null) {
                ArrayList<T> data = wheelCascade.getCurrentValues();
                // Needs at least three entries in the value list, since get throws
                // IndexOutOfBoundsException otherwise.
                threeOptionsListener.onThreeSelect(data.get(0), data.get(1), data.get(2));
            }
            if (twoOptionsListener != null) {
                ArrayList<T> data = wheelCascade.getCurrentValues();
                // Reads only the first two values of the same list.
                twoOptionsListener.onTwoSelect(data.get(0), data.get(1));
            }
            dismiss();
        }
    }

    public void setOnThreeSelectListener(OnThreeSelectListener<T> threeOptionsListener) {
        this.threeOptionsListener = threeOptionsListener;
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * Receives the selected items themselves rather than their positions.
     */
    public interface OnThreeSelectListener<T> {
        /**
         * @param options1 选项1
         * @param options2 选项2
         * @param options3 选项3
         */
        void onThreeSelect(T options1, T options2, T options3);
    }

    /**
     * Receives the selected positions of the three wheels.
     */
    public interface OnOptionsSelectListener {
        /**
         * @param options1 选项1
         * @param option2  选项2
         * @param options3 选项3
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public interface OnTwoSelectListener<T> {
        /**
         * @param options1 选项1
         * @param options2 选项2
         */
        void onTwoSelect(T options1, T options2);
    }
}
