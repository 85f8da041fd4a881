/*
 * Renames the two AudioFocusHelper calls: startAudioFocus forwards to requestFocus and
 * stopAudioFocus forwards to abandonFocus, so their results are identical.
 */
package com.talreren.base;

import android.content.Context;
import android.media.AudioManager;

/**
 * 同 AudioFocusHelper
 */
public class ZAudioManager extends AudioFocusHelper {

    public ZAudioManager(Context context) {
        super(context);
    }

    public boolean startAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        return requestFocus(listener);
    }

    public void stopAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        abandonFocus(listener);
    }
}
