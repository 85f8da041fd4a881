/*
 * Makes a draggable floating view that slides back to the nearer side edge when released.
 * onTouchEvent drives it: a press saves the view and finger positions and the time, refreshes the
 * bounds and stops any running slide; each move shifts the view by the finger's travel; release
 * starts MoveAnimator toward an edge and reports a click if the press was short. MoveAnimator
 * steps the view on the main looper and shares maxX with the edge choice.
 */
package com.talreren.base.widget.floatingview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.talreren.base.widget.floatingview.util.ScreenUtil;

/**
 * 磁力自动吸附效果
 */
public class FloatingMagnetView extends FrameLayout {
    /**
     * Cancelled on each press so a running slide does not fight the finger.
     */
    protected MoveAnimator animator;
    //最大右侧距离
    protected int maxX;
    //底部最大距离
    private int maxY;

    /**
     * Saved at ACTION_DOWN; each move sets the view to this saved position plus the finger's
     * travel since the press.
     */
    private float originX, originY;
    private float downRawX, downRawY;
    //能够响应点击事件的阈值
    private static final long CLICK_THRESHOLD = 150;
    // 用于判断点击事件的时间（手势按下时间）
    private long downTime;
    // 点击事件监听
    private OnMagnetViewClickListener magnetViewListener;

    private int statusBarHeight;

    public void setMagnetViewListener(OnMagnetViewClickListener magnetViewListener) {
        this.magnetViewListener = magnetViewListener;
    }

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Clickable so the view gets the full touch stream; the width read here can still be 0 before
     * layout, which is why bounds are refreshed again on each press and snap.
     */
    private void init() {
        animator = new MoveAnimator();
        statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
        setClickable(true);
        updateBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下的位置和时间信息
                recordDownPosition(event);
                updateBounds();
                animator.cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                updatePosition(event);
                break;
            case MotionEvent.ACTION_UP:
                snapToEdge();
                if (isClick()) {
                    dispatchClick();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps MOVE and UP coming to this view after a DOWN.
        return true;
    }

    protected void dispatchClick() {
        if (magnetViewListener != null) {
            magnetViewListener.onClick(this);
        }
    }

    public void handleTouch(MotionEvent event) {
    }

    // 按下到抬起的时间小于阈值时视为点击
    protected boolean isClick() {
        // Only elapsed time counts, not distance: a release 120 ms after the press is a click, 200
        // ms is not, however far the view moved.
        return (System.currentTimeMillis() - downTime) < CLICK_THRESHOLD;
    }

    protected void onAttach() {
    }

    public void onDetach() {
    }

    public void onRemove() {
    }

    private void updatePosition(MotionEvent event) {
        // 更新view位置
        setX((originX + event.getRawX()) - downRawX);
        //限制上下边界位置
        float toTop = ((originY + event.getRawY()) - downRawY);
        // Only Y is clamped; X is not. With status bar 60, maxY 1920 and height 100, a target of
        // 2000 becomes 1820 and 30 becomes 60.
        if (toTop < statusBarHeight) {
            toTop = statusBarHeight;
        }
        //限制下边界
        if (toTop > (maxY - getHeight())) {
            toTop = maxY - getHeight();
        }
        setY(toTop);
    }

    private void recordDownPosition(MotionEvent event) {
        // 获取按下时view的位置
        originX = getX();
        originY = getY();
        // 获取按下时的点击事件坐标
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downTime = System.currentTimeMillis();
    }

    protected void updateBounds() {
        maxX = ScreenUtil.getScreenWidth(getContext()) - getViewWidth();
        maxY = ScreenUtil.getScreenHeight(getContext());
    }

    protected int getViewWidth() {
        return getWidth();
    }

    /**
     * 贴边效果
     */
    public void snapToEdge() {
        updateBounds();
        // Integer half of maxX picks the side; the target is 13 in from the left or 13 short of
        // maxX.
        float moveX = isOnLeftSide() ? 13.0F : maxX - 13;
        animator.start(moveX,
                getY());
    }

    /**
     * 横向贴边效果
     */
    public void animateToX(float targetX) {
        animator.start(targetX, getY());
    }

    protected boolean isOnLeftSide() {
        return (getX() < (maxX / 2));
    }

    private void translateBy(float x, float y) {
        setX(getX() + x);
        setY(getY() + y);
    }

    protected class MoveAnimator implements Runnable {
        private Handler handler = new Handler(Looper.getMainLooper());
        private float targetX;
        private float targetY;
        private long startTime;

        void start(float x, float y) {
            targetX = x;
            targetY = y;
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Ends the loop once the root view has no parent, so a removed view stops posting.
            if ((getRootView() == null) || (getRootView().getParent() == null)) {
                return;
            }
            // progress rises from 0 to 1 over 400 ms and each frame moves that fraction of the gap
            // still left, so at 100 ms a quarter of the remaining distance is covered and the
            // frame at or past 400 ms lands exactly on the target and stops reposting.
            float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
            float deltaX = ((targetX - getX()) * progress);
            float deltaY = ((targetY - getY()) * progress);
            translateBy(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }
        }

        private void cancel() {
            handler.removeCallbacks(this);
        }
    }
}
