/*
 * Shows a combo counter for small gifts: the sender and receiver text, the gift icon, and a number
 * that ticks up to the gift's total before the widget slides out and reports back to its
 * SmallGiftQueue. Binding goes through applyParams and applyParamsAndStart, which set totalCount
 * and a tick interval and post countRunnable. Each tick raises currentCount and bounces the
 * number, and the last tick schedules an exit after displayDuration. The exit slides the widget
 * left and then calls queue.refreshWidget. A new bind cancels any pending exit and finish tasks
 * and restarts counting. Effect-5 gifts run a shimmer followed by two star animations, and repeat
 * them after a 2 s pause while the bound gift is still effect 5.
 */
package com.za.consultation.gift.widget;

import android.content.Context;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.talreren.UserManager;
import com.talreren.base.util.DensityUtils;
import com.talreren.lib.image.loader.ImageLoader;
import com.za.consultation.gift.R;
import com.za.consultation.gift.animation.AnimationEndListener;
import com.za.consultation.gift.animation.CancelableTask;
import com.za.consultation.gift.queue.GiftPlayInfo;
import com.za.consultation.gift.queue.SmallGiftQueue;

public class GiftCountWidget extends ConstraintLayout {

    /*
    Views
     */
    private View background;
    private TextView senderText;
    private TextView receiverText;
    private ImageView giftIcon;
    private ImageView countView;
    private ComboNumberDrawable countDrawable;
    private View shimmerView;
    private ImageView starView1;
    private ImageView starView2;
    /*
    Animations and delayed tasks
     */
    private Animation enterAnimation;
    /**
     * Animation objects are created on first use and reused afterwards, reset before each replay.
     */
    private Animation countAnimation;
    private Animation shimmerAnimation;
    private Animation star1Animation;
    private Animation star2Animation;
    /**
     * Delayed tasks posted on this view; each one is cancelled and removed through cancelTask
     * before it is replaced.
     */
    private CancelableTask showShimmerTask;
    private CancelableTask exitTask;
    private CancelableTask finishTask;

    /**
     * Set by bindWithCallback and rebind but left unchanged by bind; isSuperEffect reads it.
     */
    private GiftPlayInfo effectParams;
    /**
     * Only bindWithCallback sets this field, and the finish task calls refreshWidget on it, so it
     * must be set before any exit completes.
     */
    private SmallGiftQueue queue;
    private Point myPos;
    /**
     * While this is true, applyParams skips showing the widget with the enter slide.
     */
    private boolean isShifting;
    /**
     * True from the start of the exit slide until counting or a new exit is scheduled.
     */
    private boolean isExiting;
    /*
    Count Animation
     */
    private int totalCount = 0;
    /**
     * The number already shown; countRunnable raises it by one per tick until it reaches
     * totalCount.
     */
    private int currentCount = 0;
    /**
     * Milliseconds between ticks, recomputed in applyParamsAndStart and never above 200.
     */
    private long countInterval = 200;
    /**
     * In milliseconds: the time budget for the remaining ticks, and also the pause before the exit
     * slide.
     */
    private long displayDuration = 3200;

