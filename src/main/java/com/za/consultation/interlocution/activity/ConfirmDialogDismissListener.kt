/*
 * Closes the dialog it was given when that dialog reports its close action.
 */
package com.za.consultation.interlocution.activity

import com.za.consultation.widget.dialog.IntegralGetDialog

class ConfirmDialogDismissListener(private var dialog: IntegralGetDialog?) : IntegralGetDialog.IntegralGetDialogListener {
    override fun onClose() {
        dialog?.dismiss()
    }
}
