/*
 * Shows a reminder that a live broadcast has started, filled from a LiveDialog with the teacher's
 * avatar, nickname and topic. All three buttons close the dialog, and each reports a statistics
 * event with the room ID; the go button also opens the live room. Every dismissal asks
 * DialogManager to show the next queued dialog.
 */
package com.za.consultation.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.Navigator;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.za.consultation.ui.overall_dialog.model.LiveDialog;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.widget.BaseDialog;

/**
 * describe：直播开启提醒dialog
 */
public final class LiveStartDialog extends BaseDialog {

    private LiveDialog liveInfo;

    public LiveStartDialog(Context context, LiveDialog liveInfo) {
        super(context);
        this.liveInfo = liveInfo;

        // With null live info the views keep their layout defaults and the dialog still works; the
        // button handlers check for null as well.
        if (this.liveInfo != null && this.liveInfo instanceof LiveDialog) {
            ImageDisplayUtils.displayAvatar((ImageView) this.findViewById(R.id.iv_avatar), this.liveInfo.getTeacherAvatar());

            TextView tvUsername = (TextView) this.findViewById(R.id.tv_username);
            tvUsername.setText(this.liveInfo.getTeacherNickname());

            TextView textView = (TextView) this.findViewById(R.id.tv_live_title);
            textView.setText(this.liveInfo.getLiveTopic());

        }


    }

    public final LiveDialog getLiveInfo() {
        return liveInfo;
    }

    /**
     * All three buttons end in this method, so each close advances the DialogManager queue.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        DialogManager.Companion.getInstance().showNext();
    }

    @Override
    protected void initView() {
        // Outside taps do not close the dialog.
        this.setCanceledOnTouchOutside(false);

        ViewUtils.setThrottledClickListener((ImageView) findViewById(R.id.iv_close), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);

                LiveStartDialog.this.dismiss();

                LiveDialog liveDialog = getLiveInfo();
                // The room ID is read after dismissing; with no live info, String.valueOf turns
                // the null into the string "null" for the report.
                StatisticsReporter.reportQingganLiveZhiboNowCloseButton(String.valueOf(liveDialog != null ? liveDialog.getRoomID() : null));


            }
        });


        ViewUtils.setThrottledClickListener((TextView) this.findViewById(R.id.tv_go), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //前往围观

                LiveDialog liveDialog = getLiveInfo();
                // Navigation and its report happen only when live info is present; the dismiss
                // below runs either way.
                if (liveDialog != null && liveDialog instanceof LiveDialog) {

                    // "live_start_dialog" is passed as the source tag for the opened room.
                    Navigator.openLive(liveDialog.getRoomID(), "live_start_dialog");

                    StatisticsReporter.reportQingganLiveZhiboNowVisitButton(String.valueOf(getLiveInfo() != null ? getLiveInfo().getRoomID() : null));


                }
                LiveStartDialog.this.dismiss();

            }
        });
        ViewUtils.setThrottledClickListener((TextView) this.findViewById(R.id.tv_ignore), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                //忽略
                LiveStartDialog.this.dismiss();

                LiveDialog liveDialog = getLiveInfo();
                StatisticsReporter.reportQingganLiveZhiboNowIgnoreButton(String.valueOf(liveDialog != null ? liveDialog.getRoomID() : null));

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_start_dialog;
    }
}
