/*
 * Asks the user to confirm buying a lesson and reports the show, close and confirm to statistics
 * under the title and "buy". For a logged-in user, confirm parses the balance and price as floats.
 * If the balance is not greater than the price, it queues a PayBottomDialog on the top activity.
 * Otherwise it opens recharge with the difference. A logged-out user goes through an action chain
 * with a LoginGuard whose action dismisses the dialog. Every dismiss hides the soft keyboard and
 * then advances the DialogManager queue.
 */
package com.za.consultation.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.Navigator;
import com.za.consultation.fm.entity.LessonEntity;
import com.za.consultation.fm.widget.PayBottomDialog;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.ui.overall_dialog.OverallCallback;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.ActivityStackManager;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.widget.BaseDialog;
import com.talreren.device.UserPrefs;
import com.talreren.framework.manager.Action;
import com.talreren.framework.manager.Precondition;
import com.talreren.framework.manager.stack.ActionChain;

public final class VerificationCodeDialog extends BaseDialog implements OverallCallback {

    private String title;
    /**
     * Stored by the constructor but not read anywhere in this class.
     */
    private Long amount;
    private String balance;
    private String price;
    private LessonEntity product;

    @Override
    public void onAction() {
        // The show is reported even when the activity is finishing and the dialog stays hidden. In
        // that case dismiss never runs, so this dialog advances the queue directly.
        StatisticsReporter.reportDialogShow(title, "buy");
        Activity ctx = this.getActivity();
        if (ctx != null && !ctx.isFinishing()) {
            show();
            VdsAgent.showDialog((Dialog) this);
        } else {
            // Without this call, a skipped show would leave the manager waiting for a dismiss that
            // never happens.
            notifyDismissed();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        hideSoftInput();
        notifyDismissed();
    }

    public void notifyDismissed() {
        DialogManager.Companion.getInstance().showNext();
    }

    public VerificationCodeDialog(Context context, String title, Long amount, String balance, String price, LessonEntity product) {
        super(context);
        this.title = title;
        this.amount = amount;
        this.balance = balance;
        this.price = price;
        this.product = product;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.verification_code_dialog_layout;
    }

    @Override
    protected void initView() {
        // Outside taps do not close the dialog, so it closes through the close icon, the confirm
        // paths or another dismiss call.
        this.setCanceledOnTouchOutside(false);
        ViewUtils.setThrottledClickListener(((ImageView)this.findViewById(R.id.iv_close)), new View.OnClickListener() {

            @Override
            @Instrumented
            public final void onClick(View v) {
                VdsAgent.onClick(this, v);
                StatisticsReporter.reportDialogClose(title, "buy");
                hideInput(VerificationCodeDialog.this);
                dismiss();
            }
        });
        ViewUtils.setThrottledClickListener((TextView) this.findViewById(R.id.tv_confirm), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The confirm event is reported only for logged-in users.
                if (UserPrefs.isLoggedIn()) {
                    StatisticsReporter.reportDialogConfirm(title, "buy");
                    // A null balance or price returns after the report and leaves the dialog open.
                    if (balance == null || price == null) {
                        return;
                    }

                    // An empty string stays at 0. Text that is not a number makes Float.parseFloat
                    // throw a NumberFormatException out of the click handler.
                    float balanceNum = 0.0F;
                    float priceNum = 0.0F;
                    if (!TextUtils.isEmpty(balance)) {
                        String balanceText = balance;
                        if (balanceText != null) {
                            balanceNum = Float.parseFloat(balanceText);
                        }
                    }

                    if (!TextUtils.isEmpty(price)) {
                        String priceText = price;
                        if (priceText != null) {
                            priceNum = Float.parseFloat(priceText);
                        }
                    }

                    // For example, balance "10" and price "30" give 10 ≤ 30, so a PayBottomDialog
                    // is queued. Balance "50" and price "30" go to recharge with
                    // AppUtils.subtract(50.0, 30.0) as text. Equal values take the pay branch.
                    if (balanceNum <= priceNum) {
                        ActivityStackManager stackManager = ActivityStackManager.getInstance();
                        Activity topActivity = stackManager.getTopActivity();
                        // With no top activity, nothing is queued and the dialog stays open.
                        if (topActivity != null) {
                            DialogManager dialogManager = DialogManager.Companion.getInstance();
                            Context context = (Context)topActivity;
                            String payTitle = title;
                            String payBalance = balance;
                            String payPrice = price;
                            LessonEntity payProduct = product;
                            // The pay dialog is queued before dismiss, so it is already in the
                            // queue when dismiss asks the manager for the next dialog.
                            dialogManager.enqueue(new PayBottomDialog(context, payTitle, payBalance, payPrice, payProduct, ""));
                            dismiss();
                        }
                    } else {
                        // Here the dialog closes before recharge is started.
                        dismiss();
                        Navigator.startRecharge(String.valueOf(AppUtils.subtract(balanceNum, priceNum)), "payfailed");
                    }
                } else {
                    // The chain's action dismisses this dialog. A LoginGuard for the top activity
                    // with "fm_ec" is added as a precondition before the chain runs.
                    ActionChain chain = ActionChain.InterceptorChainHolder.getInstance().setAction((Action)(new Action() {
                        @Override
                        public void call() {
                            dismiss();
                        }
                    }));
                    ActivityStackManager stackManager = ActivityStackManager.getInstance();
                    Activity topActivity = stackManager.getTopActivity();
                    chain.addPrecondition((Precondition)(new LoginGuard(topActivity, "fm_ec"))).execute();
                }

            }
        });
    }

    /**
     * Static accessors take the dialog as an explicit argument and read its fields directly.
     */
    public static final String getTitle(VerificationCodeDialog $this) {
        return $this.title;
    }

    public static final void hideInput(VerificationCodeDialog $this) {
        // Calls the same hideSoftInput that dismiss also calls.
        $this.hideSoftInput();
    }

    public static final String getBalance(VerificationCodeDialog $this) {
        return $this.balance;
    }

    public static final String getPrice(VerificationCodeDialog $this) {
        return $this.price;
    }

    public static final LessonEntity getProduct(VerificationCodeDialog $this) {
        return $this.product;
    }
}
