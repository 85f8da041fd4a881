package com.za.consultation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView shown inside a list row that takes no touches, so a tap on it is a tap on the row.
 */
public class DisEnableClickRecyclerView extends RecyclerView {

    public DisEnableClickRecyclerView(Context context) {
        super(context);
    }

    public DisEnableClickRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
