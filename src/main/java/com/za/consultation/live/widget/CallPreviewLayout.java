package com.za.consultation.live.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.za.consultation.R;
import com.za.consultation.utils.ImageDisplayUtils;

/**
 * Desc: the 1:1 video call's cover: the other side's avatar, the call state and nickname, a hang-up
 * button, and the call time counted from startCallTimer.
 */
public final class CallPreviewLayout extends FrameLayout {
    private Callback callback;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long second = (long) getTotalSecond();
            ((TextView) findViewById(R.id.tv_call_time)).setText(String.format("%02d:%02d", second / 60, second % 60));
            postDelayed(this, 1000);
        }
    };

    public CallPreviewLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_call_preview, this, true);
        findViewById(R.id.tv_hang_up).setOnClickListener(v -> {
            if (callback != null) {
                callback.onHangUp();
            }
        });
    }

    public void setCallPreview(String avatar, String state, String nickname) {
        ImageDisplayUtils.displayAvatar((ImageView) findViewById(R.id.iv_avatar), avatar);
        ((TextView) findViewById(R.id.tv_call_state)).setText(state);
        ((TextView) findViewById(R.id.tv_nickname)).setText(nickname);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Starts counting the call time, once; the state line gives way to the time.
     */
    public void startCallTimer() {
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
            findViewById(R.id.tv_call_state).setVisibility(GONE);
            post(tick);
        }
    }

    /**
     * Seconds since startCallTimer, 0 before it.
     */
    public double getTotalSecond() {
        return startTime == 0 ? 0 : (SystemClock.elapsedRealtime() - startTime) / 1000.0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }

    public interface Callback {
        void onHangUp();
    }
}
