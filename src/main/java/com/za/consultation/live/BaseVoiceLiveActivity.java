/*
 * Live base for audio-only rooms: it turns video off in the engine configuration and has
 * AudioFocusManager create the controller for this room id.
 */
package com.za.consultation.live;

import com.za.consultation.live.listener.AudioFocusManager;
import com.za.consultation.live.listener.BaseLiveController;

/**
 * voice live
 */
public abstract class BaseVoiceLiveActivity extends BaseLiveActivity {
    @Override
    protected boolean isVideoEnabled() {
        return false;
    }

    @Override
    protected BaseLiveController createLiveController() {
        return AudioFocusManager.getInstance().createController(this, getRoomId());
    }
}
