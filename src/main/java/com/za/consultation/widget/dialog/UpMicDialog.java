/*
 * Shows an anchor's avatar and nickname, plus a button that closes the dialog and then calls
 * onUpMic on the listener given to the constructor. The close icon only dismisses. It does not
 * implement OverallCallback and does not override dismiss, so closing it never calls
 * DialogManager.showNext. initView gives four views solid rounded backgrounds, and the constructor
 * fills in the anchor data once.
 */
package com.za.consultation.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.interactive.entity.AnchorInfo;
import com.za.consultation.utils.ImageDisplayUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.widget.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import me.yintaibing.universaldrawable.UniversalDrawableFactory;

public final class UpMicDialog extends BaseDialog {

    /**
     * Set only in the constructor and read only by bindData, so later changes to the AnchorInfo
     * are not shown.
     */
    private AnchorInfo interactiveInfo;
    private UpMicDialogListener listener;


    public interface UpMicDialogListener {
        void onUpMic();
    }

    /**
     * Static accessor that reads the listener of the given dialog. A null dialog throws a
     * NullPointerException.
     */
    public static final UpMicDialogListener getListener(UpMicDialog dialog) {
        return dialog.listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.up_mic_layout;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        // Each line styles one view through UniversalDrawableFactory with the given colour and a dp value converted to
        // pixels. For example, 4 dp becomes 12 px at density 3.
        UniversalDrawableFactory.createStateless().shape(1).colorFill(ResourceUtils.getColor(R.color.color_4593ECFF)).radius(DensityUtils.dp2px(4f)).asBackground((TextView)findViewById(R.id.tv_name_des));
        UniversalDrawableFactory.createStateless().shape(1).colorFill(ResourceUtils.getColor(R.color.color_ff706a)).radius(DensityUtils.dp2px(4f)).asBackground((TextView)findViewById(R.id.tv_up_mic));
        // The outer content view gets an 8 dp radius. The inner views use 4 dp.
        UniversalDrawableFactory.createStateless().shape(1).colorFill(ResourceUtils.getColor(R.color.white)).radius(DensityUtils.dp2px(8f)).asBackground((ConstraintLayout)findViewById(R.id.content_view));
        UniversalDrawableFactory.createStateless().shape(1).colorFill(ResourceUtils.getColor(R.color.color_F4F4F4)).radius(DensityUtils.dp2px(4f)).asBackground((TextView)findViewById(R.id.tv_content_des));
        ImageView ivClose = findViewById(R.id.iv_upmic_close);
        if (ivClose != null) {
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Dismisses without calling the listener.
                    UpMicDialog.this.dismiss();
                }
            });
        }
        TextView tvUpMic = findViewById(R.id.tv_up_mic);
        if (tvUpMic != null) {
            ViewClickKt.clickWithTrigger(tvUpMic, new Function1() {

                @Override
                public Object invoke(Object o) {
                    onClick((View)o);
                    return Unit.INSTANCE;
                }

                public final void onClick(View it) {
                    // The dialog closes before onUpMic runs, so the listener sees it already
                    // dismissed.
                    dismiss();
                    if (listener != null) {
                        listener.onUpMic();
                    }
                }
            });
        }
    }

    /**
     * 初始化数据
     */
    private void bindData() {
        // A null AnchorInfo passes null for both the avatar and the nickname instead of skipping
        // the views.
        ImageDisplayUtils.displayAvatar(findViewById(R.id.iv_avatar), interactiveInfo != null ? interactiveInfo.getAvatar() : null);
        TextView tvUsername = findViewById(R.id.tv_username);
        if (tvUsername != null) {
            tvUsername.setText(interactiveInfo != null ? interactiveInfo.getNickname() : null);
        }
    }

    public UpMicDialog(Context context, AnchorInfo info, UpMicDialogListener listener) {
        super(context);
        interactiveInfo = info;
        this.listener = listener;
        interactiveInfo = info;
        this.listener = listener;
        // bindData reads interactiveInfo, so it has to stay after the field assignments.
        bindData();
    }

    @Override
    protected int getDefaultWidth() {
        // The dialog is only as wide as its content.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

}
