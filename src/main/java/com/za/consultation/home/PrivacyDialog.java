/*
 * Shows a privacy-policy dialog that cannot be cancelled, whose body text has two coloured,
 * tappable links: one opens the service agreement and one opens the privacy agreement.
 * DialogManager drives it through the OverallCallback hook onAction, which shows the dialog only
 * while the host activity is alive. Both buttons end in dismiss, which hides the soft keyboard and
 * asks DialogManager to show its next queued dialog. The agree button first notifies the
 * registered UserAgreeListener. initView wires the two buttons and installs the link text built by
 * buildProtocolText into the layout named by getLayoutId.
 */
package com.za.consultation.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.login.UserAgreementActivity;
import com.za.consultation.ui.overall_dialog.OverallCallback;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.widget.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.yintaibing.universaldrawable.view.UniversalDrawableTextView;

/**
 * @Description 隐私政策弹框
 */
public final class PrivacyDialog extends BaseDialog implements OverallCallback {
    /**
     * Receives the agree tap. It stays null until setListener is called, and while it is null
     * agreeing only dismisses the dialog.
     */
    private UserAgreeListener listener;


    public PrivacyDialog(Context context) {
        super(context);
    }

    @Override
    public void onAction() {
        // Skips showing when there is no host activity or it is finishing, because a dialog needs
        // a live window to attach to.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        show();
        // Reports the show to the VdsAgent hook once the dialog is up.
        VdsAgent.showDialog((Dialog) this);
    }

    @Override
    public void dismiss() {
        // The order matters: the dialog is closed and the keyboard hidden before DialogManager is
        // asked for the next dialog, so the next one comes up only after this one is gone.
        super.dismiss();
        hideSoftInput();
        showNextDialog();
    }


    public void showNextDialog() {
        DialogManager.Companion.getInstance().showNext();
    }

    @Override
    protected void initView() {
        // Back presses and outside taps are ignored, so the dialog is normally closed through one
        // of the two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        UniversalDrawableTextView tv_disagree = (UniversalDrawableTextView) findViewById(R.id.tv_disagree);
        // Disagreeing closes the dialog without telling the listener, and the queue still advances
        // through dismiss.
        ViewClickKt.clickWithTrigger(tv_disagree, new Function1() {//不同意
            @Override
            public Object invoke(Object o) {
                onClick((View) o);
                return Unit.INSTANCE;
            }

            public final void onClick(@NonNull View it) {
                PrivacyDialog.this.dismiss();
            }

        });
        UniversalDrawableTextView tv_agree = (UniversalDrawableTextView) findViewById(R.id.tv_agree);
        ViewClickKt.clickWithTrigger(tv_agree, new Function1() {//同意
            @Override
            public Object invoke(Object o) {
                onClick((View) o);
                return Unit.INSTANCE;
            }

            public final void onClick(@NonNull View it) {
                // The listener runs before dismiss, so it acts before the next queued dialog is
                // shown.
                if (listener != null) {
                    listener.userAgreeClick();
                }
                PrivacyDialog.this.dismiss();
            }

        });
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        // LinkMovementMethod is what lets the ClickableSpans in this text receive taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        // 干掉点击后蓝色的背景色
        tv_content.setHighlightColor(Color.TRANSPARENT);
        tv_content.setText(buildProtocolText(), TextView.BufferType.SPANNABLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_privacy_dialog_layout;
    }

    /**
     * The string must contain two 《…》 titles; otherwise an index comes out as -1 and setSpan
     * rejects the range. The first span runs from the first 《 up to the second 《. The second runs
     * from there to just past the second 》, and the search for that 》 starts two characters after
     * the first 》. For example, with 《 at 2 and 9 and 》 at 7 and 14, the spans are [2, 9) and [9,
     * 15).
     */
    private final SpannableString buildProtocolText() {
        String protocolTxt = ResourceUtils.getString(R.string.user_privacy_protocol);
        SpannableString spannableString = new SpannableString(protocolTxt);
        String service_star = "《";
        String service_end = "》";
        int serviceStartIndex = protocolTxt.indexOf(service_star);
        int serviceEndIndex = protocolTxt.indexOf(service_star, serviceStartIndex + 1);
        int privacyEndIndex = protocolTxt.indexOf(service_end, protocolTxt.indexOf(service_end) + 1 + 1) + 1;
        // 添加点击服务协议事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                String urlByKey = ConfigLoader.getUrl(UrlKeys.UrlKeyType.SERVICE);
                Navigator.openWebPage(getContext(), urlByKey, true);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Not calling super drops the default link colour and underline, so the colour
                // comes only from the ForegroundColorSpan added next.
                ds.setUnderlineText(false);
            }
        }, serviceStartIndex, serviceEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 协议字段设置颜色
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_FE4A3A)), serviceStartIndex, serviceEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 添加点击隐私协议事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                String urlByKey = ConfigLoader.getUrl(UrlKeys.UrlKeyType.PRIVACY);
                // The privacy link opens in UserAgreementActivity, while the service link above
                // goes through Navigator.openWebPage.
                UserAgreementActivity.Companion.start(getContext(), urlByKey, "");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Same as the service link: no underline, and the colour comes from the span
                // below.
                ds.setUnderlineText(false);
            }
        }, serviceEndIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 协议字段设置颜色
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_FE4A3A)), serviceEndIndex, privacyEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public void setListener(UserAgreeListener listener) {
        this.listener = listener;
    }

    public interface UserAgreeListener {
        void userAgreeClick();
    }
}
