package com.za.consultation.widget;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.text.StringsKt;

/**
 * 不能输入换行
 */
public final class NoNewlineInputFilter implements InputFilter {

    /**
     * Removes every "\n" from typed or pasted text. Text without one is kept as it is (null), spans
     * included; text with one becomes a plain String, so its spans are lost.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = String.valueOf(source);
        return text.contains("\n") ? StringsKt.replace(text, "\n", "", false) : null;
    }

}
