/*
 * An immutable pair of display text and a listener. Both fields are final and set only by the
 * constructor, and the listener receives the CommonDialog together with the item's index.
 */
package com.talreren.base.widget.dialog;

/**
 * 列表对话框的一项：文字与点击回调
 */
public class DialogItem {
    public final CharSequence text;
    public final DialogClickListener listener;

    public DialogItem(CharSequence text, DialogClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public interface DialogClickListener {
        /**
         * which 为该项在列表中的序号
         */
        void onClick(CommonDialog dialog, int which);
    }
}
