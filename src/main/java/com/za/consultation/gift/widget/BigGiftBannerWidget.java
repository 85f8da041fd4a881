/*
 * Plays a one-shot banner that slides in from the right, shows an announcement text and slides
 * back out. play stores the params, fills the title and flag, posts a delayed task that turns the
 * title into an endless marquee, and builds a two-part translate set. The exit of that set is
 * delayed more for long or expired texts, and the total run time is kept for getDuration.
 * AnimationHideListener is attached to the set before it starts. A click passes the last played
 * params to the registered callback, which is dropped on detach along with any pending marquee
 * task.
 */
package com.za.consultation.gift.widget;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.gift.R;
import com.za.consultation.gift.queue.AnimationHideListener;
import com.za.consultation.gift.queue.GiftPlayInfo;

public class BigGiftBannerWidget extends ConstraintLayout
        implements View.OnClickListener, GiftWidget {

    private TextView titleView;
    private View flagView;

    private AnimationSet animationSet;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Pending marquee switch posted by play, kept so that a replay or a detach can remove it
     * before it fires.
     */
    private Runnable marqueeRunnable;

    private GiftPlayInfo effectParams;
    private GiftParamsCallback clickListener;
    /**
     * Milliseconds from the start of the animation to the end of the slide-out, set by play.
     */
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

        String text = effectParams.announcement;

        setBackgroundResource(R.drawable.default_drawable);
        // A null announcement stops here after only the background is set: nothing animates, and
        // duration keeps its value from the previous play.
        if (text == null) {
            return;
        }

        flagView.setVisibility(effectParams.expired ? View.VISIBLE : View.GONE);

        titleView.setTextColor(Color.WHITE);
        titleView.setText(text);
        titleView.setEllipsize(null);
        // Drops the task from an earlier play so that only the latest text gets the marquee.
        removeCallbacks(marqueeRunnable);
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
        // The marquee starts 1.5 s after the text is set, which is before the 2 s slide-in has
        // finished.
        postDelayed(marqueeRunnable, 1_500);

        animationSet = new AnimationSet(false);

        // Slides in from one own width to the right back into place over 2 s.
        slideInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slideInAnimation.setDuration(2000);
        animationSet.addAnimation(slideInAnimation);

        slideOutAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slideOutAnimation.setDuration(2000);
        // computeStartOffset reads the slide-in duration, so the slide-in must be built before
        // this line.
        slideOutAnimation.setStartOffset(computeStartOffset(text, effectParams.expired));
        animationSet.addAnimation(slideOutAnimation);

        // Example: a 30-character text that is not expired gives an offset of
        // (2000+6500+5*500)*2.5 = 27500 ms, so duration is 29500 ms.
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
        // The local copy lets the null check and the call use the same reference even if the field
        // is cleared in between.
        GiftParamsCallback listener = this.clickListener;
        if (listener != null) {
            listener.onResult(effectParams);
        }
    }

    // Longer texts stay on screen longer, expired ones longer still
    private long computeStartOffset(CharSequence text, boolean expired) {
        // The base is the slide-in time plus 6500 ms, here 8500 ms. Each character past 25 adds
        // 500 ms, and the sum is scaled by 3.0 when expired or by 2.5 otherwise, so a 20-character
        // expired text gives 25500 ms.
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
        return 2;
    }

    public void setHeaderHeight(int height) {

    }

    protected BigGiftBannerWidget() {
        super(null);
    }
}
