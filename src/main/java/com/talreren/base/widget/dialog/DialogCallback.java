/*
 * Its nested listener extends CommonDialogListeners.OnButtonClickListener and declares nothing
 * further.
 */
package com.talreren.base.widget.dialog;

/**
 * 对话框按钮的回调，同 CommonDialogListeners.OnButtonClickListener
 */
public interface DialogCallback {

    interface OnDialogClickListener extends CommonDialogListeners.OnButtonClickListener {
    }
}
