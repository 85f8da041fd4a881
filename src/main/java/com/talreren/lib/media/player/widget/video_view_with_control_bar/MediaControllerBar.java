/*
 * A frame layout that inflates a play button, seek bar, two time labels and a full-screen button,
 * and relays their input to one ControlBarListener. The owner pushes state in through the setters
 * (icons, times, seek bar range and progress). It drives visibility through show, showFor and
 * fadeOut, each of which starts a 300 ms alpha animation. setMediaPlayer and setAnchorView ignore
 * their arguments, so the bar reads nothing from a player by itself.
 */
package com.talreren.lib.media.player.widget.video_view_with_control_bar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talreren.lib.media.player.R;
import com.talreren.lib.media.player.util.TimeFormatter;

public class MediaControllerBar extends FrameLayout implements View.OnClickListener, ControlBar {

    private ImageView playButton;
    private SeekBar progressBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView fullScreenButton;

    /**
     * Single receiver for every relayed event; while it is null, clicks and seek bar events are
     * dropped.
     */
    private ControlBarListener listener;

    public MediaControllerBar(@NonNull Context context) {
        super(context);
        initViews();
    }

    public MediaControllerBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MediaControllerBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    //does nothing.
    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {

    }

    //does nothing.
    @Override
    public void setAnchorView(View view) {

    }

    /**
     * True only for VISIBLE, so the bar counts as hidden both after fadeOut (INVISIBLE) and after
     * showFor's delayed hide (GONE).
     */
    @Override
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    private void initViews() {
        // Inflating with a null parent means the layout root's layout_* attributes are not
        // applied; the inflated view is then added as a child of this frame.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lib_video_view_media_control_bar_layout, null);
        addView(view);
        // These ids must exist in that layout, or the listener calls below fail with a
        // NullPointerException.
        playButton = view.findViewById(R.id.videoPlay);
        progressBar = view.findViewById(R.id.videoPlayProgress);
        currentTimeView = view.findViewById(R.id.videoCurrentProgress);
        totalTimeView = view.findViewById(R.id.videototalTime);
        fullScreenButton = view.findViewById(R.id.videoFullScreen);

        playButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch();
                }
            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
                if (listener != null) {
                    listener.onStopTrackingTouch();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops all forwarding.
     */
    public void setControlBarListener(ControlBarListener listener) {
        this.listener = listener;
    }

    /**
     * true shows the icon for leaving full screen, false the icon for entering it; only the image
     * changes, not the layout.
     */
    public void setShowState(boolean isFullScreen) {
        if (isFullScreen){
            fullScreenButton.setImageResource(R.drawable.lib_video_view_icon_minisreen);
        }else {
            fullScreenButton.setImageResource(R.drawable.lib_video_view_icon_fullscreen);
        }
    }

    /**
     * Only updates the label text; the seek bar range is set separately through setSeekBarMax.
     */
    public void setTotalTime(long totalTime){
        totalTimeView.setText(TimeFormatter.format("",totalTime));
    }

    public void setCurTime(long curTime){
        currentTimeView.setText(TimeFormatter.format("",curTime));
    }

    /**
     * Set the max before pushing progress: SeekBar clamps progress to 0..max, so progress 150
     * under the default max of 100 shows as 100.
     */
    public void setSeekBarMax(int maxProgress){
        progressBar.setMax(maxProgress);
    }

    public void setSeekBarProgress(int progress){
        progressBar.setProgress(progress);
    }

    /**
     * Drawn as a second fill on the same bar, in the same 0..max range as the main progress.
     */
    public void setSeekBarSecondaryProgress(int progress){
        progressBar.setSecondaryProgress(progress);
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise, so the icon names the action
     * a tap would take.
     */
    public void setPlayState(boolean isPlaying){
        if (isPlaying){
            playButton.setImageResource(R.drawable.lib_video_view_icon_pause);
        }else {
            playButton.setImageResource(R.drawable.lib_video_view_icon_play);
        }
    }

    @Override
    public void fadeOut() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
        startAnimation(alphaAnimation);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                clearAnimation();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void showFor(int showTime) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
        startAnimation(alphaAnimation);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                clearAnimation();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        setVisibility(View.VISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The hide happens only when the context is an Activity that is not finishing;
                // with any other context the bar stays visible.
                if(getContext() instanceof Activity){
                    if (((Activity) getContext()).isFinishing()) {
                        return;
                    } else {
                        setVisibility(GONE);
                    }
                }
            }
        },showTime);
    }

    @Override
    public void show() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
        startAnimation(alphaAnimation);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                clearAnimation();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        setVisibility(View.VISIBLE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (listener == null){
            return;
        }
        if (v.getId() == R.id.videoPlay){
            listener.onPlayClicked();
        }else if (v.getId() == R.id.videoFullScreen){
            listener.onFullScreenClicked();
        }
    }
}
