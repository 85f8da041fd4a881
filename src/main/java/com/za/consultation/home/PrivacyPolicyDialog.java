/*
 * Shows a non-cancelable dialog asking the user to agree to the personal information protection
 * policy. The two bracketed policy titles in its text are tinted and open the policy page when
 * tapped. The dialog takes part in DialogManager's sequence: onAction shows it only while its
 * activity is alive, and every dismiss asks DialogManager to show the next dialog. Its return
 * button hands over to a UserAgreementDialog and then closes this one.
 */
package com.za.consultation.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.za.consultation.R;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.login.UserAgreementActivity;
import com.za.consultation.ui.overall_dialog.OverallCallback;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.widget.BaseDialog;

import me.yintaibing.universaldrawable.view.UniversalDrawableTextView;

public final class PrivacyPolicyDialog extends BaseDialog implements OverallCallback {

    public PrivacyPolicyDialog(Context context) {
        super(context);
    }

    @Override
    public void onAction() {
        Activity activity = getActivity();
        // Showing is skipped when there is no activity or it is finishing, because a dialog window
        // needs a live activity to attach to.
        if (activity != null && !activity.isFinishing()) {
            show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        hideSoftInput();
        // Every dismiss path, including the return button, advances DialogManager's queue.
        onDialogDismissed();
    }


    public void onDialogDismissed() {
        DialogManager.Companion.getInstance().showNext();
    }

    @Override
    protected void initView() {
        // Back and outside taps do nothing, so the return button is the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        ViewUtils.setThrottledClickListener((UniversalDrawableTextView) findViewById(R.id.tv_return), new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Activity activity = getActivity();
                // The next dialog's onAction runs before dismiss. It is therefore requested before
                // this dismiss triggers DialogManager.showNext.
                UserAgreementDialog userAgreementReturnDialog = new UserAgreementDialog(activity);
                userAgreementReturnDialog.onAction();
                dismiss();
            }
        });
        TextView tv_content = findViewById(R.id.tv_content);
        // LinkMovementMethod is what delivers taps to the ClickableSpans. The transparent
        // highlight hides the tap background.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        TextView tv_content2 = findViewById(R.id.tv_content);
        tv_content2.setHighlightColor(Color.TRANSPARENT);
        tv_content.setText(buildPrivacyText(), TextView.BufferType.SPANNABLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_agreement_return_dialog_layout;
    }


    private SpannableString buildPrivacyText() {
        // The span offsets below are character indices into this literal, so changing the wording
        // shifts what they cover.
        SpannableString privacy = new SpannableString("我们需依据《个人信息保护政策》获得您的授权，并在此基础上为您提供服务。为便于您继续使用我们的服务或产品，请您同意《个人信息保护政策》。");
        //个人信息保护政策
        privacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Both clickable spans open the same PRIVACY URL with an empty string as the last
                // argument.
                String url = ConfigLoader.getUrl(UrlKeys.UrlKeyType.PRIVACY);
                UserAgreementActivity.Companion companion = UserAgreementActivity.Companion;
                Context context = getContext();
                companion.start(context, url, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Underlines are removed; the tint comes from the separate ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        }, 5, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Offset 5 is the first 《 and 14 its closing 》. With exclusive end 15, the whole bracketed
        // title, brackets included, is tinted.
        privacy.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_FE4A3A)), 5, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = ConfigLoader.getUrl(UrlKeys.UrlKeyType.PRIVACY);
                UserAgreementActivity.Companion companion = UserAgreementActivity.Companion;
                Context context = getContext();
                companion.start(context, url, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 56, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second title's 《 sits at 56 and its 》 at 65, hence the range 56 to 66.
        privacy.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_FE4A3A)), 56, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return privacy;
    }
}
