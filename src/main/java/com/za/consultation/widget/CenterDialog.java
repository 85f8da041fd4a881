/*
 * Each time this dialog is shown, it reports the showing to VdsAgent, then centres its window at
 * full opacity with a width of 80% of the screen.
 */
package com.za.consultation.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talreren.base.util.DensityUtils;

/**
 * 从中间弹出的对话框
 */
public class CenterDialog extends Dialog {
    public CenterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
        VdsAgent.showDialog(this);
        applyWindowLayout();
    }

    public void applyWindowLayout() {
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            lp.gravity = Gravity.CENTER;
            // On a 1080 px wide screen this gives 864 px; the cast truncates any fraction.
            lp.width = (int) (DensityUtils.getScreenWidth(getContext()) * 0.8f);
            getWindow().setAttributes(lp);
        }
    }
}
