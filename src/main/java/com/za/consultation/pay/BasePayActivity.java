/*
 * Base for screens that take payment. dispatchPay and dispatchPayOnLine store payType, then pick a
 * create-order request to PayService from its value. The matching handler shows loading and, on
 * success, passes the returned order to the Alipay, UnionPay or WeChat helper. Results come back
 * three ways: the Alipay helper's callback, a local broadcast caught by WechatPayReceiver, and the
 * pay_result extra read in onActivityResult. All three lead to the abstract onPaySuccess,
 * onPayFail and onPayCancel, and success reports the last dispatched payType.
 */
package com.za.consultation.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.za.consultation.R;
import com.za.consultation.pay.alipay.AlipayPayHelper;
import com.za.consultation.pay.model.AlipayOrder;
import com.za.consultation.pay.model.PayExtra;
import com.za.consultation.pay.model.UnionPayOrder;
import com.za.consultation.pay.model.WechatOrder;
import com.za.consultation.pay.service.PayService;
import com.za.consultation.pay.unionpay.UnionPayHelper;
import com.za.consultation.pay.wechat.WechatPayHelper;
import com.talreren.base.frame.view.BaseView;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.im.utils.JsonUtils;
import com.talreren.log.Logger;
import com.talreren.network.NetworkManager;

public abstract class BasePayActivity extends BaseAppCompatActivity implements BaseView {
    /**
     * Shared by both Alipay request paths. Loading shows on start and is dismissed both on success
     * and on finish.
     */
    private BaseResponseHandler<ApiResponse<AlipayOrder>> alipayCallback = new BaseResponseHandler<ApiResponse<AlipayOrder>>() {
        @Override
        public void onStart() {
            LoadingUtils.showLoading(BasePayActivity.this.getHostActivity(), R.string.create_order_tips, false);
        }

        @Override
        public void onSuccess(ApiResponse<AlipayOrder> apiResponse) {
            LoadingUtils.dismiss(BasePayActivity.this.getHostActivity());
            // With null data, the loading indicator is dismissed and nothing further happens: no
            // payment and no hook call.
            AlipayOrder alipayOrder = apiResponse.data;
            if (alipayOrder != null) {
                // The server's orderId and orderInfo feed the helper. Its callback forwards to the
                // abstract hooks, passing the payType field as it is when the result arrives.
                new AlipayPayHelper.Builder(BasePayActivity.this.getHostActivity()).setPayId(alipayOrder.orderId).setOrderInfo(alipayOrder.orderInfo).setPayCallback(new AlipayPayHelper.PayCallback() {
                    @Override
                    public void onSuccess() {
                        BasePayActivity.this.onPaySuccess(BasePayActivity.this.payType);
                    }

                    @Override
                    public void onFail(String message) {
                        BasePayActivity.this.onPayFail(message);
                    }

                    @Override
                    public void onCancel() {
                        BasePayActivity.this.onPayCancel();
                    }
                }).build().pay();
            }
        }

        @Override
        public void onServerError(String errorCode, String errorMessage) {
            ToastUtils.showText(BasePayActivity.this.getHostActivity(), errorMessage);
        }

        @Override
        public void onFinish() {
            LoadingUtils.dismiss(BasePayActivity.this.getHostActivity());
        }
    };
    /**
     * Shared by both UnionPay request paths. This handler starts the helper but reports no result
     * itself; the result is read later in onActivityResult.
     */
    private BaseResponseHandler<ApiResponse<UnionPayOrder>> unionPayCallback = new BaseResponseHandler<ApiResponse<UnionPayOrder>>() {
        @Override
        public void onStart() {
            LoadingUtils.showLoading(BasePayActivity.this.getHostActivity(), R.string.create_order_tips, false);
        }

        @Override
        public void onSuccess(ApiResponse<UnionPayOrder> apiResponse) {
            LoadingUtils.dismiss(BasePayActivity.this.getHostActivity());
            UnionPayOrder unionPayOrder = apiResponse.data;
            // All three levels must be non-null. Otherwise the reply is dropped with only the
            // loading dismissed.
            if (!(unionPayOrder == null || unionPayOrder.payResult == null || unionPayOrder.payResult.data == null)) {
                // The transaction number comes from the nested payResult.data.orderId.
                new UnionPayHelper.Builder(BasePayActivity.this.getHostActivity()).setPayMode("00").setTransactionNo(unionPayOrder.payResult.data.orderId).build().pay();
            }
        }

        @Override
        public void onServerError(String errorCode, String errorMessage) {
            ToastUtils.showText(BasePayActivity.this.getHostActivity(), errorMessage);
        }

        @Override
        public void onFinish() {
            LoadingUtils.dismiss(BasePayActivity.this.getHostActivity());
        }
    };
    /**
     * Shared by both WeChat request paths. The payment outcome does not come back here but through
     * WechatPayReceiver.
     */
    private BaseResponseHandler<ApiResponse<WechatOrder>> wechatPayCallback = new BaseResponseHandler<ApiResponse<WechatOrder>>() {
        @Override
        public void onStart() {
            LoadingUtils.showLoading(BasePayActivity.this.getHostActivity(), R.string.create_order_tips, false);
        }

        @Override
        public void onSuccess(ApiResponse<WechatOrder> apiResponse) {
            LoadingUtils.dismiss(BasePayActivity.this.getHostActivity());
            WechatOrder wechatOrder = apiResponse.data;
            if (wechatOrder != null) {
                // Copies seven fields from the reply into the helper; paySign goes to setSign.
                new WechatPayHelper.Builder(BasePayActivity.this.getHostActivity()).setAppId(wechatOrder.appId).setPartnerId(wechatOrder.partnerId).setPrepayId(wechatOrder.prepayId).setPackageValue(wechatOrder.packageValue).setNonceStr(wechatOrder.nonceStr).setTimeStamp(wechatOrder.timeStamp).setSign(wechatOrder.paySign).build().pay();
            }
        }

        @Override
        public void onServerError(String errorCode, String errorMessage) {
            ToastUtils.showText(BasePayActivity.this.getHostActivity(), errorMessage);
        }

        @Override
        public void onFinish() {
            LoadingUtils.dismiss(BasePayActivity.this.getHostActivity());
        }
    };
    private BroadcastReceiver payResultReceiver;
    /**
     * Starts at -1, so a success arriving before any dispatch reports -1 to onPaySuccess.
     */
    private int payType = -1;

