/*
 * Inflates the feedback comment layout into this frame and exposes the text typed into its edit
 * box; there is no listener, so callers pull the text with getEditContent when they need it.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.za.consultation.R;
import com.talreren.base.util.ViewUtils;

public class FeedBackCommentView extends FrameLayout {
    private EditText commentEdit;

    public FeedBackCommentView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View commentView = inflater.inflate(R.layout.feedback_comment_view_layout, this, true);

        commentEdit = ViewUtils.findView(commentView, R.id.edit_text);
    }

    public String getEditContent() {
        // Returns the current text as a String, empty when nothing has been typed.
        return commentEdit.getText().toString();
    }
}
