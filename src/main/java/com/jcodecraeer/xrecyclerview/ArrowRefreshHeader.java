/*
 * Tracks a pull-down header through three states and sizes it by changing its layout-params
 * height. XRecyclerView feeds it finger distance through onMove, calls releaseAction when the
 * finger lifts, and ends a refresh with refreshComplete; startRefresh covers refreshes begun from
 * code. The state drives the arrow, the spinner and the hint text, while the fixed 60 dp height is
 * both the release threshold and the height held while refreshing.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh header of {@link XRecyclerView}: its visible height follows the finger, and it
 * shows the arrow, the state text and the time of the last refresh.
 */
public class ArrowRefreshHeader extends LinearLayout {
    /**
     * The order of these values matters: onMove only switches between states up to
     * STATE_RELEASE_TO_REFRESH, and releaseAction and XRecyclerView test for less than
     * STATE_REFRESHING.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;

    private final ImageView mArrowImageView;
    private final ProgressBar mProgressBar;
    private final TextView mStatusTextView;
    private final TextView mHeaderTimeView;
    private final LinearLayout mTextContainer;
    private final int mMeasuredHeight;
    private int mState = STATE_NORMAL;
    private long mLastRefreshTime;

    public ArrowRefreshHeader(Context context) {
        this(context, null);
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 60 dp in pixels, e.g. 180 px at density 3; the spinner gets half of it each way.
        mMeasuredHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mArrowImageView = new ImageView(context);
        mArrowImageView.setImageResource(android.R.drawable.arrow_down_float);
        addView(mArrowImageView);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, new LayoutParams(mMeasuredHeight / 2, mMeasuredHeight / 2));
        mTextContainer = new LinearLayout(context);
        mTextContainer.setOrientation(VERTICAL);
        mTextContainer.setGravity(Gravity.CENTER);
        mStatusTextView = new TextView(context);
        mStatusTextView.setText(R.string.xrecyclerview_listview_header_hint_normal);
        mTextContainer.addView(mStatusTextView);
        mHeaderTimeView = new TextView(context);
        mHeaderTimeView.setVisibility(GONE);
        mTextContainer.addView(mHeaderTimeView);
        addView(mTextContainer);
        // Height 0 keeps the header out of sight until a pull grows it.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setArrowImageView(int resId) {
        mArrowImageView.setImageResource(resId);
    }

    public void setRefreshTimeVisible(boolean visible) {
        mHeaderTimeView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTextContainerVisible(boolean visible) {
        mTextContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        // Repeating the current state returns early, so the views are not reset on every move
        // event.
        if (state == mState) {
            return;
        }
        mArrowImageView.setVisibility(state == STATE_REFRESHING ? GONE : VISIBLE);
        mProgressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        mArrowImageView.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                mStatusTextView.setText(R.string.xrecyclerview_listview_header_hint_release);
                break;
            case STATE_REFRESHING:
                mStatusTextView.setText(R.string.xrecyclerview_refreshing);
                break;
            default:
                mStatusTextView.setText(R.string.xrecyclerview_listview_header_hint_normal);
        }
        // The time line is filled only once a refresh has completed, since mLastRefreshTime stays
        // 0 until then.
        if (mLastRefreshTime > 0) {
            mHeaderTimeView.setText(getContext().getString(R.string.xrecyclerview_last_refresh_time,
                    DateUtils.getRelativeTimeSpanString(mLastRefreshTime)));
        }
        mState = state;
    }

    public int getVisibleHeight() {
        return getLayoutParams().height;
    }

    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // A pull back past the top ends at height 0 rather than a negative height.
        lp.height = Math.max(height, 0);
        setLayoutParams(lp);
    }

    /** Follows the finger; past the full height the header asks to be released. */
    public void onMove(float delta) {
        // Growth starts only on a downward pull or while the header already shows: at height 0 a
        // delta of -5 is ignored, at height 20 it shrinks the header to 15.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            // During a refresh the state is left alone, so pulling further does not undo
            // STATE_REFRESHING.
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /** @return true when the release starts a refresh */
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        // If the header is refreshing, newly or from before, it settles at full height; otherwise
        // it hides. With a 180 px threshold, a release at 200 px starts a refresh and snaps to
        // 180, while a release at 150 px hides the header.
        setVisibleHeight(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
        return isOnRefresh;
    }

    /** Shows the header refreshing, as when the list refreshes by itself. */
    public void startRefresh() {
        setState(STATE_REFRESHING);
        setVisibleHeight(mMeasuredHeight);
    }

    public void refreshComplete() {
        // The time is stored before the state returns to STATE_NORMAL, so that state change writes
        // the new time into the time line.
        mLastRefreshTime = System.currentTimeMillis();
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }
}
