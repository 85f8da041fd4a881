/*
 * A queued purchase prompt that DialogManager shows by calling onAction. Confirm first requires a
 * login. A logged-in user's account balance is loaded through an activity-scoped
 * MineAccountViewModel and stored in salePrice. checkAndPay then compares the price with that
 * value. When the price is covered, it queues a PayBottomDialog; otherwise it opens the recharge
 * screen with the gap. A user who is not logged in goes through an ActionChain whose login guard
 * runs before a no-op action. Every dismiss asks DialogManager to show the next queued dialog.
 */
package com.za.consultation.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.fm.entity.LessonEntity;
import com.za.consultation.fm.widget.PayBottomDialog;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.mine.model.AccountBalanceEntity;
import com.za.consultation.mine.viewmodel.MineAccountViewModel;
import com.za.consultation.ui.overall_dialog.OverallCallback;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.ActivityManager;
import com.talreren.base.Resource;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.widget.BaseDialog;
import com.talreren.device.UserPrefs;
import com.talreren.framework.manager.stack.ActionChain;

public final class AuditionEndDialog extends BaseDialog implements OverallCallback {

    private String price;
    /**
     * Starts as the value passed in and is overwritten with the account balance string when the
     * load succeeds; checkAndPay compares against it.
     */
    private String salePrice;
    private LessonEntity order;
    private final FragmentActivity fragmentActivity;

    private final String courseId;
    private final long fmId;

    private MineAccountViewModel viewModel;

    public final String getCourseId() {
        return courseId;
    }

    public final FragmentActivity getFragmentActivity() {
        return fragmentActivity;
    }

    public AuditionEndDialog(FragmentActivity fragmentActivity, String supremeCourseID, long fmId,String price, String salePrice,LessonEntity order) {
        super((Context) fragmentActivity);
        this.price=price;
        this.salePrice=salePrice;
        this.order=order;
        this.courseId = supremeCourseID;
        this.fmId = fmId;
        this.fragmentActivity = fragmentActivity;
        // Scoped to the activity, so this dialog shares the view model instance with other users
        // in the same activity.
        ViewModel temp = ViewModelProviders.of(fragmentActivity).get(MineAccountViewModel.class);
        this.viewModel = (MineAccountViewModel) temp;
    }

    @Override
    public void onAction() {
        // Reported whether or not the dialog can actually appear.
        StatisticsReporter.reportDialogShow(this.courseId, "buy");
        Activity activity = this.getActivity();
        // Skips showing while the activity is finishing, and then advances the queue directly.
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
                StatisticsReporter.reportDialogClose(AuditionEndDialog.this.getCourseId(), "buy");
                AuditionEndDialog.this.hideSoftInput();
                AuditionEndDialog.this.dismiss();
            }
        });
        ViewUtils.setThrottledClickListener(findViewById(R.id.tv_confirm), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (UserPrefs.isLoggedIn()) {
                    StatisticsReporter.reportDialogConfirm(AuditionEndDialog.this.getCourseId(), "buy");
                    MineAccountViewModel vm = AuditionEndDialog.this.viewModel;
                    (vm != null ? vm.loadAccount() : null).observe(AuditionEndDialog.this.getFragmentActivity(), new Observer() {
                        @Override
                        public void onChanged(Object o) {
                            this.handleResult((Resource) o);
                        }

                        public final void handleResult(Resource<AccountBalanceEntity> resource) {
                            // A null resource is ignored. A failure shows the server message and
                            // leaves the dialog open.
                            if (resource != null) {
                                if (resource.isSuccess()) {
                                    // A missing balance stores null, which makes checkAndPay do
                                    // nothing.
                                    AuditionEndDialog.this.setSalePrice(resource.getData() != null ? resource.getData().getAccountBalance() : null);
                                    AuditionEndDialog.this.checkAndPay();
                                } else {
                                    AuditionEndDialog.this.showToast(resource.getMessage());
                                }
                            }
                        }
                    });
                } else {
                    // The guard runs first with the top activity and the tag "fm_ec"; the queued
                    // action itself does nothing.
                    ActionChain.Companion.getInstance()
                            .addAction(new AuditionEndNoOpCallback())
                            .addPrecondition(new LoginGuard(ActivityManager.getInstance().getTopActivity(), "fm_ec"))
                            .runNext();
                }
            }
        });
    }
    /**
     * Runs only when both strings are non-null. Empty strings count as 0, and non-numeric text
     * makes Float.parseFloat throw. Example: price "9.9" against balance "20" opens payment; price
     * "30" against "12.5" goes to recharge.
     */
    private void checkAndPay(){
        if (price!=null&& salePrice !=null){
            float temPrice=TextUtils.isEmpty(price) ? 0 : Float.parseFloat(price);
            float tempSalePrice=TextUtils.isEmpty(salePrice) ? 0 : Float.parseFloat(salePrice);
            if(temPrice<=tempSalePrice){
                Activity activity = ActivityManager.getInstance().getTopActivity();
                // With no top activity the pay dialog is not created and this dialog stays open.
                if (activity != null) {
                    OverallCallback artCardDialog = new PayBottomDialog((Context) activity, courseId, price,salePrice,order,"");
                    DialogManager.Companion.getInstance().enqueue(artCardDialog);
                    // The pay dialog is enqueued before dismiss, so the showNext call inside
                    // dismiss already sees it in the queue.
                    dismiss();
                }
            }else{
                // Dismissed before navigating, which also advances the dialog queue.
                dismiss();
                // The value from AppUtils.subtractFloat(price, balance) is passed as a string,
                // with "payfailed" as the second argument.
                Navigator.toRecharge((String.valueOf(AppUtils.subtractFloat(temPrice,tempSalePrice))),"payfailed");
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audition_end_dialog_layout;
    }

    private void setSalePrice(String plotBean) {
        this.salePrice = plotBean;
    }
}
