/*
 * Frames one content view with a header kept hidden above it by a negative translation. During a
 * downward drag that the handler accepts, the content and header move together by half the
 * finger's distance. Releasing past the header's height calls autoRefresh, which parks both at
 * header height and starts the handler's refresh; releasing short of it snaps both back to zero.
 * refreshComplete also returns them to zero and then calls the onRefreshComplete hook for
 * subclasses. Positions are set directly as translations, with no animation.
 */
package com.za.consultation.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.za.consultation.R;

/**
 * Pull to refresh around one content view: when the handler allows it, pulling the content down
 * shows the header, and letting go past the header's height starts the handler's refresh until
 * refreshComplete().
 */
public class PtrFrameLayout extends FrameLayout {
    /**
     * The distance a finger must move down before the gesture counts as a drag.
     */
    private final int touchSlop;
    protected final PtrClassicDefaultHeader headerView;
    /**
     * 60 dip in pixels, for example 180 px at density 3; it is both the header's height and the
     * release threshold.
     */
    private final int headerHeight;
    private PtrHandler ptrHandler;
    private boolean disableWhenHorizontalMove;
    private boolean refreshing;
    private boolean dragging;
    private float downX;
    private float downY;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = new PtrClassicDefaultHeader(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText(R.string.xrecyclerview_listview_header_hint_normal);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // Starts fully above the frame's top edge, so the header is hidden.
        headerView.setTranslationY(-headerHeight);
    }

    private View getContent() {
        // The header is added first, so the content is whatever child was added last; with no
        // other child the header itself is returned.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : headerView;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public PtrClassicDefaultHeader getHeader() {
        return headerView;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void autoRefresh() {
        // Ignored while a refresh is running or when there is no handler, so onRefreshBegin runs
        // once per refresh.
        if (refreshing || ptrHandler == null) {
            return;
        }
        refreshing = true;
        moveTo(headerHeight);
        headerView.setText(R.string.xrecyclerview_refreshing);
        ptrHandler.onRefreshBegin(this);
    }

    public void refreshComplete() {
        refreshing = false;
        moveTo(0);
        onRefreshComplete();
    }

    protected void onRefreshComplete() {
    }

    private void moveTo(float offset) {
        getContent().setTranslationY(offset);
        // The header stays directly above the content: at offset 0 it is at -headerHeight, and at
        // headerHeight it is at 0, fully shown.
        headerView.setTranslationY(offset - headerHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                boolean horizontal = disableWhenHorizontalMove && Math.abs(dx) > Math.abs(dy);
                // Recomputed on every intercepted move. It needs a downward pull beyond the slop,
                // no refresh in progress, a move that is not mostly horizontal when that option is
                // on, and the handler's consent.
                dragging = !refreshing && !horizontal && dy > touchSlop && ptrHandler != null
                        && ptrHandler.checkCanDoRefresh(this, getContent(), headerView);
                break;
            default:
                break;
        }
        // Returning true takes over the gesture, so the following events arrive at onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // Halving the finger distance adds resistance; for example, a 300 px pull gives 150 px,
        // and upward moves are clamped to 0.
        float offset = Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(offset);
                headerView.setText(offset > headerHeight ? R.string.xrecyclerview_listview_header_hint_release
                        : R.string.xrecyclerview_listview_header_hint_normal);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With a 180 px header the finger must travel more than 360 px to start a refresh.
                if (offset > headerHeight) {
                    autoRefresh();
                } else {
                    moveTo(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
