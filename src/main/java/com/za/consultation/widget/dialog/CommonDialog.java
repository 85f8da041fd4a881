/*
 * Shows a title, a content line, a close icon and a confirm button, and passes both clicks to a
 * listener the caller sets. Outside taps do not close it. Neither click dismisses it, so the
 * listener decides when it closes. onAction shows the dialog and records the show with GrowingIO.
 * Every dismiss hides the soft keyboard and then asks the shared DialogManager to show its next
 * dialog.
 */
package com.za.consultation.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.ui.overall_dialog.OverallCallback;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.talreren.base.widget.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CommonDialog extends BaseDialog implements OverallCallback {

    private CommonDialogListener listener;

    @Override
    public void onAction() {
        show();
        // Records the show with the GrowingIO agent after the window is visible.
        VdsAgent.showDialog((Dialog) this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        hideSoftInput();
        // This runs on every dismiss, including dismisses started from listener callbacks, so the
        // manager moves on whenever this dialog closes.
        notifyDismissed();
    }

    public void notifyDismissed() {
        DialogManager.Companion.getInstance().showNext();
    }

    public interface CommonDialogListener {

        void onConfirm();

        void onClose();

    }

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_common_dialog_layout;
    }

    @Override
    protected void initView() {
        setCanceledOnTouchOutside(false);
        ImageView ivClose = (ImageView)findViewById(R.id.iv_close);
        if (ivClose != null) {
            // The Function1 wraps the Java callback for the Kotlin click helper. invoke must
            // return Unit.INSTANCE.
            ViewClickKt.clickWithTrigger(ivClose, new Function1() {

                @Override
                public Object invoke(Object o) {
                    onClick((View)o);
                    return Unit.INSTANCE;
                }

                public final void onClick(View it) {
                    // With no listener set, a tap does nothing and the dialog stays open.
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
        }

        TextView tvConfirm = (TextView)findViewById(R.id.tv_confirm);
        if (tvConfirm != null) {
            ViewClickKt.clickWithTrigger(tvConfirm, new Function1() {

                @Override
                public Object invoke(Object o) {
                    onClick((View)o);
                    return Unit.INSTANCE;
                }

                public final void onClick(View it) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
        }
    }

    /**
     * Callers can read back the listener they set.
     */
    public final CommonDialog.CommonDialogListener getListener() {
        return listener;
    }

    public final void setContent(String value) {
        // A null or empty value leaves the layout's current text in place instead of clearing it.
        boolean notEmpty = !TextUtils.isEmpty(value);
        if (notEmpty) {
            TextView tvConetnt = (TextView)findViewById(R.id.tv_conetnt);
            if (tvConetnt != null) {
                tvConetnt.setText(value);
            }
        }
    }

    public final void setTitle(String value) {
        // Uses the same rule as setContent: null or empty input keeps the existing title.
        boolean notEmpty = !TextUtils.isEmpty(value);
        if (notEmpty) {
            TextView tvTitle = (TextView)findViewById(R.id.tv_title);
            if (tvTitle != null) {
                tvTitle.setText(value);
            }
        }
    }

    /**
     * Clicks read the field when they happen, so a listener set after initView still receives
     * them.
     */
    public final void setListener(CommonDialog.CommonDialogListener listener) {
        this.listener = listener;
    }
}
