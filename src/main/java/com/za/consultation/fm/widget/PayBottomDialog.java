/*
 * Shows a bottom sheet that confirms a coin payment for one order, sends the payment through
 * FmRepository and then turns into a success view. The constructor stores the order details and
 * builds the views. The tv_book button either pays or, once a successful result has set the paid
 * flag, just closes. Every dismiss asks DialogManager to show its next dialog, and onAction is the
 * OverallCallback entry that reports the enter event and shows this dialog. A failed payment
 * resets the flag and toasts the server message.
 */
package com.za.consultation.fm.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.event.SupremeCourseIdEvent;
import com.za.consultation.fm.entity.LessonEntity;
import com.za.consultation.fm.LessonDataManager;
import com.za.consultation.fm.repository.FmRepository;
import com.za.consultation.ui.overall_dialog.OverallCallback;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.widget.PaySuccessView;
import com.za.consultation.widget.TypeFaceTextView;
import com.talreren.base.Resource;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.widget.BaseDialog;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.applog.LoggerFactory;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

public class PayBottomDialog extends BaseDialog implements OverallCallback {
    private LessonEntity lessonToPlay;
    private String coinAmount;
    private String remainCoin;
    private String payChannel;
    private String orderNo;
    /**
     * False until showPaySuccess runs, and onPayFailed sets it back to false; it decides what a
     * tap on tv_book does.
     */
    private boolean paid;

    public PayBottomDialog(Context context, String orderNo, String coinAmount, String remainCoin, LessonEntity lessonToPlay, String payChannel) {
        super(context);
        this.orderNo = orderNo;
        this.coinAmount = coinAmount;
        this.remainCoin = remainCoin;
        this.lessonToPlay = lessonToPlay;
        this.payChannel = payChannel;

        this.coinAmount = coinAmount;
        this.remainCoin = remainCoin;
        // Runs last because setupViews reads coinAmount and remainCoin to fill the amount texts.
        setupViews();
    }

    protected final String getOrderNo() {
        return orderNo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_bottom_dialog;
    }

    @Override
    public void onAction() {
        StatisticsReporter.reportFmEcDetailPayEnter(orderNo);
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Closing by the close icon, cancelOrder or a failed payment all pass through here, so
        // DialogManager is asked for its next dialog each time.
        notifyDismiss();
    }

    public void notifyDismiss() {
        DialogManager.Companion.getInstance().showNext();
    }

    protected void setupViews() {
        setCanceledOnTouchOutside(false);

        // The gradient's start and end colors are the same, so tv_book gets an even fill with 4dp
        // rounded corners.
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(R.color.color_FF706A), ResourceUtils.getColor(R.color.color_FF706A)).linearGradientOrientation(0).radius(DensityUtils.dp2px(4.0F)).asBackground((TextView) findViewById(R.id.tv_book));

        ViewUtils.setThrottledClickListener(findViewById(R.id.iv_close), v -> {
            StatisticsReporter.reportFmEcDetailPaySuccessClose(getOrderNo());
            dismiss();
        });

        String textContent = String.valueOf(coinAmount);
        TypeFaceTextView tvAllCoin = findViewById(R.id.tv_all_coin);
        if (tvAllCoin != null) {
            tvAllCoin.setText(textContent);
        }

        TextView tvRemainCoin = findViewById(R.id.tv_remain_coin);
        if (tvRemainCoin != null) {
            tvRemainCoin.setText(ResourceUtils.getFormattedString(R.string.account_remain_coin, remainCoin));
        }

        // After a successful payment the same button shows the confirm label and only reports
        // cancel and closes; before that it starts payment.
        ViewUtils.setThrottledClickListener(findViewById(R.id.tv_book), v -> {
            if (paid) {
                cancelOrder();
            } else {
                pay();
            }
        });
    }

    public final void cancelOrder() {
        StatisticsReporter.reportFmEcDetailPayCancel(orderNo);
        dismiss();
    }

    public void pay() {
        LoadingUtils.show(context);
        // A null order number is sent as "0" and a null channel as an empty string, and the
        // loading indicator is hidden on both outcomes before the result is checked.
        FmRepository.INSTANCE.payCourse(orderNo == null ? "0" : orderNo, payChannel == null ? "" : payChannel, new FmRepository.PayListener<ApiResponse.BaseResponse>() {
            @Override
            public void onResult(MutableLiveData<Resource<ApiResponse.BaseResponse>> resource, String code) {
                LoadingUtils.hide(context);
                // A missing resource value counts as failure, and onPayFailed then gets a null
                // message.
                if (resource.getValue() != null && resource.getValue().isSuccess()) {
                    showPaySuccess();
                } else {
                    onPayFailed(code, resource.getValue() == null ? null : resource.getValue().getMessage());
                }
            }
        });
    }

    public final void showPaySuccess() {
        // Reports success and posts the order event first, then flips the flag so the next tap on
        // tv_book closes instead of paying again.
        scheduleClose();
        paid = true;
        // INVISIBLE keeps these views' space in the layout, so the sheet keeps its size while the
        // success view and text take their place.
        findViewById(R.id.tv_pay).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_line).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_all_coin).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_all_coin_text).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_coin_content).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_remain_coin).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_pay).setVisibility(View.INVISIBLE);
        findViewById(R.id.bottom_line).setVisibility(View.INVISIBLE);
        findViewById(R.id.paySuccessView).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_success).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_book)).setText(ResourceUtils.getString(R.string.sure));
        ((PaySuccessView) findViewById(R.id.paySuccessView)).playSuccessAnimation();
        // A lesson is handed to LessonDataManager and played right away only when one was given.
        if (lessonToPlay != null) {
            LessonDataManager.Companion.getInstance().setLesson(lessonToPlay);
            LessonDataManager.Companion.getInstance().playLesson();
        }
    }

    public void scheduleClose() {
        StatisticsReporter.reportFmEcDetailPaySuccess(orderNo);
        // The event carrying the order number is posted with a 500 ms delay; with no order number,
        // null is passed instead.
        EventBusUtils.postDelayed(orderNo != null ? new SupremeCourseIdEvent(orderNo) : null, 500L);
    }

    public final void onPayFailed(String errorCode, String message) {
        paid = false;
        ToastUtils.showText(getContext(), message);
        LoggerFactory.create("").debug(errorCode + message);
        // Only one error code also closes the dialog and writes a navigator log; any other code
        // leaves it open with the toast, so the user can tap pay again.
        if (TextUtils.equals(errorCode, "")) {
            dismiss();
            Navigator.log("", " payfailed ");
        }
    }
}
