/*
 * A horizontal seek bar built from an inflated layout: a thumb whose left margin slides along a
 * progress bar, a "current / max" time text, a loading view and a marker dot placed at maxDuration
 * along the track. Touch events feed moveThumbTo, which turns an x coordinate into progress and
 * hands it to setProgress. setProgress moves the thumb, fills the bar (capped at maxDuration) and
 * refreshes the text. On release the listener gets onSeek(progress, max). If setProgress runs
 * before the widths are known, the value is parked in pendingProgress and replayed from onMeasure
 * once the thumb has a width.
 */
package com.za.consultation.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.za.consultation.R;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.utils.TimeUtils;
import com.talreren.device.UserPrefs;
import com.talreren.base.ActivityStackManager;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.log.Logger;

public class FmSeekBar extends FrameLayout {
    private static final String TAG = "FmSeekBar";
    private LinearLayout thumbLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    private View loadingView;
    private ConstraintLayout.LayoutParams thumbLayoutParams;
    /**
     * progress and max share one unit; updateProgressText passes both to TimeUtils.formatSeconds.
     */
    private int progress, max = 100;
    /**
     * Pixels the thumb's left edge can travel, i.e. progress bar width minus thumb width; 0 until
     * both are laid out, and once non-zero ensureTrackWidth never recomputes it.
     */
    private int trackWidth;
    /**
     * lastX/lastY hold the ACTION_DOWN point; MOVE compares against it to detect a horizontal
     * drag, and UP compares against it to detect a tap.
     */
    private float lastX;
    private float lastY;
    private boolean dragging = false;  //拖动seekBar
    private boolean pendingProgress;  //宽度未测量时延后设置进度
    private boolean forbidSeek;  //禁止Seek
    /**
     * Caps the filled part of the progress bar and sets the marker dot's position; the default
     * Integer.MAX_VALUE puts no cap on the fill.
     */
    private int maxDuration = Integer.MAX_VALUE;
    private View pointView;
    private OnSeekListener seekBarListener;

    public FmSeekBar(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FmSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so rootView is this view and the children below are found inside
        // it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.fm_seekbar_view, this, true);
        thumbLayout = rootView.findViewById(R.id.tv_thumb);
        progressBar = rootView.findViewById(R.id.progress_bar);
        progressText = rootView.findViewById(R.id.tv_progress_text);
        loadingView = rootView.findViewById(R.id.loading_view);
        // The cast needs the thumb's parent in the layout to be a ConstraintLayout;
        // setThumbPosition edits this same params object in place.
        thumbLayoutParams = (ConstraintLayout.LayoutParams) thumbLayout.getLayoutParams();
        pointView = rootView.findViewById(R.id.view_point);
        // Gives the marker dot a stateless drawable background filled with a fixed color and a 2dp
        // radius.
        me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless()
                .shape(1)
                .colorFill(ResourceUtils.getColor(R.color.color_FF6F68))
                .radius(DensityUtils.dp2px(2.0F))
                .asBackground(pointView);
        // The listener only logs, but setting it makes the view clickable, which affects how
        // super.onTouchEvent treats the events passed to it.
        setOnClickListener(this::onClick);
    }

