/*
 * Holds one poll option row: a title label, a single-line text input and a close icon. On creation
 * it inflates the row layout and restricts the input so newlines cannot be entered. The owner sets
 * the title, can hide the close icon or attach a click action to it, and reads the typed text
 * back.
 */
package com.za.consultation.poll.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.za.consultation.R;
import com.za.consultation.widget.NoNewlineInputFilter;
import com.za.consultation.widget.ScrollEditText;
import com.talreren.base.util.ViewUtils;

import kotlin.text.StringsKt;

import java.util.HashMap;

public final class PollItemView extends FrameLayout {
    private ImageView ivClose;
    private TextView tvTitle;
    private ScrollEditText editContent;
    private HashMap viewCache;

    public PollItemView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.poll_item_view, this, true);
        tvTitle = (TextView) ViewUtils.findView(view, com.talreren.third_lib.R.id.tv_title);
        editContent = (ScrollEditText) ViewUtils.findView(view, R.id.edit_content);
        ivClose = (ImageView) ViewUtils.findView(view, R.id.iv_close);
        // The new filter array keeps only the first existing filter and adds NoNewlineInputFilter,
        // so any later filters are replaced.
        ScrollEditText editText = (ScrollEditText) findViewCached(R.id.edit_content);
        editText.setFilters(new InputFilter[]{editText.getFilters()[0], new NoNewlineInputFilter()});
    }

    public final void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public final void hideCloseIcon() {
        if (ivClose != null) {
            ivClose.setVisibility(GONE);
        }
    }

    /**
     * The listener is attached to the close icon only, not to the whole row.
     */
    public final void setCloseListener(View.OnClickListener listener) {
        if (ivClose != null) {
            ivClose.setOnClickListener(listener);
        }
    }

    /**
     * Trims the text before checking it, so whitespace-only input or a missing field both count as
     * empty.
     */
    public final boolean isContentEmpty() {
        Editable text = editContent != null ? editContent.getText() : null;
        CharSequence inputText = text != null ? StringsKt.trim(text) : null;
        return TextUtils.isEmpty(inputText);
    }

    /**
     * Returns the text untrimmed. If the field is missing, String.valueOf yields the text "null".
     */
    public final String getContent() {
        return String.valueOf(editContent != null ? editContent.getText() : null);
    }

    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
