/*
 * Builds a popup window holding a vertical column of text rows, one per AudioType, sized in dp
 * from the Builder and converted to pixels. The Builder collects the activity, items, row size and
 * click listener, and build() passes itself to the private constructor, which reads those fields
 * once. A row tap gives the row view and its item to the listener, if one is set, and then closes
 * the popup.
 */
package com.common.widget.popup.list.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.popup.menu.base.model.entity.AudioType;
import com.talreren.binder.ViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of names, one row per item of the given size; a tap hands the item to the click listener
 * and closes the list.
 */
public class ListPopup extends PopupWindow {

    private ListPopup(Builder builder) {
        super(builder.activity);
        LinearLayout list = new LinearLayout(builder.activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // density turns dp into pixels: a row set to 100 by 40 dp on a density-2 screen becomes
        // 200 by 80 px.
        float density = builder.activity.getResources().getDisplayMetrics().density;
        for (final AudioType item : builder.items) {
            final TextView row = new TextView(builder.activity);
            row.setText(item.getName());
            row.setGravity(Gravity.CENTER);
            row.setTextColor(Color.parseColor("#333333"));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setOnClickListener(v -> {
                if (builder.itemClickListener != null) {
                    builder.itemClickListener.bind(row, item);
                }
                // Dismissal runs after the listener whether or not one is set.
                dismiss();
            });
            list.addView(row, new LinearLayout.LayoutParams((int) (builder.width * density), (int) (builder.height * density)));
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Being outside-touchable and focusable lets a tap outside the window or the back key
        // close the popup.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public static class Builder {
        private final Activity activity;
        private List<AudioType> items = new ArrayList<>();
        /**
         * Both stay 0 until setSize is called, which would give rows of zero size.
         */
        private float width;
        private float height;
        private ViewBinder<AudioType> itemClickListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setItems(List<AudioType> items) {
            this.items = items;
            return this;
        }

        /**
         * Size of each row, in dp.
         */
        public Builder setSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setItemClickListener(ViewBinder<AudioType> itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public ListPopup build() {
            return new ListPopup(this);
        }
    }
}
