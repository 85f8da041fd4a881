/*
 * InputFilter that caps text length at maxLength chars, cutting an insertion down to what still
 * fits.
 */
package com.za.consultation.base;

import android.text.InputFilter;
import android.text.Spanned;

public class InputLengthFilter implements InputFilter {
    private int maxLength;
    private OnOverMaxLengthListener listener;

    public interface OnOverMaxLengthListener {
        void onOverMaxLength();
    }

    public InputLengthFilter(int maxLength, OnOverMaxLengthListener listener) {
        this.maxLength = maxLength;
        this.listener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        // keep is the room left once the replaced range is removed. Example: maxLength 10, dest
        // length 8, nothing replaced, source "abcd": keep is 2, so "ab" is inserted.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            // The listener fires only when nothing fits, not when an insertion is truncated.
            if (listener != null) {
                listener.onOverMaxLength();
            }
            return "";
        } else if (keep >= end - start) {
            return null;
        } else {
            // truncate from (keep + start) to end
            int truncateTo = keep + start;
            // Backs off one char so a surrogate pair is not split; if that leaves nothing, nothing
            // is inserted.
            if (Character.isHighSurrogate(source.charAt(keep + start - 1))) {
                truncateTo = keep + start - 1;
                if (truncateTo == start) {
                    return "";
                }
            }
            return source.subSequence(start, truncateTo);
        }
    }
}
