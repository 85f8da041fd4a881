/*
 * A header card for a scheduled live session. It shows the teacher's details, the topic, the start
 * time, the reservation count and a reserve button, and it keeps a countdown refreshed once a
 * second. bindRoomDetail fills every view, paints the countdown once and posts updateTask.
 * updateTask sends a message to CountdownHandler, which repaints the countdown and reposts
 * updateTask for as long as updateCountdown returns true. When updateCountdown returns false, the
 * handler calls the listener's onLiveError instead. Clicks on the reserve button, the avatar or
 * the teacher block are forwarded to the LiveUiCallback given through setListener.
 */
package com.za.consultation.live.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.live.entity.RoomDetailEntity;
import com.za.consultation.live.listener.LiveUiCallback;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.LogUtils;
import com.za.consultation.utils.TimeUtils;
import com.za.consultation.widget.MarqueeTextView;

import java.lang.ref.WeakReference;

public class ReservationHeaderView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = ReservationHeaderView.class.getSimpleName();

    private ImageView avatarView;
    private TextView teacherNameView;
    private TextView teacherTitleView;
    private MarqueeTextView topicView;
    private TextView startTimeView;
    private TextView countdownView;
    private TextView reserveButton;
    private TextView reservationNumberView;

    /**
     * CountdownHandler built in initView; it is the only queue for updateTask and its tick
     * message, so removeCallbacks on it stops the countdown chain.
     */
    private Handler handler;
    private LiveUiCallback listener;
    private Context context;
    /**
     * Raw start-time string from the last bound room; every updateCountdown call reads it, so it
     * must be set before the first tick runs.
     */
    private String liveTime;

    public ReservationHeaderView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Created before any view lookup so that bindRoomDetail and onDetachedFromWindow always
        // find a non-null handler on this path; it binds to the looper of the thread constructing
        // the view.
        handler = new CountdownHandler(this);
        this.context = context;
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.reservation_header_view, this, true);
        reserveButton = rootView.findViewById(R.id.tv_reserve);
        startTimeView = rootView.findViewById(R.id.tv_start_time);
        countdownView = rootView.findViewById(R.id.tv_countdown);
        topicView = rootView.findViewById(R.id.tv_topic);
        teacherNameView = rootView.findViewById(R.id.tv_teacher_name);
        teacherTitleView = rootView.findViewById(R.id.tv_teacher_content);
        reservationNumberView = rootView.findViewById(R.id.tv_number);
        avatarView = rootView.findViewById(R.id.iv_teacher_avathor);

        rootView.findViewById(R.id.lin_teacher_center).setOnClickListener(this);
        avatarView.setOnClickListener(this);

        // The reserve button has its own listener and reports onLiveStop, while the class-level
        // onClick handles only the avatar and teacher block.
        reserveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onLiveStop();
                }
            }
        });

        setupDefaults();
    }

    private void setupDefaults() {
        onSetupDefaults();
    }

    //初始化数据
    public void bindRoomDetail(RoomDetailEntity roomDetail) {
        // Each setter fills one view from the entity; the time string goes both to the fixed
        // start-time label and, below, to the countdown field.
        setTopic(roomDetail.liveTopic);
        setTeacherName(roomDetail.teacherNickname);
        setTeacherTitle(roomDetail.teacherTitle);
        setTeacherAvatar(roomDetail.teacherAvatar);
        setLiveTime(roomDetail.liveTime);

        setReservationNumber(roomDetail.liveReserveNum);
        // The button is enabled only when the room's reserve type is not type one; otherwise it
        // shows the already-reserved look and ignores taps.
        setReserveButtonState(!roomDetail.isReserveTypeOne());

        // The field is stored before updateCountdown so the first paint happens right away,
        // without waiting a second for the first tick.
        liveTime = roomDetail.liveTime;
        updateCountdown();

        if (handler != null) {
            // Removing any pending task first means binding twice restarts a single one-second
            // chain rather than running two in parallel.
            handler.removeCallbacks(updateTask);
            handler.postDelayed(updateTask, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Stops the pending tick when the view leaves the window, so the chain does not keep
            // reposting for a view that is no longer shown.
            handler.removeCallbacks(updateTask);
        }
    }

    public void setTopic(String topic) {
        if (topicView != null) {
            topicView.setText(topic);
            // Deferred with post so the scroll starts from the view's message queue after the new
            // text has been set.
            topicView.post(() -> startMarquee());
        }
    }

    private void startMarquee() {
        topicView.startScroll();
    }

    public void setTeacherName(String teacherName) {
        if (teacherNameView != null) {
            teacherNameView.setText(teacherName);
        }
    }

    public void setTeacherTitle(String teacherTitle) {
        if (teacherTitleView != null) {
            teacherTitleView.setText(teacherTitle);
        }
    }

    public void setTeacherAvatar(String url) {
        ImageDisplayUtils.displayAvatar(avatarView, url);
    }

    public void setLiveTime(String time) {
        // The formatted date is inserted into a string resource, then colored from character
        // offset 5 to the end; a template whose prefix length differs would color the wrong
        // characters.
        SpannableString str = new SpannableString(context.getString(R.string.start_live_time, TimeUtils.formatDateSlash(time)));
        str.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.za.consultation.live.R.color.color_333333)), 5, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        startTimeView.setText(str);
    }

    public boolean updateCountdown() {
        // When TimeUtils.compareToNow returns zero or less, the countdown text is left as it was
        // and false tells the handler to stop ticking.
        if (TimeUtils.compareToNow(liveTime) <= 0) {
            return false;
        }
        SpannableString str = new SpannableString(context.getString(R.string.cutdown_live_time, TimeUtils.formatCountdown(liveTime)));
        // Same scheme as the start-time label, but the color runs from offset 4 to the end of the
        // formatted countdown.
        str.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.za.consultation.live.R.color.color_FE4A3A)), 4, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        countdownView.setText(str);
        return true;
    }

    public void setReservationNumber(long number) {
        if (reservationNumberView != null) {
            // The count is passed as a format argument to the string resource, so for example 120
            // is inserted into the template's placeholder.
            reservationNumberView.setText(context.getString(R.string.number_reservation, number));
        }
    }

    public void setReserveButtonState(boolean enabled) {
        if (reserveButton != null) {
            // Both branches set the enabled flag, background and label together, so the three
            // always match one state.
            if (enabled) {
                reserveButton.setEnabled(true);
                reserveButton.setBackgroundResource(R.drawable.shape_bg_reservation);
                reserveButton.setText(R.string.reservation_live);
            } else {
                reserveButton.setEnabled(false);
                reserveButton.setBackgroundResource(R.drawable.shape_bg_reservation_selected);
                reserveButton.setText(R.string.reservation_live_already);
            }
        }
    }

    public void setListener(LiveUiCallback listener) {
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The avatar and the teacher block share this handler, and either one reports onLiveStart.
        if (v.getId() == R.id.iv_teacher_avathor || v.getId() == R.id.lin_teacher_center) {
            if (listener != null) {
                listener.onLiveStart();
            }
        }
    }

    private void onSetupDefaults() {
    }

    /**
     * Each run sends one tick message rather than updating directly, so all countdown work happens
     * in CountdownHandler.handleMessage.
     */
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            message.what = 10001;
            handler.sendMessage(message);
        }
    };

    /**
     * Static, holding the view only weakly, so queued messages do not keep a detached view alive;
     * a tick that arrives after collection is dropped.
     */
    static class CountdownHandler extends Handler {
        WeakReference<ReservationHeaderView> viewRef;

        public CountdownHandler(ReservationHeaderView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            ReservationHeaderView view = viewRef.get();
            if (view != null) {
                if (msg.what == 10001) {
                    LogUtils.logDebug(TAG, "handleMessage UPDATE_CUTDOWNTIME--------------------");
                    // The loop goes updateCountdown, then repost after 1000 ms, then
                    // updateCountdown again, until a call returns false.
                    if (view.updateCountdown()) {
                        if (view.handler != null) {
                            view.handler.postDelayed(view.updateTask, 1000);
                        }
                    } else {
                        // The chain ends here because nothing is reposted; the listener is told
                        // once per chain that the countdown has run out.
                        if (view.listener != null) {
                            view.listener.onLiveError();
                        }
                    }
                }
            }
        }
    }
}
