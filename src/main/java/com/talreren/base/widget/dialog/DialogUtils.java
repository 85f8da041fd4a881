/*
 * Static helpers that build and show two-button confirmation dialogs and size a dialog's window.
 * The builders give the caller's listener to the left button and label the right button with the
 * cancel string. Sizing works on the window's layout parameters and does nothing when the dialog
 * has no window.
 */
package com.talreren.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.talreren.base.R;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.UIUtils;

public class DialogUtils {

    private static final String TAG = "DialogUtils";

    public static void baseDialog(Context context, String message, CommonDialogInterface.OnClickListener listener) {
        // A null or empty message becomes "" before it reaches the builder.
        new CommonDialog.Builder(context).setMessage(TextUtils.isEmpty(message) ? "" : message)
                .setLeftButtonListener(listener)
                .setRightButton(context.getText(R.string.btn_cancel_txt)).show();
    }

    public static void baseTitleDialog(Context context, String title, String message, CommonDialogInterface.OnClickListener listener) {
        new CommonDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? "" : title)
                .setMessage(TextUtils.isEmpty(message) ? "" : message)
                .setLeftButtonListener(listener)
                .setRightButton(context.getText(R.string.btn_cancel_txt)).show();
    }

    /**
     * 显示后铺满屏幕：全屏对话框的布局自己画遮罩并居中内容
     */
    public static void afterShow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Both dimensions fill the screen, so the dialog's own layout draws the dim backdrop
            // and centres the content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 调整对话框大小
     */
    public static void adjustDialogSize(Dialog dialog) {
        // Width is 80% of the screen, truncated by the int cast, but never more than 288 dp in
        // pixels. For example, a 1000 px screen gives 800 px before the cap.
        int widthPx = (int) (UIUtils.getScreenWidth(dialog.getContext()) * 0.8f);
        int widthThresholdPx = DensityUtils.dp2px(288);
        adjustDialogSize(dialog, Math.min(widthPx, widthThresholdPx));
    }


    /**
     * 指定对话框的宽度
     *
     * @param widthPx 宽度，像素单位
     */
    public static void adjustDialogSize(Dialog dialog, int widthPx) {
        Window window = dialog.getWindow();
        if (window != null) {
            // The current attributes are read, only the width is changed, and they are written
            // back so the window applies them. Height stays as it was.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = widthPx;
            window.setAttributes(params);
        }
    }
}
