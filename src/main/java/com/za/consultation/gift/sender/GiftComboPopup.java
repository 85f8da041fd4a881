/*
 * Small square popup that runs a combo countdown over a ComboProgressDrawable background. Each tap
 * raises clickCount, restarts the countdown with the drawable reset to 30 and a full arc, replays
 * a short press animation and calls tick on the ComboGiftSender passed to the constructor. Timer
 * ticks redraw the count and the arc. When the timer finishes, the view becomes unclickable and
 * the popup dismisses, and onDismiss then resets the sender.
 */
package com.za.consultation.gift.sender;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.gift.R;
import com.za.consultation.gift.animation.GiftCountDownTimer;
import com.talreren.base.util.DensityUtils;
import com.talreren.widget.BasePopupWindow;

public class GiftComboPopup extends BasePopupWindow implements View.OnClickListener, View.OnTouchListener, PopupWindow.OnDismissListener {

    private ComboProgressDrawable comboDrawable;
    private int clickCount;
    private ComboGiftSender giftSender;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gift_combo;
    }

    @Override
    protected int getPopupWidth() {
        return DensityUtils.dp2px(110);
    }

    @Override
    protected int getPopupHeight() {
        return DensityUtils.dp2px(110);
    }

    @Override
    protected void initView() {
        setAnimationStyle(R.style.GiftComboWindow);
        comboDrawable = new ComboProgressDrawable(getContext());
        // Starts at 30, the same count onTick derives from 3000 ms left.
        comboDrawable.setCount(30);

        // View.setBackground exists only from API 16, so on older devices the drawable is never
        // attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getContentView().setBackground(comboDrawable);
        }
        setTouchInterceptor(this);
        getContentView().setOnClickListener(this);
    }

    // 拦截弹窗外部的触摸事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes outside touches; every other action falls through to normal
        // handling.
        return event.getAction() == MotionEvent.ACTION_OUTSIDE;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        clickCount++;
        onComboTap();
    }

    @Override
    public void onDismiss() {
        // giftSender comes with the constructor. Every dismissal, including the timeout one,
        // resets it.
        giftSender.reset();
    }

    private GiftCountDownTimer countdownTimer;
    private Animation scaleAnimation;

    /**
     * Restarts the countdown, replays the press animation and ticks the sender.
     */
    public void onComboTap() {
        // The countdown is restarted before anything else, so every tap refills the count and the
        // arc.
        setComboActive(false);
        if(scaleAnimation == null) {
            initScaleAnimation();
        }else {
            // Clearing any running animation and resetting it makes a quick second tap replay the
            // press from its first frame.
            if(getContentView().getAnimation() != null) getContentView().clearAnimation();
            scaleAnimation.reset();
        }
        getContentView().startAnimation(scaleAnimation);
        giftSender.tick();
    }

    public void setComboActive(boolean active) {
        if (active) {
            // With active true, nothing changes for 190 ms. After that, and only if the popup is
            // still showing, the view becomes clickable again and the countdown restarts through
            // the false branch.
            getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        getContentView().setClickable(true);
                        setComboActive(false);
                    }
                }
            }, 190);
        } else {
            if (countdownTimer == null) {
                countdownTimer = new ComboCountdownTimer();
            }else {
                // The same timer instance is reused: it is cancelled and reset here, then started
                // again once the drawable has been refilled.
                cancelCountdown();
                countdownTimer.reset();
            }
            comboDrawable.setCount(30);
            comboDrawable.setProgress(1.0f);
            comboDrawable.invalidateSelf();
            countdownTimer.start();
        }
    }

    public void cancelCountdown() {
        if (countdownTimer != null) countdownTimer.cancel();
    }

    private void initScaleAnimation() {
        // Shrinks to 90% around the bottom-right corner over 100 ms, then reverses once, for a 200
        // ms press.
        scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setDuration(100);
    }

    protected GiftComboPopup(Context context, ComboGiftSender giftSender) {
        super(context);
        this.giftSender = giftSender;
    }

    private class ComboCountdownTimer extends GiftCountDownTimer {
        ComboCountdownTimer() {
            super(3100, 100, 50);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division: with 1550 ms left the count shown is 15.
            int count = (int) (millisUntilFinished / 100);
            comboDrawable.setCount(count);
            comboDrawable.invalidateSelf();
        }

        @Override
        public void onSecondaryTick(long millisUntilFinished) {
            // The cap keeps the arc full for any time above 3000 ms; with 1500 ms left, half of
            // the arc is drawn.
            float progress = Math.min(millisUntilFinished / 3000f, 1);
            comboDrawable.setProgress(progress);
            comboDrawable.invalidateSelf();
        }

        @Override
        public void onFinish() {
            comboDrawable.setCount(0);
            comboDrawable.setProgress(0);
            comboDrawable.invalidateSelf();
            // Once the view is unclickable, taps no longer reach onClick, so the sender is not
            // ticked again after the countdown ends; only setComboActive(true) makes the view
            // clickable again.
            getContentView().setClickable(false);
            if (null == getContext()) {
                return;
            }
            // Dismissing is skipped when the host Activity has no window, is finishing or is
            // destroyed.
            if ((getContext() instanceof Activity && ((Activity) getContext()).getWindow() == null)
                    || (getContext() instanceof Activity && ((Activity) getContext()).isFinishing())
                    || (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed())) {
                return;
            }
            dismiss();
        }
    }
}
