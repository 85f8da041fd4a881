/*
 * A phone-number field that displays digits in space-separated groups of 3, 4 and 4. Input longer
 * than 11 characters once spaces are removed is cut to 11. The clear button is shown while there
 * is text and shouldShowClear allows it. A text watcher reformats after every edit.
 * filterPhoneInput and getPhoneNum strip the spaces back out, so callers get the bare number.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class InputItemLayoutForPhoneNum extends InputItemLayout {

    public InputItemLayoutForPhoneNum(Context context) {
        super(context);
    }

    public InputItemLayoutForPhoneNum(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addPhoneTextWatcher() {
        // This watcher is registered before the one added by super.addPhoneTextWatcher.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // formatPhoneNumber may call setText, which runs this watcher again; the
                    // second pass finds the text already formatted and stops.
                    formatPhoneNumber(s.toString());
                    if (getPhoneNum().length() >= 1 && shouldShowClear()) {
                        clearView.setVisibility(VISIBLE);
                    } else {
                        clearView.setVisibility(GONE);
                    }
                }
            }
        });
        super.addPhoneTextWatcher();
    }

    @Override
    protected String filterPhoneInput(String phoneNum) {
        // Strips display spaces so the stored value is digits only.
        return phoneNum.replace(" ", "");
    }

    /**
     * Examples: "13812" becomes "138 12", "13812345678" becomes "138 1234 5678", and a
     * 12-character input drops everything after the 11th.
     */
    private void formatPhoneNumber(String phoneTxt) {
        if (phoneTxt == null || phoneTxt.length() == 0) {
            return;
        }

        String phoneTmp = phoneTxt.replace(" ", "");
        StringBuilder sb = new StringBuilder();

        int phoneLength = phoneTmp.length();

        if (phoneLength <= 3) {
            sb.append(phoneTmp.substring(0, phoneLength));
        } else if (phoneLength <= 7) {
            sb.append(phoneTmp.substring(0, 3)).append(" ").append(phoneTmp.substring(3, phoneLength));
        } else if (phoneLength <= 11) {
            sb.append(phoneTmp.substring(0, 3)).append(" ").append(phoneTmp.substring(3, 7)).append(" ").append(phoneTmp.substring(7, phoneLength));
        } else {
            sb.append(phoneTmp.substring(0, 3)).append(" ").append(phoneTmp.substring(3, 7)).append(" ").append(phoneTmp.substring(7, 11));
        }

        // Writing only when the text differs stops the watcher recursion; the cursor is moved to
        // the end of the reformatted text.
        if (!phoneTxt.equals(sb.toString())) {
            editText.setText(sb.toString());
            editText.setSelection(sb.length());
        }
    }

    public void setEditTextEnable(boolean enable) {
        editText.setEnabled(enable);
    }

    public String getPhoneNum() {
        String phoneTxt = editText.getText().toString();
        return filterPhoneInput(phoneTxt);
    }
}
