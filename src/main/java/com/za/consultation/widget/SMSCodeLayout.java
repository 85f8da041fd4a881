/*
 * Extends the input row with a number keyboard and a send button placed after the clear icon.
 * setCountDown starts a one-second CountDownTimer whose ticks write the seconds left into the
 * button. While the timer exists, counting is true and the button stays disabled whatever
 * setCodeBtnEnable is asked. When the count ends, the timer is cleared, the send text returns and
 * the finish listener runs, but the button stays disabled until setCodeBtnEnable(true) is called.
 * reset and detaching from the window cancel a running count.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.za.consultation.R;

/**
 * Input row for an SMS code with its send button: after sending, the button counts down and is
 * disabled until the count ends.
 */
public class SMSCodeLayout extends InputItemLayout {
    private final TextView sendView;
    /**
     * Non-null exactly while a count runs; each path that ends a count sets it back to null.
     */
    private CountDownTimer countDownTimer;
    private OnTimeFinishListener onTimeFinishListener;

    public SMSCodeLayout(Context context) {
        this(context, null);
    }

    public SMSCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Overrides any inputType the super constructor read from XML.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        sendView = new TextView(context);
        sendView.setGravity(Gravity.CENTER);
        sendView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        sendView.setPadding(padding, padding, padding, padding);
        // Added after the field and the clear icon, so it sits at the row's end.
        addView(sendView);
        refreshCodeBtn();
        // Starts disabled until the caller enables it.
        setCodeBtnEnable(false);
    }

    public String getCode() {
        // Trimmed, so spaces around the code are dropped.
        return getContentText().trim();
    }

    public void setEditTextListener(TextWatcher watcher) {
        // Adds a watcher next to the base one rather than replacing it.
        editText.addTextChangedListener(watcher);
    }

    public void setEditTextBgColor(int colorRes) {
        editText.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setMargins(int left, int top, int right, int bottom) {
        ((MarginLayoutParams) editText.getLayoutParams()).setMargins(left, top, right, bottom);
        // The cast works because the field was added with LinearLayout.LayoutParams, which extends
        // MarginLayoutParams; requestLayout applies the new margins.
        editText.requestLayout();
    }

    public void setSendLayoutOnclickListener(View.OnClickListener listener) {
        sendView.setOnClickListener(listener);
    }

    public void setOnTimeFinishLisenter(OnTimeFinishListener listener) {
        onTimeFinishListener = listener;
    }

    public void setCodeBtnEnable(boolean enable) {
        boolean counting = countDownTimer != null;
        // Enabled only when asked and no count runs.
        sendView.setEnabled(enable && !counting);
        // The colour follows the resulting enabled state, not the argument.
        sendView.setTextColor(sendView.isEnabled() ? Color.parseColor("#FF6E55") : Color.parseColor("#BBBBBB"));
    }

    public void setSendLayoutLoading(boolean loading) {
        if (loading) {
            sendView.setText(R.string.sms_code_lib_sending);
        } else {
            // Restores the send text through refreshCodeBtn, which writes only when no count runs.
            refreshCodeBtn();
        }
    }

    public void showSendLayout() {
        sendView.setVisibility(VISIBLE);
    }

    // Shows the button's text for the time left, or the send text when no count runs.
    public void refreshCodeBtn() {
        // While a count runs nothing is written here; the timer's onTick sets the text each
        // second.
        if (countDownTimer == null) {
            sendView.setText(R.string.sms_code_lib_get);
        }
    }

    // On the field's focus: the button shows the time left of a running count (a code was sent), else the send text.
    public void updateCodeBtnText() {
        // Same effect as refreshCodeBtn.
        refreshCodeBtn();
    }

    public void setCountDown(long millis) {
        // Cancels any earlier count, so only one timer writes to the button at a time.
        cancelCountDown();
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are truncated: 59,600 ms left shows 59. The number is passed as the
                // format argument of the resend string.
                sendView.setText(getContext().getString(R.string.sms_code_lib_resend, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Cleared before refreshCodeBtn so that it sees no count and writes the send text.
                countDownTimer = null;
                refreshCodeBtn();
                if (onTimeFinishListener != null) {
                    onTimeFinishListener.onTimeFinish();
                }
            }
        };
        // Runs after the timer is assigned, so counting is true and the button is disabled.
        setCodeBtnEnable(false);
        countDownTimer.start();
    }

    public void reset() {
        cancelCountDown();
        refreshCodeBtn();
        setCodeBtnEnable(false);
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks from writing to the view after it leaves the window.
        cancelCountDown();
    }

    public interface OnTimeFinishListener {
        void onTimeFinish();
    }
}
