/*
 * Shows a prompt with an icon and a settings text, and sends each tap to a listener. onAction
 * shows the dialog, records the show with GrowingIO, tells NotificationTipHelper it was shown, and
 * reports the show to statistics. Every dismiss asks the DialogManager to show its next dialog.
 * Neither tap dismisses the dialog, so closing is left to the listener.
 */
package com.za.consultation.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.ui.overall_dialog.OverallCallback;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.util.NotificationTipHelper;
import com.talreren.base.widget.BaseDialog;

public final class NotificationOpenDialog extends BaseDialog implements OverallCallback {

    private NotificationOpenDialogListener listener;
    /**
     * Both views are looked up once in initView and kept in fields, then read back into locals for
     * the null checks.
     */
    private ImageView iconView;
    private TextView settingView;

    public void notifyDismissed() {
        DialogManager.Companion.getInstance().showNext();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        notifyDismissed();
    }

    @Override
    public void onAction() {
        show();
        VdsAgent.showDialog((Dialog) this);
        // Recorded after show(), so each onAction counts once with the helper and once in the
        // statistics report.
        NotificationTipHelper.getInstance().recordShown();
        StatisticsReporter.reportNotificationDialogShow();
    }

    public interface NotificationOpenDialogListener {

        void onIconClick();

        void onSettingClick();

    }

    public NotificationOpenDialog(Context context) {
        super(context);
    }

    /**
     * 获取弹窗布局文件id
     *
     * @return 布局文件id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.notification_open_layout;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        // Uses findContentView, unlike the other dialogs, which use findViewById. A missing view
        // leaves the field null, and that tap target is skipped.
        iconView = (ImageView) findContentView(R.id.cv_icon);
        settingView = (TextView) findContentView(R.id.tv_setting);
        ImageView icon = iconView;
        if (icon != null) {
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // With no listener set, the tap only reaches the GrowingIO agent.
                    if (listener != null) {
                        listener.onIconClick();
                    }
                }
            });
        }
        TextView setting = settingView;
        if (setting != null) {
            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onSettingClick();
                    }
                }
            });
        }
    }
    public final NotificationOpenDialogListener getListener() {
        return listener;
    }

    public final void setListener(NotificationOpenDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog is only as wide as its content.
     */
    @Override
    protected int getDefaultWidth() {
        // The width follows the content.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

}
