/*
 * Wraps the system AudioManager to request and release audio focus on the music stream for a
 * listener supplied by the caller.
 */
package com.talreren.base;

import android.content.Context;
import android.media.AudioManager;

/**
 * 申请与放弃音频焦点
 */
public class AudioFocusHelper {
    private final AudioManager audioManager;

    public AudioFocusHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestFocus(AudioManager.OnAudioFocusChangeListener listener) {
        // Asks for a permanent gain; returns true only when the system grants focus at once, and
        // any other result gives false.
        return audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Pass the same listener that was given to requestFocus, because the system tracks focus
     * holders by listener.
     */
    public void abandonFocus(AudioManager.OnAudioFocusChangeListener listener) {
        audioManager.abandonAudioFocus(listener);
    }
}
