/*
 * Bottom dialog that pays for an order with coins and then turns into a success screen. setupViews
 * fills in the amounts and wires the main button, which calls pay until paid is set and after that
 * only closes. pay sends the order to CommonService.toPay, and its handler hides the loading
 * indicator, tells the PayResultListener the outcome and calls showPaySuccess or onPayFailed.
 * showPaySuccess sets paid and onPayFailed clears it, so the same button can retry. As an
 * OverallCallback, the dialog is shown by the DialogManager queue and advances that queue on
 * dismiss.
 */
package com.za.consultation.fm.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.za.consultation.R;
import com.za.consultation.common.api.CommonService;
import com.za.consultation.event.SupremeCourseIdEvent;
import com.za.consultation.Navigator;
import com.za.consultation.ui.overall_dialog.OverallCallback;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.widget.PaySuccessView;
import com.za.consultation.widget.TypeFaceTextView;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.widget.BaseDialog;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

import kotlin.jvm.internal.Intrinsics;

public class PayDialog extends BaseDialog implements OverallCallback {

    private String orderId;
    private String coinAmount;
    private String remainCoin;
    private PayResultListener resultListener;
    /**
     * Set only by showPaySuccess and cleared by onPayFailed; the main button reads it to choose
     * between paying and closing.
     */
    private boolean paid;

    public PayDialog(Context context, String orderId, String coinAmount, String remainCoin, PayResultListener resultListener) {
        super(context);
        Intrinsics.checkParameterIsNotNull(resultListener, "resultListener");
        this.orderId = orderId;
        this.coinAmount = coinAmount;
        this.resultListener = resultListener;
        this.coinAmount = coinAmount;
        this.remainCoin = remainCoin;
        this.setupViews();
    }

    /**
     * 专门为了下面方法能获取到private字段增加的方法
     */
    public static final boolean isPaid(PayDialog payDialog) {
        return payDialog.paid;
    }

    public static final Context getDialogContext(PayDialog payDialog) {
        return payDialog.context;
    }

    public static final PayResultListener getResultListener(PayDialog payDialog) {
        return payDialog.resultListener;
    }

    @Override
    public void onAction() {
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        closeOverallDialog();
    }

    public void closeOverallDialog() {
        DialogManager.Companion.getInstance().showNext();
    }

    protected void setupViews() {
        // Outside taps do not close this dialog.
        setCanceledOnTouchOutside(false);

        // Both gradient stops share one color, so the button gets a flat fill with 4dp rounded
        // corners.
        me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(
                ResourceUtils.getColor(R.color.color_FF706A),
                ResourceUtils.getColor(R.color.color_FF706A))
                .linearGradientOrientation(0).radius(DensityUtils.dp2px(4.0F)).asBackground((TextView) findViewById(R.id.tv_book));

        ViewUtils.setThrottledClickListener(findViewById(R.id.iv_close), v -> dismiss());

        // String.valueOf turns a null amount into the text "null" rather than throwing.
        String text = String.valueOf(coinAmount);
        TypeFaceTextView tvAllCoin = findViewById(R.id.tv_all_coin);
        if (tvAllCoin != null) {
            tvAllCoin.setText(text);
        }

        TextView tvRemainCoin = findViewById(R.id.tv_remain_coin);
        if (tvRemainCoin != null) {
            // remainCoin is inserted into the account_remain_coin2 format string.
            tvRemainCoin.setText(ResourceUtils.getFormatString(R.string.account_remain_coin2, remainCoin));
        }

        // Before a successful payment, each tap starts a payment; after it, the same button only
        // closes the dialog.
        ViewUtils.setThrottledClickListener(findViewById(R.id.tv_book), v -> {
            if (isPaid(PayDialog.this)) {
                closeAfterPay();
            } else {
                pay();
            }
        });
    }

    public final void closeAfterPay() {
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_bottom_dialog;
    }

    public void pay() {
        LoadingUtils.show(context);
        // Pay type 3 and the order id go to toPay, and a null order id is sent as "0".
        NetworkManager.getRequestManager().request(NetworkManager.createService(CommonService.class)
                .toPay(3, orderId == null ? "0" : orderId)
        ).subscribe(new BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>>() {
            @Override
            public void onSuccess(ApiResponse<ApiResponse.BaseResponse> response) {
                Intrinsics.checkParameterIsNotNull(response, "response");
                // The loading indicator is hidden first in each of the three outcomes, before the
                // listener or the views are touched.
                LoadingUtils.hide(getDialogContext(PayDialog.this));
                if (getResultListener(PayDialog.this) != null) {
                    getResultListener(PayDialog.this).result(true);
                }
                showPaySuccess();
            }

            @Override
            public void onServerError(String code, String msg) {
                LoadingUtils.hide(getDialogContext(PayDialog.this));
                if (getResultListener(PayDialog.this) != null) {
                    getResultListener(PayDialog.this).result(false);
                }
                // A null server message becomes empty toast text.
                onPayFailed(code, msg == null ? "" : msg);
            }

            @Override
            public void onError(Throwable throwable) {
                // A thrown error brings no code or message, so onPayFailed receives empty strings
                // and the toast text is blank.
                super.onError(throwable);
                LoadingUtils.hide(PayDialog.this.getContext());
                if (getResultListener(PayDialog.this) != null) {
                    getResultListener(PayDialog.this).result(false);
                }
                onPayFailed("", "");
            }
        });
    }

    public final void showPaySuccess() {
        // The SupremeCourseIdEvent is built only when an order id exists and is posted 500 ms
        // later, while paid is set at once so the next button tap closes the dialog.
        EventBusUtils.postDelayed(orderId != null ? new SupremeCourseIdEvent(orderId) : null, 500L);
        paid = true;
        (findViewById(R.id.tv_pay)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.top_line)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.tv_all_coin)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.tv_all_coin_text)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.tv_coin_content)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.tv_remain_coin)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.iv_pay)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.bottom_line)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.paySuccessView)).setVisibility(View.VISIBLE);
        (findViewById(R.id.tv_success)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_book)).setText(ResourceUtils.getString(R.string.sure));
        ((PaySuccessView) findViewById(R.id.paySuccessView)).playAnimation();
    }

    public final void onPayFailed(String code, String msg) {
        // Clearing paid keeps the button in pay mode so another attempt is possible.
        paid = false;
        ToastUtils.showText(getContext(), msg);
        // For this one server code, the failure is reported as "insufficient balance", the dialog
        // closes and Navigator receives a failure report; any other code leaves the dialog open
        // and reports the server message.
        if (TextUtils.equals(code, "-10012011")) {
            StatisticsReporter.reportPayFailed(orderId, "insufficient balance");
            dismiss();
            Navigator.reportFailure("", " payfailed ");
        } else {
            StatisticsReporter.reportPayFailed(orderId, msg);
        }
    }

    /**
     * Receives true after a successful toPay call and false after a server error or a thrown
     * error, before the dialog changes its views.
     */
    public interface PayResultListener {
        void result(boolean success);
    }

}
