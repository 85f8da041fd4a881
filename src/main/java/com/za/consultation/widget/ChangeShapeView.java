/*
 * Animates a gradient pill between two shapes and resizes two bound views in step. setStatus picks
 * a transition from the current state, and animateTransition runs two 250ms int animators
 * together. One moves the pill's left edge (offset), which onDraw uses to redraw the rounded
 * rectangle and which also sets the container's width. The other grows or shrinks the bound text
 * view's width. bindViews must be called first for those views to move, and the listener hears at
 * the start and end of each transition.
 */
package com.za.consultation.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.za.consultation.R;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;

public class ChangeShapeView extends AppCompatTextView {
    /**
     * Static, so one value is shared by all instances; bindViews overwrites it with the text
     * view's measured width when that is non-zero, otherwise the 63dp default stays.
     */
    public static int targetWidth = DensityUtils.dp2px(63f);
    public TextView textView;

    private static final int STATE_FR = 0;
    private static final int STATE_HF = 1;
    private int duration = 250;

    private boolean animating;
    private RectF rect;
    private Paint paint;
    /**
     * Width minus height, set in onMeasure; the distance a full transition moves the left edge.
     */
    private int widthDelta;
    /**
     * Smaller of the measured width and height; holds 20 until the first measure.
     */
    private int minSide = 20;
    /**
     * Current left edge of the drawn pill, driven by the offset animator.
     */
    private int offset;
    int currentWidth;
    private int status = STATE_FR;

    private int[] gradientColors = new int[]{Color.parseColor("#FF9070"), Color.parseColor("#F94139")};
    private float cornerRadius = DensityUtils.dp2px(22);
    private StatusChangeListener listener;
    public LinearLayout container;

    public ChangeShapeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Clears any background so only the gradient drawn in onDraw shows behind the text.
        setBackgroundResource(0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        widthDelta = measuredWidth - measuredHeight;
        minSide = measuredWidth > measuredHeight ? measuredHeight : measuredWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rect == null) {
            rect = new RectF();
        }
        int width = getWidth();
        int height = getHeight();
        int top = offset;
        // Normally insets top and bottom by offset, but once that leaves less than minSide of
        // height the pill is centred at minSide tall; e.g. height 40, offset 30: 40 - 60 < 40, so
        // top is 0 and the pill spans x 30 to the width, y 0 to 40.
        if (height - offset * 2 < minSide) {
            top = (height - minSide) / 2;
        }
        rect.set(offset, top, getWidth(), getHeight() - top);
        // The gradient is rebuilt every frame because rect.left moves with offset, which keeps
        // both colours across the visible pill.
        paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, gradientColors, null, Shader.TileMode.CLAMP));
        // Clipping to the rect keeps the text drawn by super.onDraw inside the pill.
        canvas.clipRect(rect);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        super.onDraw(canvas);
    }

    public void bindViews(LinearLayout container, TextView textView) {
        this.textView = textView;
        this.container = container;
        if (this.textView.getMeasuredWidth() != 0) {
            targetWidth = this.textView.getMeasuredWidth();
        }
    }

    private void applyBackground(int startColor, int endColor, View view, Float radius) {
        me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless()
                .shape(1)
                .fillMode(2)
                .colorGradient(ResourceUtils.getColor(startColor), ResourceUtils.getColor(endColor))
                .linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(radius))
                .asBackground(view);
    }

    public void setStatus(int status) {
        // Ignored when the state is unchanged or a transition is still running, so calls made
        // during an animation are dropped rather than queued.
        if (status != this.status && !animating) {
            switch (this.status) {
                case STATE_FR:
                    // From STATE_FR the left edge moves from 0 to widthDelta while the text view
                    // shrinks from targetWidth to 0; STATE_HF runs the reverse.
                    animateTransition(0, widthDelta, targetWidth, 0);
                    break;

                case STATE_HF:
                    animateTransition(widthDelta, 0, 0, targetWidth);
                    break;

                default:
                    break;
            }
            // Status is assigned right after the animation starts, not at its end, so getStatus
            // reports the new state while it runs.
            this.status = status;
        }
    }

    public int getStatus() {
        return status;
    }

    private void animateTransition(int fromOffset, int toOffset, int fromWidth, int toWidth) {
        animating = true;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(createOffsetAnimator(fromOffset, toOffset), createWidthAnimator(fromWidth, toWidth));
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (listener != null) {
                    listener.onStatusChanged(getStatus() != STATE_HF);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Cleared before the listener is notified, so a listener may call setStatus again
                // from onStatusChanged.
                animating = false;
                if (listener != null) {
                    // By the end status holds the new state, so a move to STATE_HF reports true
                    // here and a move to STATE_FR reports false.
                    listener.onStatusChanged(getStatus() != STATE_FR);
                }
                // After each finished transition the container gets the same two-colour gradient
                // background with 22dp corners.
                applyBackground(R.color.color_ff9070, R.color.color_f94139, container, 22f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animatorSet.start();
    }

    private ValueAnimator createWidthAnimator(int fromWidth, int toWidth) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromWidth, toWidth);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(animator -> updateWidth(animator));
        return valueAnimator;
    }

    private void updateWidth(ValueAnimator animator) {
        currentWidth = (int) animator.getAnimatedValue();

        if (textView != null) {
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            // Needs the text view to already have layout params; the new width is applied on every
            // animation frame.
            layoutParams.width = currentWidth;
            textView.setLayoutParams(layoutParams);
        }
    }

    private ValueAnimator createOffsetAnimator(int fromOffset, int toOffset) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromOffset, toOffset);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(animator -> updateOffset(animator));
        return valueAnimator;
    }

    private void updateOffset(ValueAnimator animator) {
        offset = (int) animator.getAnimatedValue();
        if (container != null) {
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            // The container shrinks as the left edge moves in, so its width tracks the pill's
            // visible width.
            layoutParams.width = getWidth() - offset;
            container.setLayoutParams(layoutParams);
        }
        // Redraws so that onDraw picks up the new offset.
        invalidate();
    }

    public void setChangeAnimListener(StatusChangeListener listener) {
        this.listener = listener;
    }

    public interface StatusChangeListener {
        void onStatusChanged(boolean isHF);
    }
}
