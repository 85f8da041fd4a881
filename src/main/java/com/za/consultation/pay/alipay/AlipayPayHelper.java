/*
 * Runs a payment through the Alipay SDK's PayTask off the main thread and reports the outcome to a
 * PayCallback on the main thread. A Builder collects the Activity, the order string and the
 * callback. pay() hands payOnWorker to ThreadExecutor, which blocks in payV2 and posts the result
 * map to a main-looper Handler. The handler wraps the map in AlipayResult, logs it, and turns its
 * status into exactly one of onSuccess, onCancel or onFail.
 */
package com.za.consultation.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.talreren.base.util.thread.ThreadExecutor;
import com.talreren.log.Logger;

import java.util.Map;

public class AlipayPayHelper {
    private Activity activity;

    private String payId;
    private String orderNo;
    private String payType;

    private String orderInfo;

    private PayCallback callback;

    private AlipayPayHelper(Builder builder){
        this.activity = builder.activity;

        this.payId = builder.payId;
        this.orderNo = builder.orderNo;
        this.payType = builder.payType;

        this.orderInfo = builder.orderInfo;
        this.callback = builder.callback;
    }

    /**
     * Returns at once; the outcome reaches the callback later, on the UI thread.
     */
    public void pay() {
        ThreadExecutor.execute(()->payOnWorker());
    }

    private void payOnWorker(){
        // payV2 blocks until the payment flow finishes, which is why this runs on a ThreadExecutor
        // worker and not on the UI thread.
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(orderInfo, true);

        Message msg = new Message();
        msg.obj = result;

        // Sending through the main-looper handler moves the callback call off the worker thread.
        handler.sendMessage(msg);
    }

    /**
     * Bound to the main Looper, so handleMessage, and with it every PayCallback method, runs on
     * the UI thread whichever thread sent the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            // The unchecked cast holds because the handler is private and payOnWorker is its only
            // sender, always putting the payV2 map in msg.obj.
            AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);

            Logger.info("Alipay", "onPayFinish ==> payResult: " + payResult.toString());

            String resultStatus = payResult.getResultStatus();
            payResult.getResult();
            payResult.getMemo();

            // With no callback set, the result is still logged above and nothing else happens.
            if (callback == null) return;

            // Only "9000" counts as success and only "6001" as cancel. Any other status, including
            // null, goes to onFail unchanged.
            boolean isSuccess = TextUtils.equals(resultStatus, "9000");
            boolean isCancel = TextUtils.equals(resultStatus,"6001");

            if (isSuccess) {
                callback.onSuccess();
            } else if(isCancel){
                callback.onCancel();
            }else {
                callback.onFail(resultStatus);
            }
        }
    };

    /**
     * The Activity is required up front; every other value stays null unless its setter is called,
     * and setters return the builder so calls chain.
     */
    public static final class Builder{
        private Activity activity;
        private String payId;
        private String orderNo;
        private String payType;

        private String orderInfo;

        private PayCallback callback;


        public Builder(Activity activity){
            this.activity = activity;
        }

        public Builder setPayId(String val){
            this.payId = val;
            return this;
        }

        public Builder setOrderInfo(String val){
            this.orderInfo = val;
            return this;
        }

        public Builder setPayCallback(PayCallback val){
            this.callback = val;
            return this;
        }

        public AlipayPayHelper build(){
            return new AlipayPayHelper(this);
        }

    }

    /**
     * onFail receives the raw status string, which can be null.
     */
    public interface PayCallback{
        void onSuccess();

        void onFail(String message);

        void onCancel();
    }
}
