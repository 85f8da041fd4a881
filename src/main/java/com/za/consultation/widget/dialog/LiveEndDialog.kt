/*
 * Shows a dialog tied to targetId with a close button and a setting button. onAction shows it
 * unless the activity is finishing, then reports an entry event. Each button calls the optional
 * ActionListener, dismisses, then reports its own event. Every dismiss asks DialogManager for the
 * next dialog.
 */
package com.za.consultation.widget.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.za.consultation.R
import com.za.consultation.ui.overall_dialog.OverallCallback
import com.za.consultation.ui.overall_dialog.manager.DialogManager
import com.za.consultation.utils.StatisticsReporter
import com.talreren.base.widget.BaseDialog

class LiveEndDialog(context: Context, val targetId: Long) : BaseDialog(context), OverallCallback {
    private var closeButton: ImageView? = null

    private var settingButton: TextView? = null

    override fun getLayoutId(): Int = R.layout.live_end_dialog

    override fun initView() {
        setCanceledOnTouchOutside(false)
        closeButton = findContentView<View>(R.id.iv_close) as ImageView?
        settingButton = findContentView<View>(R.id.tv_setting) as TextView?

        closeButton?.setOnClickListener {
            // The listener runs before dismiss, so it acts before DialogManager shows the next
            // dialog; with no listener set, the click still dismisses and reports.
            listener?.onClose()
            dismiss()
            StatisticsReporter.reportQingganLiveZhiboEndCloseButton(targetId.toString())
        }

        settingButton?.setOnClickListener {
            listener?.onSetting()
            dismiss()
            StatisticsReporter.reportQingganLiveZhiboEndYuyueButton(targetId.toString())
        }
    }

    override fun onAction() {
        // When the context is null or the activity is finishing, nothing is shown and no entry
        // event is reported.
        if (context == null || (context as Activity).isFinishing) {
            return
        }
        show()
        StatisticsReporter.reportQingganLiveZhiboEndEnter(targetId.toString())
    }

    private var listener: ActionListener? = null

    fun getListener(): ActionListener? {
        return listener
    }

    fun setListener(listener: ActionListener) {
        this.listener = listener
    }

    interface ActionListener {
        fun onClose()

        fun onSetting()
    }

    override fun getDefaultWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun dismiss() {
        // Every call to dismiss, from either button or elsewhere, advances the DialogManager
        // queue.
        super.dismiss()
        showNextDialog()
    }

    // lets the dialog manager show the next queued dialog
    fun showNextDialog() {
        DialogManager.getInstance().showNext()
    }
}
