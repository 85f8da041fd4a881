/*
 * Makes a run of text clickable, drawn in a fixed resource color without an underline, and sends
 * its clicks to a View.OnClickListener. The static helpers wrap a String or take an existing
 * builder and attach one new span over start to end.
 */
package com.talreren.device;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talreren.R;
import com.talreren.base.util.ResourceUtils;

public class LinkSpan extends ClickableSpan {
    private View.OnClickListener listener;

    public LinkSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The color is read from resources on every redraw, and the underline is turned off after
        // super applies the default link styling.
        ds.setColor(ResourceUtils.getColor(R.color.color_FE4A3A));
        ds.setUnderlineText(false);
    }

    @Override
    @Instrumented
    public void onClick(View widget) {
        VdsAgent.onClick(this, widget);
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    public static SpannableStringBuilder addSpan(@NonNull SpannableStringBuilder spannable, View.OnClickListener listener, int start, int end) {
        LinkSpan span = new LinkSpan(listener);
        // Bad bounds are skipped silently. For example, with text "abc", start 1 and end 4 fail
        // end <= 3, so the builder comes back without a span. INCLUSIVE_EXCLUSIVE makes text
        // inserted at start join the link, while text inserted at end does not.
        if (start >= 0 && start < end && end <= spannable.length()) {
            spannable.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static SpannableStringBuilder addSpan(@NonNull String text, View.OnClickListener listener, int start, int end) {
        return addSpan(new SpannableStringBuilder(text), listener, start, end);
    }

    /**
     * Behaves exactly like the String form of addSpan.
     */
    public static SpannableStringBuilder highlight(@NonNull String text, View.OnClickListener listener, int start, int end) {
        return addSpan(text, listener, start, end);
    }
}
