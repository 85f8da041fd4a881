/*
 * Shows a consent dialog with the agreement text and two buttons, and takes part in a shared
 * dialog sequence. The overall dialog manager calls onAction to display it, and every dismiss
 * calls showNext so the next dialog can appear. Agreeing turns on token use for requests, tells
 * the registered listener, stores false under the first-entry key, then closes. Disagreeing closes
 * it and opens a privacy-policy dialog instead. The body text gets three tappable, colored ranges
 * that open an agreement page.
 */
package com.za.consultation.home

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.za.consultation.R
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.framework.agreement.ConfigLoader
import com.za.consultation.framework.agreement.UrlKeys
import com.za.consultation.login.UserAgreementActivity
import com.za.consultation.ui.overall_dialog.OverallCallback
import com.za.consultation.ui.overall_dialog.manager.DialogManager
import com.talreren.BaseApplication
import com.talreren.base.util.PreferenceUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.widget.BaseDialog
import com.talreren.framework.request.AppRequestConfig
import com.talreren.network.NetworkManager
import kotlinx.android.synthetic.main.user_agreement_dialog_layout.*

class UserAgreementDialog : BaseDialog, OverallCallback {

    // Set through setListener; if none is set, agreeing still saves the flag and dismisses but
    // notifies nobody.
    private var listener: AgreeListener? = null

    // Called by the overall dialog manager when this dialog's turn comes; nothing is shown if the
    // host activity is null or finishing.
    override fun onAction() {
        activity ?.apply {
            if (!isFinishing) {
                show()
            }
        }
    }

    // Both buttons close through here, so the manager is told to move on after either choice;
    // hideSoftInput runs after the window is dismissed.
    override fun dismiss() {
        super.dismiss()
        hideSoftInput()
        notifyOverallDismissed()
    }

    override fun getLayoutId(): Int = R.layout.user_agreement_dialog_layout

    constructor(context: Context) : super(context)

    fun notifyOverallDismissed() {
        DialogManager.getInstance().showNext()
    }

    override fun initView() {
        // Back presses and outside taps cannot close the dialog, so the user has to pick one of
        // the buttons below.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        tv_disagree.clickWithTrigger {
            // Dismiss runs first, so showNext is called before the privacy dialog opens; the
            // first-entry flag is not written on this path.
            dismiss()
            PrivacyPolicyDialog(activity).showDialog()
        }
        tv_agree.clickWithTrigger {
            // Only an AppRequestConfig carries the token switch; any other config type is left as
            // it is.
            if (NetworkManager.getConfig() is AppRequestConfig) {
                (NetworkManager.getConfig() as AppRequestConfig).isTokenEnabled = true
            }
            listener?.onAgree()
            // Stored only on agreement, so the key stays unchanged for a user who declines.
            PreferenceUtils.put(BaseApplication.getAppContext(), "first_enter_agreement_dialog", false)
            dismiss()
        }

        // LinkMovementMethod is what routes taps to the ClickableSpans; the transparent highlight
        // stops the tapped range from showing a background color.
        tv_content.movementMethod = LinkMovementMethod.getInstance()
        tv_content.highlightColor = Color.TRANSPARENT
        tv_content.setText(buildProtocolText(), TextView.BufferType.SPANNABLE)
    }

    // Span offsets are fixed character indexes into R.string.user_protocol with exclusive ends, so
    // 39..49 covers ten characters. If the string is edited or translated, the ranges must move
    // with it, and a string shorter than 128 characters makes setSpan throw.
    private fun buildProtocolText(): SpannableString {
        val protocolSpannable = SpannableString(ResourceUtils.getString(R.string.user_protocol))
        protocolSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                UserAgreementActivity.start(context, ConfigLoader.getUrl(UrlKeys.UrlKeyType.PRIVACY), "")
            }
            // Not calling super keeps ClickableSpan's default link color and underline from being
            // applied; the ForegroundColorSpan on the same range supplies the color instead.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 39, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        protocolSpannable.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.color_FE4A3A)), 39, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Same click and styling as the first range, applied to characters 67 to 76.
        protocolSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                UserAgreementActivity.start(context, ConfigLoader.getUrl(UrlKeys.UrlKeyType.PRIVACY), "")
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 67, 77, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        protocolSpannable.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.color_FE4A3A)), 67, 77, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Same again for characters 118 to 127, the last range in the text.
        protocolSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                UserAgreementActivity.start(context, ConfigLoader.getUrl(UrlKeys.UrlKeyType.PRIVACY), "")
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 118, 128, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        protocolSpannable.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.color_FE4A3A)), 118, 128, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return protocolSpannable
    }

    // Implemented by the caller to react to acceptance; it is invoked before the dialog closes.
    interface AgreeListener {
        fun onAgree()
    }

    fun setListener(listener: AgreeListener) {
        this.listener = listener
    }
}
