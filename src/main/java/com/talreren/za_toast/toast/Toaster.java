/*
 * A builder for one Toast: setters store the text, placement and duration, and show() makes and
 * shows the Toast. Each with() call starts a fresh builder.
 */
package com.talreren.za_toast.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 链式设置并显示一个 Toast
 */
public class Toaster {
    private final Context context;
    private CharSequence text;
    /**
     * -1 means keep the system's default placement; show() skips setGravity for this value.
     */
    private int gravity = -1;
    private int xOffset;
    private int yOffset;
    /**
     * The default of 2000 gives a short Toast.
     */
    private int duration = 2000;

    private Toaster(Context context) {
        this.context = context;
    }

    public static Toaster with(Context context) {
        return new Toaster(context);
    }

    public Toaster setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public Toaster setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        return this;
    }

    /**
     * @param duration 毫秒；超过 2000 用长时 Toast
     */
    public Toaster setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public void show() {
        // Only two lengths exist, so the milliseconds only choose between them. 2000 or less gives
        // LENGTH_SHORT, and 3000, for example, gives LENGTH_LONG.
        Toast toast = Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        toast.show();
    }
}
