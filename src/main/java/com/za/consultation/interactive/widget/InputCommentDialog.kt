/*
 * A bottom-anchored input dialog for writing a comment, shown full width and offset by -20 on the
 * y axis. initView needs a layout whose root is a KeyboardConstraintLayout. When that layout
 * reports the keyboard as hidden, the dialog dismisses itself, so hiding the keyboard also closes
 * the dialog. show() focuses the field and opens the keyboard on a posted task.
 */
package com.za.consultation.interactive.widget

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.za.consultation.R
import com.talreren.base.util.ToastUtils
import com.talreren.base.widget.BaseDialog

class InputCommentDialog(context: Context) : BaseDialog(context, R.style.InputCommentDialog) {

    lateinit var editText: EditText
        private set
    private lateinit var keyboardLayout: KeyboardConstraintLayout
    var commentListener: TextListener? = null
    var keyboardListener: StateListener? = null
        private set

    override fun getLayoutId() = R.layout.dialog_live_input_comment

    override fun getDefaultWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun applyWindowParams() {
        val window = window!!
        val lp = window.attributes
        lp.width = defaultWidth
        lp.x = 0
        lp.y = -20
        lp.height = defaultHeight
        window.attributes = lp
    }

    override fun initView() {
        keyboardLayout = contentView as KeyboardConstraintLayout
        // Send passes non-empty text to commentListener. It neither clears the field nor dismisses
        // the dialog. Empty text shows a toast instead.
        editText = findContentView(R.id.edt_comment)
        findViewById<View>(R.id.tv_send_comment)!!.setOnClickListener {
            val text = editText.text.toString()
            if (text.isEmpty()) {
                ToastUtils.showResId(context, R.string.input_empty_tips)
                return@setOnClickListener
            }

            commentListener?.onTextChanged(text)
        }
        // A tap outside the field hides the keyboard, and the keyboard listener then dismisses the
        // dialog.
        keyboardLayout.setOnClickListener {
            hideKeyboard()
        }
        keyboardLayout.setKeyboardListener(object : StateListener {
            override fun onStateChanged(show: Boolean) {
                // The dialog is dismissed before the outside listener is told that the keyboard is
                // hidden.
                if (!show) dismiss()
                keyboardListener?.onStateChanged(show)
            }
        })
    }

    fun hideKeyboard() {
        val inputManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (inputManager != null) {
            // Does nothing when the field is not attached to a window, since a null token has
            // nothing to hide from.
            if (editText.windowToken != null) {
                inputManager.hideSoftInputFromWindow(editText.windowToken, 0)
            }
        }
    }

    override fun show() {
        super.show()
        editText.requestFocus()

        // Asking for the keyboard is posted to run after show() returns, once the dialog's window
        // and the focused field are in place.
        keyboardLayout.post(object : Runnable {
            override fun run() {
                val inputManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.apply { showSoftInput(editText, 0) }
            }
        })
    }
}
