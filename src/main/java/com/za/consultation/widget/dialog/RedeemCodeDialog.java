/*
 * A queued dialog where the user types a redeem code for a course. A text watcher swaps the
 * confirm button's background between disabled and enabled drawables. A logged-in confirm sends
 * the code and course id to FmRepository.redeemCourse. Success closes the dialog and plays lesson
 * fmId when it is positive, and failure shows an error message in the dialog. A user who is not
 * logged in goes through a login-guard ActionChain, and every dismiss shows the next queued
 * dialog.
 */
package com.za.consultation.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.fm.LessonDataManager;
import com.za.consultation.fm.repository.FmRepository;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.ui.overall_dialog.OverallCallback;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.ActivityManager;
import com.talreren.base.Resource;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.widget.BaseDialog;
import com.talreren.device.UserPrefs;
import com.talreren.framework.manager.stack.ActionChain;

public final class RedeemCodeDialog extends BaseDialog implements OverallCallback {

    private final String courseId;
    /**
     * Lesson to play after a successful redeem; 0 or a negative value means none.
     */
    private final long fmId;

    public final String getCourseId() {
        return courseId;
    }


    public RedeemCodeDialog(Context context, String supremeCourseID, long fmId) {
        super(context);
        this.courseId = supremeCourseID;
        this.fmId = fmId;
    }
    public final long getFmId() {
        return fmId;
    }

    @Override
    public void onAction() {
        StatisticsReporter.reportDialogShow(this.courseId, "check");
        Activity activity = this.getActivity();
        if (activity != null && !activity.isFinishing()) {
            this.show();
            VdsAgent.showDialog((Dialog) this);
        } else {
            dismissOverallDialog();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        hideSoftInput();
        dismissOverallDialog();
    }

    public void dismissOverallDialog() {
        DialogManager.Companion.getInstance().showNext();
    }

    @Override
    protected void initView() {
        // Outside taps do not close it, so the user must use the close or confirm button.
        setCanceledOnTouchOutside(false);
        ViewUtils.setThrottledClickListener(findViewById(R.id.iv_close), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                StatisticsReporter.reportDialogClose(RedeemCodeDialog.this.getCourseId(), "check");
                RedeemCodeDialog.this.hideSoftInput();
                RedeemCodeDialog.this.dismiss();
            }
        });
        ((EditText)findViewById(R.id.edit_content)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the background changes and the button stays clickable, so the click handler
                // checks for empty text again.
                if(TextUtils.isEmpty(String.valueOf(editable))){
                    findViewById(R.id.tv_confirm).setBackgroundResource(R.drawable.shape_bg_notify_setting_disable);
                }else{
                    findViewById(R.id.tv_confirm).setBackgroundResource(R.drawable.shape_bg_notify_setting);
                }
            }
        });
        ViewUtils.setThrottledClickListener(findViewById(R.id.tv_confirm), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (UserPrefs.isLoggedIn()) {
                    StatisticsReporter.reportDialogConfirm(RedeemCodeDialog.this.getCourseId(), "check");
                    Editable text= ((EditText)findViewById(R.id.edit_content)).getText();
                    // An empty code shows a toast and sends no request.
                    if(TextUtils.isEmpty(text)){
                        ToastUtils.showText(RedeemCodeDialog.this.getContext(), ResourceUtils.getString(R.string.no_empty));
                    }else{
                        ((TextView)findViewById(R.id.tv_audition)).setText("");
                        // Only the success flag is read; the resource argument is not used.
                        FmRepository.INSTANCE.redeemCourse(text.toString(), RedeemCodeDialog.this.getCourseId(), new FmRepository.ResultListener<Object>() {
                            @Override
                            public void onResult(MutableLiveData<Resource<Object>> resource, boolean success) {
                                if(success){
                                    // Checked because the dialog may already be closed when the
                                    // reply arrives, and a second dismiss would advance the queue
                                    // again.
                                    if (RedeemCodeDialog.this.isShowing()) {
                                        RedeemCodeDialog.this.hideSoftInput();
                                        RedeemCodeDialog.this.dismiss();
                                    }
                                    // Playback starts whether or not the dialog was still showing.
                                    if(RedeemCodeDialog.this.getFmId()>0){
                                        LessonDataManager.Companion.getInstance().playById(RedeemCodeDialog.this.getFmId());
                                    }
                                }else{
                                    ((TextView)findViewById(R.id.tv_audition)).setText(ResourceUtils.getString(R.string.course_redeem_input_error));
                                }
                            }
                        });
                    }
                } else {
                    // The guard runs first with the top activity and the tag "fm_ec"; the queued
                    // action itself does nothing.
                    ActionChain.Companion.getInstance()
                            .addAction(new RedeemCodeNoOpCallback())
                            .addPrecondition(new LoginGuard(ActivityManager.getInstance().getTopActivity(), "fm_ec"))
                            .runNext();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Uses a different layout from AuditionEndDialog, though both look up views with the same
        // ids.
        return R.layout.audition_end_dialog_layout2;
    }

}
