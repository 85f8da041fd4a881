// Stand-in for ShareSDK's base of the WXEntryActivity that WeChat calls back: no WeChat client sends it
// messages here, so the two hooks are only there to be overridden.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
