/*
 * Acts as one listener object for dialog clicks, date and time picks and cancellation, and hands
 * each event to a matching delegate field only when that field is non-null. Only the click
 * delegate is supplied, through the of factory. After clearOnWindowDetach has hooked a dialog's
 * window, the detach of that window drops every delegate. Later events then do nothing, and the
 * delegates can be released even while the dialog still holds this object.
 */
package com.talreren.device;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * dialog回调
 */
public final class DialogCallbacks implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener,
        DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener {

    private DialogInterface.OnClickListener clickListener;

    private DatePickerDialog.OnDateSetListener dateSetListener;

    private TimePickerDialog.OnTimeSetListener timeSetListener;

    private DialogInterface.OnCancelListener cancelListener;

    /**
     * A null listener is accepted; onClick then only reports the click to VdsAgent.
     */
    public static DialogCallbacks of(DialogInterface.OnClickListener onClickListener) {
        return new DialogCallbacks(onClickListener);
    }

    private DialogCallbacks(DialogInterface.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        // The report to VdsAgent comes before the null check, so the click is reported even with
        // no delegate or after the delegates were cleared.
        VdsAgent.onClick(this, dialog, which);
        if (clickListener != null) {
            clickListener.onClick(dialog, which);
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        if (dateSetListener != null) {
            dateSetListener.onDateSet(datePicker, year, month, dayOfMonth);
        }
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        if (timeSetListener != null) {
            timeSetListener.onTimeSet(timePicker, hour, minute);
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
    }

    /**
     * 在window detach时清空引用
     */
    public void clearOnWindowDetach(Dialog dialog) {
        // The decor view is looked up at call time, so the dialog must already have a window when
        // this is called.
        View decorView = dialog.getWindow().getDecorView();
        if (decorView != null) {
            decorView.getViewTreeObserver()
                    .addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                        @Override
                        public void onWindowAttached() {

                        }

                        @Override
                        public void onWindowDetached() {
                            // Nulling the fields is enough because each forwarding method checks
                            // its delegate for null, so events after detach are ignored.
                            clickListener = null;
                            dateSetListener = null;
                            timeSetListener = null;
                            cancelListener = null;
                        }
                    });
        }
    }
}
