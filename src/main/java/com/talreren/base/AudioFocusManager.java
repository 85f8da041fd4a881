/*
 * Requests and releases audio focus for music playback through the system AudioManager, on behalf
 * of a listener the caller supplies. The constructor looks up the service once from the
 * application context. If that lookup gives null, requestFocus and abandonFocus both do nothing,
 * so the same listener should be passed to both calls.
 */
package com.talreren.base;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusManager {
    private AudioManager audioManager; //音频管理器
    private Context context;

    public AudioFocusManager(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity handed in is
        // not held by this object.
        this.context = context.getApplicationContext();
        if (this.context != null) {
            audioManager = (AudioManager) this.context.
                    getSystemService(Context.AUDIO_SERVICE);
        }
    }

    //请求获取音频焦点
    public int requestFocus(AudioManager.OnAudioFocusChangeListener listener) {
        if (audioManager == null) {
            // -1 is neither AUDIOFOCUS_REQUEST_GRANTED nor AUDIOFOCUS_REQUEST_FAILED, so callers
            // can tell a missing service apart from a refused request.
            return -1;
        }
        int result = audioManager.requestAudioFocus(listener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result;
    }

    //放弃音频焦点
    public void abandonFocus(AudioManager.OnAudioFocusChangeListener listener) {
        if (audioManager == null) {
            return;
        }
        audioManager.abandonAudioFocus(listener);
    }
}