    private void onClick(View view) {
        Logger.info(TAG, "onClick mLastX =" + this.lastX);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getWidth is still 0 before the first layout, so thumb placement and any deferred
        // progress wait until the thumb has been laid out.
        if (thumbLayout.getWidth() > 0) {
            updatePointPosition();

            ensureTrackWidth();

            // Replays a setProgress that arrived while trackWidth was 0; the flag is cleared first
            // so this happens once.
            if (pendingProgress) {
                pendingProgress = false;
                setProgress(this.progress);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With seeking forbidden, events go to the default FrameLayout handling, so the thumb
        // never moves and onSeek is never called.
        if (forbidSeek) return super.onTouchEvent(event);

        // A logged-out user gets the login precondition chain instead of a seek; the queued action
        // is a no-op, so after logging in they have to touch again to seek.
        if (!UserPrefs.isLoggedIn()) {
            ActionChain.InterceptorChainHolder.getInstance()
                    .addAction(FmSeekBar::emptyAction)
                    .addPrecondition(new LoginGuard(ActivityStackManager.getInstance().getTopActivity(), "fm_ec"))
                    .runNext();
            return super.onTouchEvent(event);
        }

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // A drag starts once horizontal travel since ACTION_DOWN exceeds vertical travel.
                // After that it stays a drag until ACTION_UP or ACTION_CANCEL, so the parent cannot take over a
                // horizontal gesture as a scroll.
                if (dragging || Math.abs(x - lastX) > Math.abs(y - lastY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    dragging = true;
                    Logger.info(TAG, "onTouchEvent x =" + x + ",action =" + event.getAction());
                    moveThumbTo(x);
                } else {
                    // A mostly vertical move that is not a drag lets the parent intercept again,
                    // for example to scroll a list.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return super.onTouchEvent(event);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // Records the start point; the final return true claims the gesture, so MOVE and
                // UP reach this view.
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Also counts as a tap when either coordinate is unchanged: down at (100,20) and
                // up at (100,25) matches because x is equal, so the thumb jumps to x and the
                // listener is told.
                if (dragging || x == lastX || y == lastY) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    Logger.info(TAG, "onTouchEvent x =" + x + ",action =" + event.getAction());
                    moveThumbTo(x);
                    if (seekBarListener != null) {
                        seekBarListener.onSeek(progress, max);
                    }

                    dragging = false;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture ends the drag without moving the thumb or calling the
                // listener.
                getParent().requestDisallowInterceptTouchEvent(false);
                dragging = false;
                break;
            }
        }
        return true;
    }

    /**
     * Action run by the login chain once its precondition passes; it does nothing itself.
     */
    private static void emptyAction() {

    }

    /**
     * Maps a touch x to progress. With bar width 300 and thumb width 20, trackWidth is 280. x ≤ 10
     * gives 0 and x ≥ 290 gives max. x = 150 gives (150 − 10) / 280 × 100 = 50. The half-thumb
     * offsets use integer division.
     */
    private void moveThumbTo(float x) {
        ensureTrackWidth();

        //计算当前的进度
        if (x <= thumbLayout.getWidth() / 2) {
            progress = 0;
        } else if (x >= progressBar.getWidth() - thumbLayout.getWidth() / 2) {
            progress = max;
        } else {
            progress = (int) (((x - thumbLayout.getWidth() / 2) / (trackWidth * 1.0f)) * max);
        }
        setProgress(progress);

    }

    public void setProgress(int progress) {
        // The value is stored even when out of range; for example, −1 is kept while the thumb, bar
        // and text stay where they were.
        this.progress = progress;
        Logger.debug(TAG, "progress:" + progress);
        if (progress < 0 || progress > max) {
            return;
        }
        ensureTrackWidth();
        if (trackWidth != 0) {
            // Thumb margin is the progress fraction of trackWidth: progress 25 of 100 with
            // trackWidth 280 gives a 70px margin.
            setThumbPosition((int) ((progress * 1.0f / max) * trackWidth));
            setProgressBarProgress(progress);
            updateProgressText(progress);
        } else {
            pendingProgress = true;
        }
    }

    private void ensureTrackWidth() {
        if (trackWidth == 0) {
            trackWidth = progressBar.getWidth() - thumbLayout.getWidth();
        }
    }

    /**
     * Limits the visible fill to maxDuration; the thumb and text still show the full progress.
     */
    private void setProgressBarProgress(int progress) {
        if (progress > maxDuration) {
            progressBar.setProgress(maxDuration);
        } else {
            progressBar.setProgress(progress);
        }

    }

    private void setThumbPosition(int position) {
        thumbLayoutParams.leftMargin = position;
        thumbLayout.setLayoutParams(thumbLayoutParams);
    }

    /**
     * Refreshes the text and marker dot; the thumb and fill keep their old positions until the
     * next setProgress.
     */
    public void setMax(int max) {
        this.max = max;
        progressBar.setMax(max);
        updateProgressText(progress);
        updatePointPosition();
    }

    /**
     * Ignored while the user is dragging, so position updates from elsewhere do not pull the thumb
     * away from the finger.
     */
    public void updateProgress(long currentPosition) {
        if (!dragging) {
            setProgress((int) currentPosition);
            updateProgressText(currentPosition);
        }
    }

    private void updateProgressText(long progress) {
        progressText.setText(TimeUtils.formatSeconds((int) progress) + " / " + TimeUtils.formatSeconds(max));
    }

    /**
     * The loading view is shown only when a user token is stored; otherwise it is hidden.
     */
    public void updateLoadingVisibility() {
        if (loadingView != null) {
            if (!TextUtils.isEmpty(UserPrefs.getUserToken())) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public interface OnSeekListener {
        void onSeek(int progress, int max);
    }

    /**
     * Holds one listener; a new call replaces the previous one, and null stops notifications.
     */
    public void setSeekBarListenter(OnSeekListener listenter) {
        seekBarListener = listenter;
    }

    public void setForbidSeek(boolean forbidSeek) {
        this.forbidSeek = forbidSeek;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    private void updatePointPosition() {
        // Marker offset is maxDuration as a fraction of max times the bar width: maxDuration 30,
        // max 120 and width 400 give 100px.
        int marginLeft = (int) (1.0f * maxDuration / max * progressBar.getWidth());
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) pointView.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        // Top and bottom are constrained to the thumb so the dot stays vertically centred on it.
        layoutParams.topToTop = R.id.tv_thumb;
        layoutParams.bottomToBottom = R.id.tv_thumb;
        pointView.setLayoutParams(layoutParams);
    }
}
