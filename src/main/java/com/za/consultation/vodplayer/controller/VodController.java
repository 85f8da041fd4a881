/*
 * Overlay controller with a single play/pause button: clicks start or pause the attached
 * VodVideoView, state changes from the view swap the button icon, and progress updates are relayed
 * to a ControllerListener along with the last state seen. The button does nothing until the view
 * has called setPlayer.
 */
package com.za.consultation.vodplayer.controller;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.ImageView;

import com.za.consultation.R;
import com.za.consultation.vodplayer.listener.VideoListener;
import com.za.consultation.vodplayer.view.VodVideoView;

/**
 * Controller of the replay and group-playback players: one play/pause button; it reports the
 * progress to its {@link ControllerListener}.
 */
public class VodController extends BaseVideoController implements VideoListener, View.OnClickListener {
    /**
     * Assigned in initView, which the superclass constructor runs; the field has no initializer,
     * so the value survives the subclass's own field setup, and adding an initializer here would
     * wipe it.
     */
    private ImageView playButton;
    private ControllerListener vodControllerListener;
    private String source;
    /**
     * Last state pushed by the view, sent along with each progress update.
     */
    private int playerState;

    public VodController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vod_controller_view;
    }

    @Override
    protected void initView() {
        playButton = (ImageView) rootView.findViewById(R.id.iv_vod_play);
        playButton.setOnClickListener(this);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVodControllerListener(ControllerListener vodControllerListener) {
        this.vodControllerListener = vodControllerListener;
    }

    public void startPlay() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (player == null) {
            return;
        }
        // Buffering counts as playing in isPlaying, so a tap while buffering pauses.
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        this.playerState = playerState;
        // Buffering shows the pause icon too, matching the view's isPlaying.
        boolean playing = playerState == VodVideoView.STATE_PLAYING || playerState == VodVideoView.STATE_BUFFERING;
        playButton.setImageResource(playing ? R.drawable.icon_video_pause : R.drawable.icon_video_play);
    }

    @Override
    public void onProgressUpdate(int bufferPercentage, int progress, long position, long duration) {
        // Kept in the base class field; onPlayProgress always gets 0 for fmMode, and
        // onPositionChanged gets the position boxed as a Long.
        currentPosition = position;
        if (vodControllerListener != null) {
            vodControllerListener.onPlayProgress(playerState, 0, position, duration);
            vodControllerListener.onPositionChanged(position);
        }
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPauseRequested() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onPlayInterrupted() {
    }

    @Override
    public void onPlayComplete() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void onBufferEnd() {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Receiver of the relayed progress; onControlsToggled is not called from this class.
     */
    public interface ControllerListener {
        void onControlsToggled(boolean visible);

        void onPlayProgress(int playState, int fmMode, long currentPosition, long duration);

        void onPositionChanged(Long position);
    }
}
