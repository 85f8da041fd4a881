/*
 * Sends a payment request to the installed WeChat app through the OpenSDK IWXAPI. A Builder
 * collects the signed order fields. pay() creates an API object, registers it with the app id, and
 * stops with a toast if the app is absent; otherwise it fills a PayReq and sends it. Every field
 * passes through unchanged except packageValue, which has a default, and this class receives no
 * payment result.
 */
package com.za.consultation.pay.wechat;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.talreren.base.util.ToastUtils;

public class WechatPayHelper {
    private Activity activity;

    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    /**
     * Replaced by a new instance on every pay() call and read only inside pay().
     */
    private IWXAPI api;

    private WechatPayHelper(Builder builder) {
        this.activity = builder.activity;

        this.appId = builder.appId;
        this.partnerId = builder.partnerId;
        this.prepayId = builder.prepayId;
        this.packageValue = builder.packageValue;
        this.nonceStr = builder.nonceStr;
        this.timeStamp = builder.timeStamp;
        this.sign = builder.sign;
    }

    public void pay() {
        // The API is registered with the same appId that goes into the request, before the install
        // check and before sendReq.
        api = WXAPIFactory.createWXAPI(activity, null);
        api.registerApp(appId);

        // Without the app, no request is built and the caller gets no signal beyond the toast,
        // which uses the Application context rather than the Activity.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showResId(ZAApplication.getContext(), R.string.download_wx_app);
            return;
        }

        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        // A null or empty packageValue becomes "Sign=WXPay"; the builder's value is used only when
        // non-empty.
        request.packageValue = TextUtils.isEmpty(packageValue) ? "Sign=WXPay" : packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;

        // sendReq hands the request over and returns; the payment outcome is not seen here.
        api.sendReq(request);
    }

    /**
     * Every field but the Activity stays null unless set; setters return the builder so calls
     * chain.
     */
    public static final class Builder{
        private Activity activity;

        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public Builder(Activity activity){
            this.activity = activity;
        }

        public Builder setAppId(String val){
            this.appId = val;
            return this;
        }

        public Builder setPartnerId(String val){
            this.partnerId = val;
            return this;
        }

        public Builder setPrepayId(String val){
            this.prepayId = val;
            return this;
        }

        public Builder setPackageValue(String val){
            this.packageValue = val;
            return this;
        }

        public Builder setNonceStr(String val){
            this.nonceStr = val;
            return this;
        }

        public Builder setTimeStamp(String val){
            this.timeStamp = val;
            return this;
        }

        public Builder setSign(String val){
            this.sign = val;
            return this;
        }

        public WechatPayHelper build(){
            return new WechatPayHelper(this);
        }

    }
}
