/*
 * Receives the WeChat login and share callback intents and passes each one, from onCreate and
 * onNewIntent, to an IWXAPI with this activity as its handler. onReq and onResp do nothing. A
 * message request from WeChat relaunches the app, and an app-extend message shows its extInfo as a
 * toast. Errors thrown while setting up or handling an intent are logged and not rethrown.
 */
package com.za.consultation.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talreren.base.util.ToastUtils;
import com.talreren.log.Logger;

/**
 * 微信登录、分享回调
 */
public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
    private String appId = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;//微信api

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate is inside the try as well, so any failure during setup is logged and does
        // not crash the activity.
        try {
            super.onCreate(savedInstanceState);
            api = WXAPIFactory.createWXAPI(this, appId, false);
            api.registerApp(appId);
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // Reports the new intent to the VdsAgent instrumentation before normal handling.
        VdsAgent.onNewIntent(this, intent);
        try {
            super.onNewIntent(intent);
            // setIntent keeps getIntent() pointing at the newest callback and not at the one that
            // first created the activity.
            setIntent(intent);
            api.handleIntent(intent, this);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && getPackageManager() != null) {
            // The app's own launcher intent brings the app to the front.
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Only WXAppExtendObject payloads are shown; other media types are ignored.
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            if (obj != null) {
                ToastUtils.showText(this, obj.extInfo);
            }
        }
    }
}
