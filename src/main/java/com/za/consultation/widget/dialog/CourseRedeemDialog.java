/*
 * Shows a dialog where the user types a redeem code for one course and submits it. As an
 * OverallCallback it is shown by onAction, and each dismissal hands control back to DialogManager
 * so the next queued overall dialog can appear. A refused show, when the host activity is gone,
 * does the same. The confirm button either sends the code through FmRepository.redeemCourse or,
 * for a logged-out user, runs an ActionChain guarded by LoginGuard. On success it notifies the
 * optional RedeemCallback, posts a SupremeCourseIdEvent, closes itself and may start playback of
 * fmSourceId; on failure it shows an error under the input.
 */
package com.za.consultation.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.event.SupremeCourseIdEvent;
import com.za.consultation.fm.LessonDataManager;
import com.za.consultation.fm.repository.FmRepository;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.ui.overall_dialog.OverallCallback;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.ActivityStackManager;
import com.talreren.base.Resource;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.widget.BaseDialog;
import com.talreren.device.UserPrefs;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.manager.Action;
import com.talreren.framework.manager.stack.ActionChain;

/**
 * describe：课程兑换码弹框
 */
public final class CourseRedeemDialog extends BaseDialog implements OverallCallback {
    /**
     * Course the code is redeemed against; used in every statistics report, in the redeem request
     * and in the success callback and event.
     */
    private final String courseId;
    /**
     * Audio source to auto-play after a successful redemption; only values above zero trigger
     * playback.
     */
    private final long fmSourceId;
    /**
     * 兑换结果回调
     */
    private RedeemCallback callback;

    public CourseRedeemDialog(Context context, String supremeCourseID, long fmSourceId) {
        super(context);
        this.courseId = supremeCourseID;
        this.fmSourceId = fmSourceId;
    }

    public static final void hideInput(CourseRedeemDialog courseRedeemDialog) {
        courseRedeemDialog.hideSoftInput();
    }

    public final String getCourseId() {
        return courseId;
    }

    public final long getFmSourceId() {
        return fmSourceId;
    }

    @Override
    public void onAction() {
        StatisticsReporter.reportFmEcFeishitingEnter(courseId, "check");

        // The dialog is shown only while its activity exists and is not finishing. Otherwise it is
        // skipped and the queue moves on, so a dead activity does not block later overall dialogs.
        Activity activity;
        if ((activity = getActivity()) != null && !activity.isFinishing()) {
            show();
            VdsAgent.showDialog(this);
        } else {
            releaseOverallDialog();
        }
    }

    /**
     * The close button and a successful redemption both end here, so the keyboard is hidden and
     * DialogManager is advanced on each dismissal.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        this.hideSoftInput();
        releaseOverallDialog();
    }

    public void releaseOverallDialog() {
        DialogManager.Companion.getInstance().showNext();
    }

    @Override
    protected void initView() {
        // Tapping outside does not close the dialog, so it is closed through the close button or a
        // successful redemption.
        setCanceledOnTouchOutside(false);


        ViewUtils.setThrottledClickListener((ImageView) findViewById(R.id.iv_close), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                //关闭
                StatisticsReporter.reportFmEcFeishitingCloseButton(CourseRedeemDialog.this.getCourseId(), "check");

                CourseRedeemDialog.hideInput(CourseRedeemDialog.this);
                CourseRedeemDialog.this.dismiss();
            }
        });


        EditText editText = (EditText) this.findViewById(R.id.edit_content);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only the confirm button's background follows the input; the button stays
                // clickable, which is why the click handler checks for an empty code again.
                if (TextUtils.isEmpty(String.valueOf(s))) {
                    ((TextView) CourseRedeemDialog.this.findViewById(R.id.tv_confirm)).setBackgroundResource(R.drawable.shape_bg_notify_setting_disable);
                } else {
                    ((TextView) CourseRedeemDialog.this.findViewById(R.id.tv_confirm)).setBackgroundResource(R.drawable.shape_bg_notify_setting);
                }


            }
        });
        ViewUtils.setThrottledClickListener((TextView) this.findViewById(R.id.tv_confirm), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);

                // Logged-out users never reach the redeem request; they take the login branch
                // below instead.
                if (UserPrefs.isLoggedIn()) {
                    //兑换
                    StatisticsReporter.reportFmEcFeishitingPayButton(CourseRedeemDialog.this.getCourseId(), "check");

                    EditText text = (EditText) CourseRedeemDialog.this.findViewById(R.id.edit_content);
                    Editable content;
                    Editable editable = content = text.getText();
                    // An empty code shows a toast and sends no request.
                    if (TextUtils.isEmpty(content)) {
                        // 兑换码为空
                        ToastUtils.showText(CourseRedeemDialog.this.getContext(), ResourceUtils.getString(R.string.no_empty));

                        return;
                    }
                    TextView tvAudition = (TextView) CourseRedeemDialog.this.findViewById(R.id.tv_audition);
                    // Clears any earlier error text before a new attempt, so a stale failure
                    // message is not shown while the request runs.
                    tvAudition.setText("");

                    FmRepository.INSTANCE.redeemCourse(editable.toString(), CourseRedeemDialog.this.getCourseId(), new FmRepository.ResultListener<Object>() {
                        @Override
                        public void onResult(MutableLiveData<Resource<Object>> result, boolean success) {

                            if (success) {

                                // RedeemCallback is optional, so a null callback is skipped.
                                RedeemCallback redeemCallback = CourseRedeemDialog.this.getCallback();
                                if (redeemCallback != null) {
                                    redeemCallback.onCourseRedeemed(CourseRedeemDialog.this.getCourseId());
                                }
                                EventBusUtils.post(new SupremeCourseIdEvent(CourseRedeemDialog.this.getCourseId()));

                                // Dismisses only if still showing, so a result that arrives after
                                // the user closed the dialog does not dismiss it again and advance
                                // DialogManager a second time.
                                if (CourseRedeemDialog.this.isShowing()) {
                                    CourseRedeemDialog.hideInput(CourseRedeemDialog.this);
                                    CourseRedeemDialog.this.dismiss();
                                }

                                // The boolean passed on is success, which is true in this branch.
                                if (CourseRedeemDialog.this.getFmSourceId() > 0) {
                                    LessonDataManager.Companion.getInstance().playWithAutoStart(CourseRedeemDialog.this.getFmSourceId(), success);
                                }

                            } else {

                                // On failure the dialog stays open and the message appears in the
                                // same view that was cleared at the start of the attempt.
                                TextView tvAudition = (TextView) CourseRedeemDialog.this.findViewById(R.id.tv_audition);
                                tvAudition.setText(ResourceUtils.getString(R.string.course_redeem_input_error));
                            }


                        }
                    });


                } else {

                    // The dismiss action is added to the shared default ActionChain. A LoginGuard
                    // built from the top activity with tag "fm_ec" is then added as a
                    // precondition, and runNext starts the chain.
                    ActionChain chain = ActionChain.DEFAULT.getInstance().addAction(new Action() {
                        @Override
                        public void call() {
                            dismiss();
                        }
                    });
                    ActivityStackManager activityManager = ActivityStackManager.getInstance();
                    Activity topActivity = activityManager.getTopActivity();
                    chain.addPrecondition(new LoginGuard(topActivity, "fm_ec")).runNext();
                }


            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.verification_code_dialog_layout2;
    }

    public final RedeemCallback getCallback() {
        return this.callback;
    }

    public interface RedeemCallback {
        void onCourseRedeemed(String supremeCourseID);
    }
}
