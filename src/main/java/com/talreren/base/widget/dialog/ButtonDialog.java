/*
 * A Builder collects title, message and buttons into a CommonDialog.Builder. create() then builds
 * the CommonDialog and stores it in the typed dialog object given at construction. Each button
 * callback is wrapped so the caller's Listener gets that typed object instead of the CommonDialog.
 * show and dismiss only forward, so create must run before either.
 */
package com.talreren.base.widget.dialog;

import android.content.Context;

/**
 * 标题、内容与确认、取消两个按钮的对话框（用 CommonDialog 显示），按钮回调拿到的是本对话框
 */
public class ButtonDialog {
    CommonDialog dialog;

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface Listener<D> {
        void onClick(D dialog, int which);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<D extends ButtonDialog, B extends Builder<D, B>> {
        private final CommonDialog.Builder builder;
        private final D result;

        Builder(Context context, D result) {
            builder = new CommonDialog.Builder(context);
            this.result = result;
        }

        public B setTitle(CharSequence title) {
            builder.setTitle(title);
            return (B) this;
        }

        public B setMessage(CharSequence message) {
            builder.setMessage(message);
            return (B) this;
        }

        public B setPositiveButton(CharSequence text, Listener<D> listener) {
            // Only which is passed on; the caller's listener receives result, not the CommonDialog
            // that was clicked.
            builder.setPositiveButton(text, (dialog, which) -> listener.onClick(result, which));
            return (B) this;
        }

        public B setPositiveButton(int textId, Listener<D> listener) {
            builder.setPositiveButton(textId, (dialog, which) -> listener.onClick(result, which));
            return (B) this;
        }

        public B setNegativeButton(CharSequence text, Listener<D> listener) {
            builder.setNegativeButton(text, (dialog, which) -> listener.onClick(result, which));
            return (B) this;
        }

        public B setNegativeButton(int textId, Listener<D> listener) {
            builder.setNegativeButton(textId, (dialog, which) -> listener.onClick(result, which));
            return (B) this;
        }

        public D create() {
            // Calling create again builds a new CommonDialog and replaces the one held by the same
            // result.
            result.dialog = builder.build();
            return result;
        }

        public D build() {
            return create();
        }
    }
}
