/*
 * Caps a text field at maxLength characters and drops input that holds characters outside the
 * accepted ranges. filter works out how many characters still fit once the pending replacement is
 * applied. It shows a toast tip when the input is too long and returns the input whole, cut down
 * or empty.
 */
package com.za.consultation.advisory.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;

import com.za.consultation.R;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * 昵称限制如下
 * 最长长度为 [maxLength] 个字符
 * 对输入特殊字符进行过滤
 */
public final class NameLengthFilter implements InputFilter {
    private final int maxLength;
    private final View itemView;

    public NameLengthFilter(int maxLength, View itemView) {
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        this.maxLength = maxLength;
        this.itemView = itemView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        // Room left after the replaced span dstart..dend is taken out of dest. For example,
        // maxLength 6, dest "abcd" and an insert at the end give keep 2.
        int keep = maxLength - (dest.length() - (dend - dstart));
        int needInsert = end - start;
        // Inserting "xyz" in that case gives needInsert 3, so the tip is shown and the last branch
        // trims the input to "xy".
        if (keep < needInsert) {
            ToastUtils.showText(itemView.getContext(), ResourceUtils.getString(R.string.name_max_length_tips, maxLength));
        }
        //超过最大可输入长度只过滤source
        CharSequence result = "";
        // No room is left, so everything typed is dropped.
        if (keep <= 0) {
            result = "";
        } else if (keep >= needInsert) {
            //过滤特殊字符
            return (source.length() > 0 && !hasInvalidChar(source.toString())) ? source : result;
        } else {
            result = source.subSequence(start, start + keep);
        }
        // The trimmed text is still dropped when any character of the full source fails the check,
        // not only a character in the kept part.
        return (source.length() > 0 && !hasInvalidChar(source.toString())) ? result : "";
    }

    //过滤特殊字符，不符合的返回true
    public final boolean hasInvalidChar(String source) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        int length = source.length();
        for (int i = 0; i < length; i++) {
            // Stops at the first rejected character.
            if (!isValidChar(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts 0x0, tab, line feed, carriage return and the listed ranges. Other control characters
     * below 0x20, 0xFFFE, 0xFFFF and the surrogate range 0xD800 to 0xDFFF fail, so characters
     * stored as surrogate pairs, such as most emoji, are rejected.
     */
    private final boolean isValidChar(char chart) {
        return (chart == 0x0) ||
                (chart == 0x9) ||
                (chart == 0xA) ||
                (chart == 0xD) ||
                ((chart >= 0x20) && (chart <= 0xD7FF)) ||
                ((chart >= 0xE000) && (chart <= 0xFFFD)) ||
                ((chart >= 0x10000) && (chart <= 0x10FFFF));
    }
}
