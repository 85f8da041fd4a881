/*
 * Plays a one-shot banner that slides in from the right, shows text chosen by the gift's effect
 * code and slides back out. play picks the text, icon and flag background by effect, shows the
 * expiry flag and posts a delayed marquee switch for the title. It then runs a translate set whose
 * exit is delayed according to text length and expiry, and keeps the total time for getDuration.
 * AnimationHideListener is attached before the set starts. A click passes the last played params
 * to the registered callback, which is cleared on detach along with any pending marquee task.
 */
package com.za.consultation.gift.widget;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.gift.R;
import com.za.consultation.gift.queue.AnimationHideListener;
import com.za.consultation.gift.queue.GiftPlayInfo;
import com.talreren.base.util.DensityUtils;

public class GiftBannerWidget extends FrameLayout implements View.OnClickListener, GiftWidget {

    private ImageView iconView;
    private TextView titleView;
    private TextView flagView;

    private AnimationSet animationSet;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Runnable marqueeRunnable;

    private GiftPlayInfo effectParams;
    private GiftParamsCallback clickListener;
    private long duration;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clickListener = null;
        removeCallbacks(marqueeRunnable);
    }

    public void setOnGiftBannerWidgetClickListener(GiftParamsCallback l) {
        this.clickListener = l;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void play(EffectFinishListener listener, GiftPlayInfo effectParams) {
        this.effectParams = effectParams;

        // The text stays null for any effect code other than -1, 6 and 100, which ends play before
        // anything animates; duration then keeps its previous value.
        String text = null;
        switch (effectParams.giftInfo.effect) {
            case -1:
                text = effectParams.giftInfo.giftName;
                iconView.setImageResource(R.drawable.default_drawable);
                break;
            case 6:
                // giftName is used as the format pattern with senderNickname as its argument. A pattern
                // asking for more arguments makes String.format throw.
                text = String.format(effectParams.giftInfo.giftName, effectParams.senderNickname);
                iconView.setImageResource(R.drawable.default_drawable);
                flagView.setBackgroundResource(R.drawable.default_drawable);
                break;
            case 100:
                text = effectParams.announcement;
                iconView.setImageResource(R.drawable.default_drawable);
                flagView.setBackgroundResource(R.drawable.default_drawable);
                ((LinearLayout.LayoutParams) titleView.getLayoutParams()).leftMargin = DensityUtils.dp2px(35.0f);
                break;
        }
        if (text == null) {
            return;
        }

        flagView.setVisibility(effectParams.expired ? View.VISIBLE : View.GONE);

        // Effect -1 draws its text in the color_8b76f9 resource, and every other effect draws it
        // white.
        titleView.setTextColor(
                effectParams.giftInfo.effect == -1
                        ? ContextCompat.getColor(getContext(), R.color.color_8b76f9) : Color.WHITE);
        titleView.setText(text);
        titleView.setEllipsize(null);
        // Switches the title to an endlessly repeating single-line marquee 1.5 s after the text is
        // set; it is kept in a field so that a detach can remove it.
        marqueeRunnable = new Runnable() {
            @Override
            public void run() {
                titleView.setSingleLine(true);
                titleView.setSelected(true);
                titleView.setFocusable(true);
                titleView.setFocusableInTouchMode(true);
                titleView.setMarqueeRepeatLimit(-1);
                titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
        };
        postDelayed(marqueeRunnable, 1_500);

        animationSet = new AnimationSet(false);

        // Slides in from one own width to the right back into place over 0.5 s.
        slideInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slideInAnimation.setDuration(500);
        animationSet.addAnimation(slideInAnimation);

        slideOutAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slideOutAnimation.setDuration(500);
        // This must come after the slide-in is built, because computeStartOffset reads the
        // slide-in duration.
        slideOutAnimation.setStartOffset(computeStartOffset(text, effectParams.expired));
        animationSet.addAnimation(slideOutAnimation);

        // Example: a 35-character expired text gives an offset of (500+6500+10*500)*3.0 = 36000
        // ms, so duration is 36500 ms.
        duration = slideOutAnimation.getStartOffset() + slideOutAnimation.getDuration();

        setVisibility(View.VISIBLE);
        AnimationHideListener.attach(this, animationSet);
        startAnimation(animationSet);
    }

    @Override
    public GiftPlayInfo getGiftEffectParams() {
        return effectParams;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The local copy keeps the null check and the call on one reference.
        GiftParamsCallback listener = this.clickListener;
        if (listener != null) {
            listener.onResult(effectParams);
        }
    }

    // Longer texts stay on screen longer, expired ones longer still
    private long computeStartOffset(CharSequence text, boolean expired) {
        // The base is 500 + 6500 = 7000 ms. Each character past 25 adds 500 ms, and the sum is
        // scaled by 3.0 if expired or by 2.5 otherwise, so a 25-character text that is not expired
        // gives 17500 ms.
        long offset = slideInAnimation.getDuration() + 6500;
        if (text != null) {
            int length = text.length();
            if (length > 25) {
                offset += (long) ((length - 25) * 500);
            }
        }
        return (long) (offset * (expired ? 3.0f : 2.5f));
    }

    @Override
    public int getUnitType() {
        return 1;
    }

    protected GiftBannerWidget() {
        super(null);
    }
}
