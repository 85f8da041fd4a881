/*
 * Process-wide registry of AgoraLiveController instances keyed by call id, coupled to system audio
 * focus. Creating, joining, resuming, stopping and releasing a call go through this class, so the
 * focus request or abandonment happens alongside the matching controller action. Losing focus,
 * whether permanently or transiently, pauses every controller's audio. If the current media is
 * live and of type one, it also posts a ConsultStatus event. Releasing one call leaves its channel
 * and also tells the IM server through a group command built from the controller's group id.
 */
package com.za.consultation.live.listener;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.za.consultation.ZAApplication;
import com.za.consultation.event.ConsultStatus;
import com.za.consultation.home.MediaPlaybackManager;
import com.talreren.android.im.business.connect.IMManager;
import com.talreren.android.im.business.message.JoinGroupRequest;
import com.talreren.base.AudioFocusHelper;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.im.api.model.ImPacket;
import com.talreren.log.Logger;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AudioFocusManager instance;
    private LongSparseArray<AgoraLiveController> controllers = new LongSparseArray<>();
    private AudioFocusHelper focusRegistrar = new AudioFocusHelper(
            ZAApplication.getContext());

    private AudioFocusManager() {
    }

    public static AudioFocusManager getInstance() {
        if (instance == null) {
            synchronized (AudioFocusManager.class) {
                if (instance == null) {
                    instance = new AudioFocusManager();
                }
            }
        }
        return instance;
    }

    /**
     * Disables audio but keeps the controller registered, so resumeController can bring it back.
     * Returns null when the id is unknown.
     */
    public AgoraLiveController stopController(long callId) {
        if(controllers == null) {
            return null;
        }
        AgoraLiveController controller = controllers.get(callId);
        if (controller == null) {
            return null;
        }
        controller.disableAudio();

        focusRegistrar.abandonFocus(this);
        return controller;
    }

    /**
     * Focus is requested before audio is re-enabled, so this class hears later focus losses again.
     */
    public AgoraLiveController resumeController(long callId) {
        if(controllers == null) {
            return null;
        }
        AgoraLiveController controller = controllers.get(callId);
        if (controller == null) {
            return null;
        }
        focusRegistrar.requestFocus(this);
        controller.enableAudio();
        return controller;
    }

    public AgoraLiveController joinController(long callId) {
        if(controllers == null) {
            return null;
        }
        AgoraLiveController controller = controllers.get(callId);
        if (controller == null) {
            return null;
        }
        focusRegistrar.requestFocus(this);
        controller.joinChannel();
        return controller;
    }

    /**
     * Order of steps: leave the Agora channel, send the IM stop command, drop the entry, then
     * abandon focus. Unknown ids return null without touching focus.
     */
    public AgoraLiveController releaseController(long callId) {
        if(controllers == null) {
            return null;
        }
        AgoraLiveController controller = controllers.get(callId);
        if (controller == null) {
            return null;
        }
        //leave agora channel
        controller.leaveChannel();
        //send quit to im
        sendStopMessage(controller);
        controllers.remove(callId);
        //abandon focus
        focusRegistrar.abandonFocus(this);
        return controller;
    }

    /**
     * Sends nothing when the controller has no live room, profile or group id. Otherwise a
     * JoinGroupRequest with action 4 and the group id is sent as an ImPacket.
     */
    public void sendStopMessage(AgoraLiveController controller) {
        if (controller == null) {
            return;
        }

        if(TextUtils.isEmpty(controller.getGroupId())) {
            return;
        }

        JoinGroupRequest request = new JoinGroupRequest(4, controller.getGroupId());
        ImPacket packet = new ImPacket(true, request);
        IMManager.getInstance().sendCommand(packet);
    }

    public AgoraLiveController getController(long callId) {
        if(controllers == null) {
            controllers = new LongSparseArray<>();
        }
        return controllers.get(callId);
    }

    /**
     * Any controller already under this id is released first, including its IM stop message, so
     * each id maps to one controller. The application context is stored so the controller does not
     * hold an activity.
     */
    public AgoraLiveController createController(Context context, long callId) {
        if(controllers == null) {
            controllers = new LongSparseArray<>();
        }
        releaseController(callId);
        AgoraLiveController controller = new AgoraLiveController(context.getApplicationContext());
        controllers.put(callId, controller);
        return controller;
    }

    /**
     * Stops every registered controller without removing it. Focus is abandoned once per
     * controller.
     */
    public void pauseAll() {
        if(controllers == null || controllers.size() == 0) {
            return;
        }
        for(int i = 0; i < controllers.size(); i++) {
            long K = controllers.keyAt(i);
            stopController(K);
        }
    }

    public void releaseAll() {
        if(controllers == null || controllers.size() == 0) {
            return;
        }
        // Leaves channels and abandons focus. Unlike releaseController, it sends no IM stop
        // message.
        for(int i = 0; i < controllers.size(); i++) {
            long K = controllers.keyAt(i);
            AgoraLiveController value = controllers.get(K);
            value.leaveChannel();
        }
        controllers.clear();
        focusRegistrar.abandonFocus(this);
    }

    public boolean hasControllers() {
        return controllers != null && controllers.size() != 0;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.info("onAudioFocusChange --------------- focusChange =" + focusChange);
        if(focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            pauseAll();
            if(MediaPlaybackManager.getInstance().isLiveMedia()) {
                ConsultStatus media = MediaPlaybackManager.getInstance().getCurrentMedia();
                if (media != null && media.isTypeOne()) {
                    ConsultStatus.Builder builder = new ConsultStatus.Builder(1, media.duration, true).setCode(2).setLabel(media.label);
                    EventBusUtils.post(builder.build());
                }
            }
        }
    }

    public boolean hasController(long callId) {
        return hasControllers() && controllers.get(callId) != null;
    }
}