    private class WechatPayReceiver extends BroadcastReceiver {
        private WechatPayReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again before reading the extras.
            if (intent != null && "com.za.consultation.android.action.wechatPayCallback".equals(intent.getAction())) {
                // A missing errCode defaults to -1 and is treated as a failure. Codes other than
                // -2, -1 and 0 are ignored.
                int errCode = intent.getIntExtra("errCode", -1);
                if (errCode == -2) {
                    BasePayActivity.this.onPayCancel();
                } else if (errCode == -1) {
                    BasePayActivity.this.onPayFail("");
                } else if (errCode == 0) {
                    BasePayActivity.this.onPaySuccess(BasePayActivity.this.payType);
                }
            }
        }
    }

    protected abstract void onPayCancel();

    protected abstract void onPayFail(String message);

    protected abstract void onPaySuccess(int payType);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's whole life so a WeChat result broadcast can reach it.
        // LocalBroadcastManager delivers only within this app's process.
        this.payResultReceiver = new WechatPayReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.za.consultation.android.action.wechatPayCallback");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.payResultReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when a receiver was assigned in onCreate.
        if (this.payResultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.payResultReceiver);
        }
    }

    /**
     * payType is stored before the check, so an unknown value still overwrites it but sends no
     * request. For example, 7 calls createWechatPayOrder2, 4 calls createUnionPayOrder2, 13 calls
     * createAlipayOrder2, and any other value does nothing more.
     */
    protected void dispatchPay(int type, String businessId, int payType) {
        this.payType = payType;
        if (payType != 4) {
            if (payType != 7) {
                if (payType == 13) {
                    createAlipayOrder2(type, businessId, payType);
                    return;
                }
                return;
            }
            createWechatPayOrder2(type, businessId, payType);
            return;
        }
        createUnionPayOrder2(type, businessId, payType);
    }

    /**
     * Routes on payType in the same way as dispatchPay, but to the OnLine requests, which also
     * forward encryptId and orderNo.
     */
    protected void dispatchPayOnLine(int type, String businessId, String encryptId, int payType, String orderNo) {
        this.payType = payType;
        if (payType != 4) {
            if (payType != 7) {
                if (payType == 13) {
                    createAlipayOrderOnLine(type, businessId, encryptId, payType, orderNo);
                    return;
                }
                return;
            }
            createWechatPayOrderOnLine(type, businessId, encryptId, payType, orderNo);
            return;
        }
        createUnionPayOrderOnLine(type, businessId, encryptId, payType, orderNo);
    }

    /**
     * Docks the window at the bottom: full width, content height. Any exception is only printed.
     */
    protected void setupWindowLayout() {
        try {
            Window window = getWindow();
            // Decor padding is cleared so the MATCH_PARENT width set below reaches the screen
            // edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createAlipayOrder2(int type, String businessId, int payType) {
        io.reactivex.Observable<ApiResponse<AlipayOrder>> observable = NetworkManager.getService(PayService.class).createAlipayOrder(type, payType, businessId);
        // The request is bound to this activity's lifecycle provider before alipayCallback
        // subscribes.
        NetworkManager.bind(getLifecycleProvider()).request(observable).subscribe(this.alipayCallback);
    }

    private void createAlipayOrderOnLine(int type, String businessId, String encryptId, int payType, String orderNo) {
        // An empty or null orderNo becomes null, so PayExtra gets null rather than an empty
        // string.
        String extraOrderNo = TextUtils.isEmpty(orderNo) ? null : orderNo;
        String extra = "";
        // Only types 5 and 7 get a JSON PayExtra; every other type sends an empty extra string.
        if (type == 5 || type == 7) {
            extra = JsonUtils.toJson(new PayExtra(extraOrderNo, encryptId));
        }
        io.reactivex.Observable<ApiResponse<AlipayOrder>> observable = NetworkManager.getService(PayService.class).createAlipayOrderForOnLine(type, payType, businessId, extra);
        NetworkManager.bind(getLifecycleProvider()).request(observable).subscribe(this.alipayCallback);
    }

    private void createWechatPayOrderOnLine(int type, String businessId, String encryptId, int payType, String orderNo) {
        // Same extra rule as the Alipay path: blank orderNo becomes null, and the JSON is built
        // only for types 5 and 7.
        String extraOrderNo = TextUtils.isEmpty(orderNo) ? null : orderNo;
        String extra = "";
        if (type == 5 || type == 7) {
            extra = JsonUtils.toJson(new PayExtra(extraOrderNo, encryptId));
        }
        io.reactivex.Observable<ApiResponse<WechatOrder>> observable = NetworkManager.getService(PayService.class).createWechatPayOrderForOnLine(type, payType, businessId, extra);
        // Only starts the WeChat request; the result comes back later through the registered
        // receiver.
        NetworkManager.bind(getLifecycleProvider()).request(observable).subscribe(this.wechatPayCallback);
    }

    private void createWechatPayOrder2(int type, String businessId, int payType) {
        io.reactivex.Observable<ApiResponse<WechatOrder>> observable = NetworkManager.getService(PayService.class).createWechatPayOrder(type, payType, businessId);
        NetworkManager.bind(getLifecycleProvider()).request(observable).subscribe(this.wechatPayCallback);
    }

    private void createUnionPayOrderOnLine(int type, String businessId, String encryptId, int payType, String orderNo) {
        // Same extra rule again: null replaces a blank order number, and only types 5 or 7
        // serialize a PayExtra.
        String extraOrderNo = TextUtils.isEmpty(orderNo) ? null : orderNo;
        String extra = "";
        if (type == 5 || type == 7) {
            extra = JsonUtils.toJson(new PayExtra(extraOrderNo, encryptId));
        }
        io.reactivex.Observable<ApiResponse<UnionPayOrder>> observable = NetworkManager.getService(PayService.class).createUnionPayOrderForOnLine(type, payType, businessId, extra);
        // Starts the UnionPay request; the UnionPay result is later read in onActivityResult.
        NetworkManager.bind(getLifecycleProvider()).request(observable).subscribe(this.unionPayCallback);
    }

    private void createUnionPayOrder2(int type, String businessId, int payType) {
        io.reactivex.Observable<ApiResponse<UnionPayOrder>> observable = NetworkManager.getService(PayService.class).createUnionPayOrder(type, payType, businessId);
        NetworkManager.bind(getLifecycleProvider()).request(observable).subscribe(this.unionPayCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // requestCode and resultCode are not checked, so any returning activity with extras is
        // inspected.
        if (intent != null && intent.getExtras() != null) {
            String payResult = intent.getExtras().getString("pay_result");
            Logger.info("UnionPay", "onPayFinish ==> pay_result: " + payResult);
            // Matching ignores case, so "SUCCESS" also calls onPaySuccess with the stored payType.
            // A null or other pay_result value calls no hook.
            if ("success".equalsIgnoreCase(payResult)) {
                onPaySuccess(this.payType);
            } else if ("fail".equalsIgnoreCase(payResult)) {
                onPayFail("");
            } else if ("cancel".equalsIgnoreCase(payResult)) {
                onPayCancel();
            }
        }
    }
}
