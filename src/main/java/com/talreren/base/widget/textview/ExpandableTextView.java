package com.talreren.base.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 列表中可展开的文字：默认最多 3 行，点击展开或收起，展开状态按位置记住
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;
    private SparseBooleanArray expanded = new SparseBooleanArray();
    private int position;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            expanded.put(position, !expanded.get(position));
            applyState();
        });
    }

    /**
     * expanded is the list's own state, shared by all its rows, so an item keeps its state in
     * whichever recycled view shows it.
     */
    public void bindContent(String content, int position, SparseBooleanArray expanded) {
        this.expanded = expanded;
        this.position = position;
        setText(content);
        applyState();
    }

    private void applyState() {
        setMaxLines(expanded.get(position) ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
