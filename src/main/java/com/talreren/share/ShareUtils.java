/*
 * Shows a bottom popup that lets the user share a ShareContent through ShareSDK to WeChat friends,
 * a WeChat mini program or Moments, and reports the result. A public share method stores a
 * callback or click listener, then opens the popup. Tapping an entry runs shareToMiniProgram,
 * shareToWechat or shareToMoments, and each of these builds ShareParams, binds the one shared
 * action listener with a channel number and starts the share. The listener turns the SDK result
 * into a toast and a callback call. The activity window is dimmed while the popup is open.
 */
package com.talreren.share;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talreren.R;
import com.talreren.base.util.ToastUtils;
import com.talreren.log.Logger;

import java.util.HashMap;

public class ShareUtils implements LifecycleObserver {

    /**
     * Set by bindActionListener just before each share and read when the listener reports the
     * result: 1 for friend and mini program shares, 2 for Moments.
     */
    private int shareChannel;
    private Activity activity;

    /**
     * Told which entry was tapped, 1 or 2, before the share starts. It is kept until it is
     * replaced or cleared in onDestory.
     */
    private OnShareClickListener clickListener;

    /**
     * One listener serves every platform. It forwards each result with the current shareChannel.
     * On error or cancel it also shows a toast, even when callback is null.
     */
    private PlatformActionListener actionListener = new PlatformActionListener() {//分享回调
        @Override//分享完成
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (callback != null) {
                callback.onComplete(shareChannel);
            }
        }

