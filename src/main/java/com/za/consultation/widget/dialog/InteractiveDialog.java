/*
 * Shows a full-window popup with a banner image. A tap on the banner reports
 * "app_index_popup_enter" and calls onEnter. A tap on the close icon or the root layout reports
 * "app_index_popup_cancel" and calls onClose. No click dismisses the dialog by itself, so the
 * listener has to. Every dismiss asks the DialogManager to show its next dialog. loadBanner fills
 * the banner with a centre-cropped image URL sized for the banner.
 */
package com.za.consultation.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.ui.overall_dialog.OverallCallback;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.widget.BaseDialog;
import com.talreren.statistics.event.ExpReporter;

public final class InteractiveDialog extends BaseDialog implements OverallCallback {

    private InteractiveDialogListener listener;

    public void notifyDismissed() {
        // Runs from dismiss, so each close moves the manager's queue forward.
        DialogManager.Companion.getInstance().showNext();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        notifyDismissed();
    }

    @Override
    public void onAction() {
        show();
        // Records the show with GrowingIO after the window is visible.
        VdsAgent.showDialog((Dialog) this);
    }

    public interface InteractiveDialogListener {

        void onClose();

        void onEnter();

    }

    public InteractiveDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_interactive_dialog;
    }

    @Override
    protected void initView() {
        ImageView ivBg = findViewById(R.id.iv_bg);
        if (ivBg != null) {
            ivBg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The analytics event is sent before the listener runs, even when no listener
                    // is set.
                    ExpReporter.create().setEventId("app_index_popup_enter").report();
                    if (listener != null) {
                        listener.onEnter();
                    }
                }
            });
        }
        ImageView ivClose = findViewById(R.id.iv_close);
        if (ivClose != null) {
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ExpReporter.create().setEventId("app_index_popup_cancel").report();
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
        }
        // Taps on the root that no clickable child takes count as cancel, the same as the close
        // icon.
        ConstraintLayout clBg = findViewById(R.id.cl_root);
        if (clBg != null) {
            clBg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Uses the same event id as the close icon, so the two kinds of cancel are
                    // reported the same way.
                    ExpReporter.create().setEventId("app_index_popup_cancel").report();
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
        }
    }

    /**
     * The dialog fills the window in both directions.
     */
    @Override
    protected int getDefaultWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDefaultHeight() {
        // With both sizes set to MATCH_PARENT, the root covers the window, and its cancel click
        // covers the area around the banner.
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public final void loadBanner(String imageUrl) {
        // Sizes are converted from dp before the URL is built. For example, at density 3, 308×427
        // dp becomes 924×1281 px. banner_loading_default is passed for both drawable arguments.
        ImageDisplayUtils.displayImage(findViewById(R.id.iv_bg),
                ImageUrlUtils.centerCropUrl(imageUrl, DensityUtils.dp2px(308.0F), DensityUtils.dp2px(427.0F)),
                R.drawable.banner_loading_default, R.drawable.banner_loading_default);
    }

    public final InteractiveDialogListener getListener() {
        return listener;
    }

    /**
     * Clicks read the field when they happen, so a listener can be set at any time before the user
     * taps.
     */
    public final void setListener(InteractiveDialogListener interactiveDialogListener) {
        listener = interactiveDialogListener;
    }

}
