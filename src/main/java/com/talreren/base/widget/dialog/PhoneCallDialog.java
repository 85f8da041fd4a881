/*
 * Builder feeds texts, an icon and listeners into a BottomDialog.Builder. create() stores the
 * built BottomDialog in the PhoneCallDialog made with the builder. The first item maps to the
 * bottom dialog's top text and the second to its center text. show and dismiss only forward, so
 * create must come first.
 */
package com.talreren.base.widget.dialog;

import android.content.Context;

/**
 * 底部弹出的两项菜单（用 BottomDialog 显示），第一项可带图标，点击回调拿到的是本对话框
 */
public class PhoneCallDialog {
    private BottomDialog dialog;

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnClickListener {
        void onClick(PhoneCallDialog dialog, int which);
    }

    public static class Builder {
        private final BottomDialog.Builder builder;
        private final PhoneCallDialog result = new PhoneCallDialog();

        public Builder(Context context) {
            builder = new BottomDialog.Builder(context);
        }

        public Builder setFirstItem(CharSequence text, OnClickListener listener) {
            // The wrapper swaps the BottomDialog for result and keeps which as given.
            builder.setTopText(text, (dialog, which) -> listener.onClick(result, which));
            return this;
        }

        public Builder setFirstItemIcon(int iconRes) {
            builder.setTopIcon(iconRes);
            return this;
        }

        public Builder setSecondItem(CharSequence text, OnClickListener listener) {
            builder.setCenterText(text, (dialog, which) -> listener.onClick(result, which));
            return this;
        }

        public PhoneCallDialog create() {
            result.dialog = builder.build();
            return result;
        }
    }
}
