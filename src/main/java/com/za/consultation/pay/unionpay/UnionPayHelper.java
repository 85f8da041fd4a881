/*
 * Starts a payment through UPPayAssistEx.startPay with a transaction number and mode gathered by a
 * Builder. pay() starts the SDK and returns; this class gets no payment result.
 */
package com.za.consultation.pay.unionpay;

import android.app.Activity;
import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;

public class UnionPayHelper {
    private Activity activity;

    private String transactionNo;

    private String payMode;

    private UnionPayHelper(Builder builder){
        this.activity = builder.activity;

        this.transactionNo = builder.transactionNo;

        this.payMode = builder.payMode;
    }

    public void pay() {
        // A null or empty payMode falls back to "00"; e.g. with setPayMode never called the mode
        // is "00", while "01" passes through unchanged.
        String mode = TextUtils.isEmpty(payMode) ? "00" : payMode;

        // The two null arguments go to startPay as given; only the Activity, transaction number
        // and mode come from this helper.
        UPPayAssistEx.startPay(
                activity,
                null,
                null,
                transactionNo,
                mode);
    }

    /**
     * The Activity is required; transactionNo and payMode stay null unless their setters are
     * called.
     */
    public static final class Builder{
        private Activity activity;
        private String transactionNo;
        private String payMode;

        public Builder(Activity activity){
            this.activity = activity;
        }

        public Builder setTransactionNo(String val){
            this.transactionNo = val;
            return this;
        }

        public Builder setPayMode(String val){
            this.payMode = val;
            return this;
        }

        public UnionPayHelper build(){
            return new UnionPayHelper(this);
        }

    }
}
