package com.za.consultation.vodplayer.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video view of the course and playback screens, placed in their layouts.
 */
public class LongVideoView extends VodVideoView {
    private int screenScale;

    public LongVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void prepare() {
        initPlayer();
    }

    public void setup() {
        initPlayer();
    }

    /**
     * The picture always fills the view; the scale is kept for the screens that set it.
     */
    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
    }

    public void play() {
        start();
    }
}
