/*
 * Shows a points popup with a score and a title. onAction posts a FmRefreshEvent on the event bus
 * and then shows the dialog centred. notifyDismissed is empty, so dismissing only closes the
 * window and never calls the DialogManager. The close icon only calls the listener's onClose and
 * does not dismiss the dialog itself.
 */
package com.za.consultation.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.event.FmRefreshEvent;
import com.za.consultation.ui.overall_dialog.OverallCallback;
import com.talreren.base.widget.BaseDialog;
import com.talreren.framework.bus.EventBusUtils;

/**
 * 积分提示弹窗
 */
public final class IntegralGetDialog extends BaseDialog implements OverallCallback {


    /**
     * Empty body, so the dismiss path has no effect beyond super.dismiss().
     */
    public void notifyDismissed() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        notifyDismissed();
    }

    @Override
    public void onAction() {
        // The event is posted on each call, before the dialog appears.
        EventBusUtils.post(new FmRefreshEvent());
        showAtCenter();
    }

    public final void setScore(int score, int distance) {
        // The score is written as decimal text. For example, 30 is shown as "30".
        TextView tvScore = (TextView)findViewById(R.id.tv_score);
        if (tvScore != null) {
            tvScore.setText(String.valueOf(score));
        }
    }

    public final void setTitle(String value) {
        // Unlike CommonDialog.setTitle, there is no emptiness check here, so a null or empty value
        // replaces the current title.
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(value);
        }
    }

    public interface IntegralGetDialogListener {

        void onClose();

    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        ImageView close = (ImageView) findViewById(R.id.iv_close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View v) {
                    // The click is recorded with GrowingIO before the listener is called.
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
        }
    }

    /**
     * Stays null until setListener is called. Close clicks do nothing until then.
     */
    private IntegralGetDialog.IntegralGetDialogListener listener;

    public IntegralGetDialog(Context context) {
        super(context);
    }

    /**
     * 获取弹窗布局文件id
     *
     * @return 布局文件id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.item_integral_get_dialog;
    }

    @Override
    protected int getDefaultWidth() {
        // The width follows the content.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public final IntegralGetDialog.IntegralGetDialogListener getListener() {
        return listener;
    }

    public final void setListener(IntegralGetDialog.IntegralGetDialogListener listener) {
        this.listener = listener;
    }

}
