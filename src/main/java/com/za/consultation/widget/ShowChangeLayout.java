/*
 * Builds a vertical, centred, translucent box holding an icon and a horizontal bar from 0 to 100,
 * hidden at first. Callers set the icon and progress, then call show. show makes the box visible
 * and restarts a one-second hide timer, so repeated calls during a gesture keep it up until a
 * second after the last one.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Box over a video that shows what a gesture changes (brightness, volume, position) with an icon
 * and a bar, and hides itself a second after the last change.
 */
public class ShowChangeLayout extends LinearLayout {
    private static final long HIDE_DELAY = 1000;

    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final Runnable hideRunnable = () -> setVisibility(GONE);

    public ShowChangeLayout(Context context) {
        this(context, null);
    }

    public ShowChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#99000000"));
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        imageView = new ImageView(context);
        addView(imageView);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Progress values are on a 0..100 scale.
        progressBar.setMax(100);
        // The bar width is eight times the 12dp padding, which is 96dp.
        addView(progressBar, new LayoutParams(padding * 8, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Removing the pending hide first moves the hide to one second after this call.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, HIDE_DELAY);
    }
}