    /**
     * One counting tick. If totalCount is 0 or less, the first tick still shows 1 and goes
     * straight to scheduling the exit, since 1 is not below the total.
     */
    private Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            // countView is deselected only when setNumber returns true.
            if (countDrawable.setNumber(++currentCount)) {
                countView.setSelected(false);
            }
            startCountAnimation();
            if (currentCount < totalCount) {
                postDelayed(this, countInterval);
            } else {
                scheduleExit();
            }
            // Redraws the image view so that the drawable's new number appears.
            countView.invalidateDrawable(countDrawable);
        }
    };

    public GiftCountWidget(Context context) {
        this(context, null);
    }

    public GiftCountWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftCountWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        background = findViewById(R.id.bg);
        senderText = findViewById(R.id.tv_live_video_gift_sender);
        receiverText = findViewById(R.id.tv_live_video_gift_receiver);
        giftIcon = findViewById(R.id.iv_gift);
        countView = findViewById(R.id.view_count);
        shimmerView = findViewById(R.id.shimmer);
        starView1 = findViewById(R.id.iv_stars_1);
        starView2 = findViewById(R.id.iv_stars_2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Pending tasks and ticks are removed so that none of them run on a detached view.
        cancelTask(showShimmerTask);
        cancelTask(exitTask);
        cancelTask(finishTask);
        removeCallbacks(countRunnable);
    }

    public GiftPlayInfo getGiftEffectParams() {
        return effectParams;
    }

    /**
     * Full bind: stores the queue and the params, resets the count to 0 and starts ticking after
     * 200 ms.
     */
    public void bindWithCallback(SmallGiftQueue queue, GiftPlayInfo effectParams) {
        this.queue = queue;
        this.effectParams = effectParams;
        applyParams(effectParams, true);
    }

    /**
     * Continues an existing combo: keeps currentCount, takes the new totalCount and posts a tick
     * with no delay. The texts, icon, params field and queue all stay as they were.
     */
    public void bind(GiftPlayInfo effectParams) {
        applyParamsAndStart(effectParams, true, false);
    }

    /**
     * Shows the new params with the count reset to 0 and the first tick posted with no delay.
     */
    public void rebind(GiftPlayInfo effectParams) {
        this.effectParams = effectParams;
        applyParams(effectParams, false);
    }

    private void applyParams(GiftPlayInfo effectParams, boolean play) {
        // An empty senderNickname shows the current user's nickname instead.
        senderText.setText(
                TextUtils.isEmpty(effectParams.senderNickname)
                        ? UserManager.getInstance().getNickName()
                        : effectParams.senderNickname);
        // The prefix followed by the receiver's nickname; the span below colours only the first
        // character of the prefix, with color_f8a747.
        SpannableString spannableString
                = new SpannableString(TextUtils.concat("送 ", effectParams.nickName));
        spannableString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_f8a747)),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        receiverText.setText(spannableString);

        int marquee = effectParams.giftInfo.marquee;
        // Background chosen by marquee level: 3 gives the gradient, 2 the purple, and any other
        // value the gray.
        background.setBackgroundResource(
                marquee == 3
                        ? R.drawable.bg_gift_combo_gradient
                        : marquee == 2
                        ? R.drawable.bg_gift_combo_purple
                        : R.drawable.bg_gift_combo_gray);

        applyParamsAndStart(effectParams, false, play);

        String iconUrl = identity(effectParams.giftInfo.iconMiddle);
        ImageLoader.getSettings()
                .with(getContext())
                .load(iconUrl).into(giftIcon);

        // Posted so that the visibility change and the enter slide run on a later main-thread turn
        // rather than inside the bind call.
        if (!isShifting) {
            background.post(this::showWidget);
        }
        // Bounces the number right away; each counting tick restarts the bounce.
        startCountAnimation();
        if (isSuperEffect()) {
            showShimmer();
        } else {
            hideEffects();
        }
    }

    private void showWidget() {
        setVisibility(View.VISIBLE);
        startEnterAnimation();
    }

    private void applyParamsAndStart(GiftPlayInfo effectParams, boolean clear, boolean play) {
        // The drawable is created once and reused across binds.
        if (countDrawable == null) {
            countDrawable = new ComboNumberDrawable();
        }
        // With clear false the combo starts over at 0 while the drawable shows 1, and the first
        // tick also lands on 1; with clear true the current count is kept and counting continues
        // from it.
        if (!clear) {
            currentCount = 0;
            countDrawable.setNumber(1);
        }
        if (countView.getDrawable() != countDrawable) {
            countView.setImageDrawable(countDrawable);
            countView.setSelected(false);
        }
        totalCount = effectParams.totalCount;
        // Spreads the remaining ticks over displayDuration, capped at 200 ms each: 40 left gives
        // 80 ms, 10 left gives min(320, 200) = 200 ms, and none left is treated as 1, which gives
        // 200 ms.
        countInterval = Math.min(
                displayDuration / Math.max(totalCount - currentCount, 1), 200L);
        // A full bind waits 200 ms before the first tick, while the other paths post it with no
        // delay.
        scheduleCounting(!play ? 0 : 200);
    }

    private void scheduleCounting(long delay) {
        // Counting restarts the cycle, so a pending exit or queue refresh from the previous round
        // must not fire.
        isExiting = false;

        cancelTask(exitTask);
        cancelTask(finishTask);

        // Removing the runnable first keeps a single chain of ticks even when one was already
        // pending.
        removeCallbacks(countRunnable);
        postDelayed(countRunnable, delay);
    }

    public int getRevisedHeight() {
        return DensityUtils.dp2px(75.0f);
    }

    public int getTopRevision() {
        // Offset that centers a 75 dp box in the measured height, using integer division: a
        // measured 300 px at density 2 (150 px) gives 75. The result is negative when the measured
        // height is below 75 dp, for example 0 before measurement.
        return (getMeasuredHeight() - getRevisedHeight()) / 2;
    }

    private void startEnterAnimation() {
        if (enterAnimation == null) {
            enterAnimation = createEnterAnimation();
        } else {
            // The cached animation is cleared and reset so that it replays from the start instead
            // of resuming.
            clearAnimation();
            enterAnimation.reset();
        }
        startAnimation(enterAnimation);
    }

    private void startCountAnimation() {
        if (countAnimation == null) {
            countAnimation = createCountAnimation();
        } else {
            countView.clearAnimation();
            countAnimation.reset();
        }
        countView.startAnimation(countAnimation);
    }

    private Animation createCountAnimation() {
        float[] scaleRadio = new float[]{1.5f, 0.8f, 1.2f, 1.05f};
        // Stage times in ms; the three stages run back to back through start offsets of 0, 160 and
        // 240, for 320 ms in all.
        long[] duration = new long[]{160, 80, 80};
        // scale1 -> scale2 -> scale3 -> scale4
        AnimationSet animation = new AnimationSet(false);

        // scale1 -> scale2
        Animation scale = new ScaleAnimation(
                scaleRadio[0], scaleRadio[1], scaleRadio[0], scaleRadio[1],
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.8f);
        // Each stage scales about a pivot at the view's right edge, 80% of its height down.
        scale.setDuration(duration[0]);

        animation.addAnimation(scale);

        // scale2 -> scale3
        Animation scale2 = new ScaleAnimation(
                scaleRadio[1], scaleRadio[2], scaleRadio[1], scaleRadio[2],
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.8f);
        scale2.setDuration(duration[1]);
        scale2.setStartOffset(scale.getDuration());

        animation.addAnimation(scale2);

        // scale3 -> scale4
        Animation scale3 = new ScaleAnimation(
                scaleRadio[2], scaleRadio[3], scaleRadio[2], scaleRadio[3],
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.8f);
        scale3.setDuration(duration[2]);
        scale3.setStartOffset(scale.getDuration() + scale2.getDuration());

        animation.addAnimation(scale3);

        return animation;
    }

    private void scheduleExit() {
        // Cancels the previous exit and finish tasks so that at most one of each is pending; the
        // exit slide starts displayDuration (3200 ms) after the last tick.
        isExiting = false;

        cancelTask(exitTask);
        cancelTask(finishTask);

        exitTask = new CancelableTask() {
            @Override
            public void execute() {
                startExitAnimation();
            }
        };
        postDelayed(exitTask, displayDuration);
    }

    /**
     * Marks the task cancelled and removes it from this view's queue; null is ignored, so this can
     * be called before any task exists.
     */
    protected void cancelTask(CancelableTask task) {
        if (task != null) {
            task.cancel();
            removeCallbacks(task);
        }
    }

    private void startExitAnimation() {
        // The flag is set before the slide, so callers of isExiting see the widget as leaving from
        // this point on.
        isExiting = true;
        clearAnimation();
        // Slides left by its own width over 200 ms.
        Animation exitAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        exitAnimation.setDuration(200);
        startAnimation(exitAnimation);
        finishTask = new CancelableTask() {
            @Override
            public void execute() {
                queue.refreshWidget(GiftCountWidget.this);
            }
        };
        // The refresh is posted 10 ms before the 200 ms slide ends, that is at 190 ms, and it
        // needs queue to have been set by bindWithCallback.
        postDelayed(finishTask, exitAnimation.getDuration() - 10);
    }

    private Animation createEnterAnimation() {
        Animation enterAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        enterAnimation.setDuration(200);
        return enterAnimation;
    }

    private static String identity(String str) {
        return str;
    }

    private boolean isSuperEffect() {
        // Only effect code 5 turns on the shimmer and stars; a null giftInfo counts as no effect.
        return effectParams.giftInfo != null
                && effectParams.giftInfo.effect == 5;
    }

    private void showShimmer() {
        if (shimmerAnimation == null) {
            shimmerAnimation = createShimmerAnimation();
        } else {
            shimmerView.clearAnimation();
            shimmerAnimation.reset();
        }
        // The edge-fade background is created once, on the first shimmer.
        if (shimmerView.getBackground() == null) {
            shimmerView.setBackground(new EdgeFadeDrawable(
                    0xFF46E3FF, DensityUtils.dp2px(80.0f), DensityUtils.dp2px(41.0f)
            ));
        }
        shimmerView.setVisibility(VISIBLE);
        shimmerView.startAnimation(shimmerAnimation);

        // Star 1 waits 600 ms, so it starts near the end of the 700 ms shimmer.
        playIconAnimation(starView1);
    }

    private void hideEffects() {
        // Cancelling the pending shimmer task keeps the repeat cycle from starting again.
        cancelTask(showShimmerTask);

        shimmerView.clearAnimation();
        shimmerView.setVisibility(GONE);
        starView1.clearAnimation();
        starView1.setVisibility(GONE);
        starView2.clearAnimation();
        starView2.setVisibility(GONE);
    }

    private void playIconAnimation(View star) {
        // Each star has its own cached animation, created on first use and reset on later plays.
        Animation iconAnimation = star == starView1 ? star1Animation : star2Animation;
        if (iconAnimation == null) {
            if (star == starView1) {
                iconAnimation = createStarAnimation1();
                star1Animation = iconAnimation;
            } else {
                iconAnimation = createStarAnimation2();
                star2Animation = iconAnimation;
            }
        } else {
            star.clearAnimation();
            iconAnimation.reset();
        }

        star.setVisibility(VISIBLE);
        star.startAnimation(iconAnimation);
    }

    private Animation createShimmerAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(700);
        animationSet.addAnimation(alpha);
        // Moves from 0.65 of its own width left of its place to 0.65 of the parent's width, fading
        // out with deceleration over the same 700 ms.
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -0.65f, Animation.RELATIVE_TO_PARENT, 0.65f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translate.setDuration(700);
        translate.setInterpolator(new DecelerateInterpolator(1.5f));
        animationSet.addAnimation(translate);
        animationSet.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden once the pass ends so that the faded view does not linger.
                shimmerView.setVisibility(GONE);
            }
        });
        return animationSet;
    }

    private Animation createStarAnimation1() {
        AnimationSet animationSet1 = new AnimationSet(false);
        ScaleAnimation scale1 = new ScaleAnimation(
                0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale1.setDuration(500);
        animationSet1.addAnimation(scale1);
        TranslateAnimation translate1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -0.7f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translate1.setDuration(500);
        animationSet1.addAnimation(translate1);
        AlphaAnimation alpha1 = new AlphaAnimation(0.0f, 1.0f);
        alpha1.setDuration(300);
        animationSet1.addAnimation(alpha1);
        AlphaAnimation alpha2 = new AlphaAnimation(1.0f, 0.0f);
        alpha2.setDuration(200);
        alpha2.setStartOffset(alpha1.getDuration());
        animationSet1.addAnimation(alpha2);
        // The whole set waits 600 ms. Inside it the star scales up and slides in over 500 ms,
        // fades in for 300 ms and fades out over the last 200 ms, so it ends 1100 ms after it
        // starts.
        animationSet1.setStartOffset(600);
        animationSet1.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                starView1.setVisibility(GONE);
                // The end of star 1 hands over to star 2.
                playIconAnimation(starView2);
            }
        });
        return animationSet1;
    }

    private Animation createStarAnimation2() {
        AnimationSet animationSet2 = new AnimationSet(false);
        ScaleAnimation scale2 = new ScaleAnimation(
                0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale2.setDuration(800);
        animationSet2.addAnimation(scale2);
        TranslateAnimation translate2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -0.7f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translate2.setDuration(800);
        animationSet2.addAnimation(translate2);
        AlphaAnimation alpha3 = new AlphaAnimation(1.0f, 0.0f);
        alpha3.setDuration(300);
        // The fade-out fills the last 300 ms of star 2's 800 ms run.
        alpha3.setStartOffset(500);
        animationSet2.addAnimation(alpha3);
        animationSet2.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                starView2.setVisibility(View.INVISIBLE);
                // Loop point: a gift that is still effect 5 gets another shimmer 2 s later, and
                // otherwise all effects are hidden.
                if (isSuperEffect()) {
                    scheduleShimmer();
                } else {
                    hideEffects();
                }
            }
        });
        return animationSet2;
    }

    private void scheduleShimmer() {
        // Replaces any pending shimmer so that only one is queued.
        cancelTask(showShimmerTask);
        showShimmerTask = new CancelableTask() {
            @Override
            public void execute() {
                showShimmer();
            }
        };
        postDelayed(showShimmerTask, 2_000);
    }

    public Point getMyPos() {
        return myPos;
    }

    public void setMyPos(Point myPos) {
        this.myPos = myPos;
    }

    public boolean isShifting() {
        return isShifting;
    }

    public void setIsShifting(boolean shifting) {
        this.isShifting = shifting;
    }

    public boolean isExiting() {
        return isExiting;
    }
}
