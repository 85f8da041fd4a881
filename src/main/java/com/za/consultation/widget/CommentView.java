/*
 * Inflates a comment-entry panel and relays its events to one CommentActionListener. Construction
 * only inflates and looks up child views; setupListeners must be called afterwards to raise the
 * soft keyboard, focus the text box, and wire the cancel, send and publish buttons plus a text
 * watcher. The watcher keeps a character counter and the publish button colour in step with the
 * input and passes each text of 1 to 500 characters to onCommentChanged. The setters fill the
 * title, user name, hint, text, selection and anonymous checkbox, and getContentText reads the
 * text back.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;

public class CommentView extends FrameLayout {
    private View cancelButton;
    private View sendButton;
    private TextView titleText;
    private TextView userNameText;
    private TextView publishButton;
    private TextView countText;
    private EditText editText;
    private CheckBox anonymousCheck;
    private LinearLayout anonymousLayout;
    /**
     * May stay null; each callback checks it before use.
     */
    private CommentActionListener listener;

    public CommentView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attached to this frame, so the returned view is this one and every lookup searches the
        // inflated layout.
        View commentView = inflater.inflate(R.layout.comment_view_layout, this, true);

        sendButton = ViewUtils.findView(commentView, R.id.comment_send_button);
        // The cancel button id comes from the third_lib resource package, not from this app's R.
        cancelButton = ViewUtils.findView(commentView, com.talreren.third_lib.R.id.tv_cancel);
        titleText = ViewUtils.findView(commentView, R.id.comment_title);
        userNameText = ViewUtils.findView(commentView, R.id.user_name);
        publishButton = ViewUtils.findView(commentView, R.id.tv_publish);
        countText = ViewUtils.findView(commentView, R.id.text_length);
        editText = ViewUtils.findView(commentView, R.id.edit_text);
        anonymousCheck = ViewUtils.findView(commentView, R.id.check_box);
        anonymousLayout = ViewUtils.findView(commentView, R.id.ll_anonymous);
    }

    public void setAnonymousVisible(boolean visible) {
        // Returns quietly when the layout has no anonymous row.
        if (anonymousLayout == null) {
            return;
        }

        if (visible) {
            anonymousLayout.setVisibility(View.VISIBLE);
        } else {
            anonymousLayout.setVisibility(View.GONE);
        }
    }

    public void setupListeners() {
        // The keyboard is toggled through the application context, then focus moves to the text
        // box so typed input lands there.
        InputMethodManager imm = (InputMethodManager) ZAApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        editText.requestFocus();
        // Cancel and send both hide the keyboard for this view's window and report onCancel;
        // publish reports onPublish and leaves the keyboard as it is.
        cancelButton.setOnClickListener(view -> onCancelClicked(imm, view));
        sendButton.setOnClickListener(view -> onSendClicked(imm, view));
        publishButton.setOnClickListener(view -> onPublishClicked(view));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Emptied text restores the default counter string and greys both the counter and
                // the publish button.
                if (TextUtils.isEmpty(text)) {
                    countText.setText(ResourceUtils.getString(R.string.publish_issues_comment_default));
                    countText.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                    publishButton.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                } else {
                    String input = text.toString();
                    if (TextUtils.isEmpty(input)) {
                        editText.setText("");
                        publishButton.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                    } else {
                        // Only 1 to 500 characters update the counter; for example, "hello" shows
                        // "5/500". Longer text leaves the previous counter and colour unchanged.
                        // onCommentChanged fires on every change within range, not on publish.
                        if (1 <= input.length() && input.length() <= 500) {
                            countText.setText(input.length() + "/" + 500);
                            publishButton.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                            if (listener != null) {
                                listener.onCommentChanged(input);
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void onCancelClicked(InputMethodManager imm, View view) {
        imm.hideSoftInputFromWindow(getWindowToken(),0);
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onSendClicked(InputMethodManager imm, View view) {
        imm.hideSoftInputFromWindow(getWindowToken(),0);
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onPublishClicked(View view) {
        if (listener != null) {
            listener.onPublish();
        }
    }

    public void setDialogTitle(String title) {
        titleText.setText(title);
    }

    public void setDialogUserName(String name) {
        // Showing a name also makes the view visible again after hideUserNameView.
        userNameText.setVisibility(VISIBLE);
        userNameText.setText(name);
    }

    public void hideUserNameView() {
        userNameText.setVisibility(GONE);
    }

    public void setDialogTitle(int title) {
        titleText.setText(title);
    }

    public void setEditTextHint(String hint) {
        editText.setHint(hint);
    }

    public void setEditTextHint(int hint) {
        editText.setHint(hint);
    }

    public void setEditTextContent(String text) {
        editText.setText(text);
    }

    /**
     * Reads the live EditText, not any value kept by the text watcher.
     */
    public String getContentText() {
        return editText.getText().toString();
    }

    public void setAnonymous(boolean isAnonymous) {
        anonymousCheck.setChecked(isAnonymous);
    }

    public void setCommentListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public void setSelection(int pos) {
        // The position must lie within the current text, as EditText.setSelection throws
        // IndexOutOfBoundsException otherwise.
        editText.setSelection(pos);
    }

    public interface CommentActionListener {
        /**
         * Reported by both the cancel and the send button.
         */
        void onCancel();

        void onCommentChanged(String comment);

        void onPublish();
    }
}
