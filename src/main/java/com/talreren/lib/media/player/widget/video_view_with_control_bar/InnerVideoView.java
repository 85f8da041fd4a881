/*
 * A VideoView that supplies its own player options and ignores touch and trackball input. When no
 * options object has been set, getSettings builds a fresh one on every call from fixed flags plus
 * the current loop and mute values. Once setMediaPlayerSetting stores non-null options, those are
 * returned as they are, and setLoop and setMute no longer change the result.
 */
package com.talreren.lib.media.player.widget.video_view_with_control_bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talreren.lib.media.player.option.PlayerOptions;
import com.talreren.lib.media.player.widget.VideoView;

public class InnerVideoView extends VideoView {

    /**
     * Defaults to true, so built options loop unless setLoop(false) is called before the options
     * are built.
     */
    private boolean loop = true;
    private boolean muted;
    private PlayerOptions settings;

    public InnerVideoView(Context context) {
        super(context);
    }

    public InnerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected PlayerOptions getSettings() {
        if (settings == null) {
            return new PlayerOptions.PlayerOptionsBuilder()
                    .setTextureRenderer(false)
                    .setResolutionChange(false)
                    .setMediaCodec(false)
                    .setAccurateSeek(false)
                    .setOpenSles(false)
                    // fourcc "RV32"
                    .setOverlayFormat(842225234)
                    .setLooping(loop)
                    .setMuted(muted)
                    .build();
        }
        return settings;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setMute(boolean isMute) {
        muted = isMute;
    }

    public void setMediaPlayerSetting(PlayerOptions mediaPlayerSetting) {
        this.settings = mediaPlayerSetting;
    }


    /**
     * Returning false leaves touch events unconsumed, so they go on to the parent view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }
}
