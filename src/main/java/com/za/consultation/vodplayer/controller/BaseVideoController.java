package com.za.consultation.vodplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.za.consultation.vodplayer.view.VodVideoView;

/**
 * Overlay a {@link VodVideoView} shows over its picture: it inflates its layout, reads the view's
 * state through {@link #player} and gets the state changes through {@link #setPlayerState}.
 */
public abstract class BaseVideoController extends FrameLayout {
    protected View rootView;
    protected VodVideoView player;
    protected long currentPosition;

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    public void setPlayer(VodVideoView player) {
        this.player = player;
    }

    /**
     * @param playerState one of the VodVideoView.STATE_ values
     */
    public long getDuration() {
        return player != null ? player.getDuration() : 0L;
    }

    public abstract void setPlayerState(int playerState);

    protected void switchScreenMode() {
        if (player != null) {
            player.toggleFullScreen();
        }
    }

    public void toggleFullScreen() {
        switchScreenMode();
    }
}
