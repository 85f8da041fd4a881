/*
 * Receives WeChat payment callback intents and passes each one to an IWXAPI with itself as its
 * handler. Payment results go out to the rest of the app as a local broadcast carrying errCode and
 * errStr, and then the activity closes. Requests are ignored, and calls into the SDK here are not
 * wrapped in try/catch.
 */
package com.za.consultation.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talreren.log.Logger;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private String appId = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;//微信api

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.registerApp(appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the latest callback before it goes to the SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every response is logged, including those that are not payment results.
        Logger.info("WechatPay", "onPayFinish ==> errCode: " + baseResp.errCode + ",errStr: "
                + baseResp.errStr + ",transaction: " + baseResp.transaction);
        // 5: 微信支付结果
        if (baseResp.getType() == 5) {
            // Receivers must register for this action string with LocalBroadcastManager, and
            // delivery stays inside this process.
            Intent result = new Intent("com.za.consultation.android.action.wechatPayCallback");
            result.putExtra("errCode", baseResp.errCode);
            result.putExtra("errStr", baseResp.errStr);
            LocalBroadcastManager.getInstance(this).sendBroadcast(result);
            // The activity finishes only after a payment result; any other response type leaves it
            // open.
            finish();
        }
    }
}