        @Override//分享错误
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
            Logger.error("share", throwable.toString());
            showToast("分享失败");
            if (callback != null) {
                callback.onError(shareChannel);
            }
        }

        @Override//分享取消
        public void onCancel(Platform platform, int i) {
            showToast("取消分享");
            if (callback != null) {
                callback.onCancel(shareChannel);
            }
        }
    };
    /**
     * Only shareWithCallback sets this, so shareWithClickListener leaves any earlier callback in
     * place.
     */
    private ShareCallback callback;
    /**
     * The popup currently shown, tracked so that opening a new one can dismiss it first.
     */
    private PopupWindow dialog;

    public ShareUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing when the activity is null or finishing. Otherwise it stores the callback and
     * shows the picker at the bottom of the decor view.
     */
    public void shareWithCallback(ShareContent content, ShareCallback callback) {
        if (isActivityUnavailable()) {
            return;
        }
        this.callback = callback;
        showShareDialog(content, activity.getWindow().getDecorView());
    }

    public void shareWithClickListener(ShareContent content, OnShareClickListener listener) {
        if (isActivityUnavailable()) {
            return;
        }
        this.clickListener = listener;
        showShareDialog(content, activity.getWindow().getDecorView());
    }

    private boolean isActivityUnavailable() {
        return activity == null || activity.isFinishing();
    }

    /**
     * When the WeChat client is not valid, this shows a toast and returns false, so each share
     * method stops before building any params.
     */
    private boolean isWechatAvailable(Platform plat) {
        if (!plat.isClientValid()) {
            ToastUtils.showText(activity, "您还没有安装微信");
            return false;
        }
        return true;
    }

    public void shareToWechat(ShareContent shareContent) {
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        if (!isWechatAvailable(plat)) {//微信是否安装
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setText(shareContent.shareContent); //分享文本
        sp.setTitle(shareContent.shareTitle); //分享标题
        sp.setUrl(shareContent.shareLink); //分享网页的url

        // Picture shares always send an image and fall back to the bundled launcher drawable when
        // no URL is set. Other shares send an image only when a URL is present. shareBitmap is
        // never read here.
        if (shareContent.isPicShare()) {
            if (!TextUtils.isEmpty(shareContent.sharePicUrl)) {
                sp.setImageUrl(shareContent.sharePicUrl);
            } else {
                sp.setImageData(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_background));//本地图片
            }

        } else {
            if (!TextUtils.isEmpty(shareContent.sharePicUrl)) {
                sp.setImageUrl(shareContent.sharePicUrl);//网络图片
            }
        }

        sp.setShareType(Platform.SHARE_WEBPAGE);

        // The listener is bound before share so that the result reaches it. Channel 1 marks a
        // friend share.
        bindActionListener(plat, 1);
        plat.share(sp);


    }

    /**
     * Unlike shareToWechat, this always sends an image whatever contentType is: the URL when there
     * is one, otherwise the launcher drawable.
     */
    public void shareToMiniProgram(ShareContent shareContent) {
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        if (!isWechatAvailable(plat)) {//微信是否安装
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setText(shareContent.shareContent); //分享文本
        sp.setTitle(shareContent.shareTitle); //分享标题
        sp.setUrl(shareContent.shareLink); //分享网页的url
        sp.setWxUserName("YOUR_MINI_PROGRAM_ID");//小程序原始id
        sp.setWxPath(shareContent.miniProgramUrl); //小程序的页面路径
        sp.setWxMiniProgramType(0); //0-正式版 1-测试版 2-体验版
        sp.setWxWithShareTicket(true); //使用带 shareTicket 的分享才可以获取群标识。

        if (!TextUtils.isEmpty(shareContent.sharePicUrl)) {
            sp.setImageUrl(shareContent.sharePicUrl);//网络图片
        } else {
            sp.setImageData(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_background));//本地图片
        }

        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);

        // Reported as channel 1, the same as a plain friend share.
        bindActionListener(plat, 1);
        plat.share(sp);
    }

    public void shareToMoments(ShareContent shareContent) {
        Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
        if (!isWechatAvailable(plat)) {//微信是否安装
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setText(shareContent.shareContent);//朋友圈上面的文本
        sp.setTitle(shareContent.shareTitle); //分享标题
        sp.setUrl(shareContent.shareLink); //分享网页的url

        // The image for Moments is chosen in order: bitmap, then URL, then bundled drawable. For
        // example, with shareBitmap set and sharePicUrl "a.png", the bitmap is sent and the URL is
        // ignored.
        if (shareContent.hasBitmap()) {
            sp.setImageData(shareContent.shareBitmap);
        } else if (!TextUtils.isEmpty(shareContent.sharePicUrl)) {
            sp.setImageUrl(shareContent.sharePicUrl);//网络图片
        } else {
            sp.setImageData(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_background));//本地图片
        }

        // Channel 2 marks Moments.
        bindActionListener(plat, 2);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        plat.share(sp);
    }

    private void bindActionListener(Platform platform, int channel) {
        this.shareChannel = channel;
        platform.setPlatformActionListener(actionListener);
    }

    private void showShareDialog(final ShareContent content, View parent) {
        // Any popup still open is dismissed first, so only one picker shows at a time.
        dismissDialog();
        final PopupWindow popupWindow;

        View contentView = this.activity.getLayoutInflater().inflate(R.layout.common_share_dialog, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout wxLL = contentView.findViewById(R.id.ll_share_wx);
        LinearLayout wxFriendLL = contentView.findViewById(R.id.ll_share_wx_friend);
        TextView cancelTv = contentView.findViewById(R.id.tv_cancel);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
            }
        });

        wxLL.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
                // The popup closes even when content is null. In that case no listener is told and
                // nothing is shared.
                if (content == null) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.click(1);
                }
                // A non-empty miniProgramUrl turns the friend entry into a mini program share.
                if (!TextUtils.isEmpty(content.miniProgramUrl)) {
                    shareToMiniProgram(content);
                } else {
                    shareToWechat(content);
                }
            }
        });

        wxFriendLL.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
                dialog = null;
                if (content == null) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.click(2);
                }
                shareToMoments(content);
            }
        });

        //点击外面使其消失
        popupWindow.setTouchable(true);
        // Being focusable, with a background set, lets a touch outside close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        // Every dismissal, whether by cancel, an entry tap or an outside touch, restores full
        // opacity after the 0.5 dimming set just below.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        setWindowAlpha(0.5f);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        VdsAgent.showAtLocation((PopupWindow) popupWindow, parent, Gravity.BOTTOM, 0, 0);
        // Stored so that the next showShareDialog or dismissDialog can close this popup.
        dialog = popupWindow;
    }

    private void dismissDialog() {
        if (isActivityUnavailable()) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Exactly 1.0 clears FLAG_DIM_BEHIND and any other value adds it, then the changed attributes
     * are applied. Nothing is done when the activity is null or finishing.
     */
    private void setWindowAlpha(float alpha) {
        if (isActivityUnavailable()) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1.0f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    private void showToast(final String message) {
        try {
            // Off the main thread the toast is posted to the main looper, so it always shows on
            // the main thread. Any exception is logged and swallowed.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity == null)
                            return;
                        ToastUtils.showText(activity, message);
                    }
                });
            } else {
                if (activity == null) {
                    return;
                }
                ToastUtils.showText(activity, message);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Each method receives the channel, 1 or 2, of the share that produced the result.
     */
    public interface ShareCallback {
        void onComplete(int shareChannel);

        void onError(int shareChannel);

        void onCancel(int shareChannel);
    }

    public interface OnShareClickListener {
        /**
         * @param type 1-微信好友，2-朋友圈
         */
        void click(int type);
    }

    /**
     * Runs on ON_DESTROY once this object observes a lifecycle. Dropping both listeners stops
     * later results and taps from reaching them, but the activity reference is kept.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        clickListener = null;
        callback = null;
    }
}
