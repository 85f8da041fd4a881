/*
 * Process-wide registry of VoiceLiveController instances keyed by a long id, which also manages
 * the app's audio focus for them. Creating a controller replaces any controller under the same id.
 * Joining requests focus and joins the channel, and pause and resume switch a controller's audio
 * along with focus. Release leaves the channel and drops the entry. The registry listens for focus
 * changes and pauses every controller when focus is lost.
 */
package com.za.consultation.live.listener;

import android.content.Context;
import android.media.AudioManager;
import android.util.LongSparseArray;

import com.za.consultation.ZAApplication;
import com.za.consultation.eventbus.HomeLiveEventBus;
import com.za.consultation.framework.event.ZAEvent;
import com.talreren.base.ZAudioManager;

public class VoiceLiveControllerManager implements AudioManager.OnAudioFocusChangeListener {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile VoiceLiveControllerManager instance;
    private LongSparseArray<VoiceLiveController> controllerSparseArray = new LongSparseArray<>();
    /**
     * Built on the application instance, so it lives as long as the singleton.
     */
    private ZAudioManager mAudioManager = new ZAudioManager(ZAApplication.getInstance());

    private VoiceLiveControllerManager() {
    }

    public static VoiceLiveControllerManager getInstance() {
        if (instance == null) {
            synchronized (VoiceLiveControllerManager.class) {
                if (instance == null) {
                    instance = new VoiceLiveControllerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for an unknown id. Otherwise it mutes the controller, gives up focus and posts
     * a HomeLiveEventBus event carrying the id. The controller stays registered, so
     * resumeLiveContollerById can restore it.
     */
    public VoiceLiveController pauseLiveContollerById(long id) {
        if (controllerSparseArray == null) {
            return null;
        }
        VoiceLiveController controller = controllerSparseArray.get(id);
        if (controller == null) {
            return null;
        }
        controller.disableAudio();
        mAudioManager.stopAudioFocus(this);
        ZAEvent.post(new HomeLiveEventBus(11, 1, null, null, id, true));
        return controller;
    }

    public VoiceLiveController resumeLiveContollerById(long id) {
        if (controllerSparseArray == null) {
            return null;
        }
        VoiceLiveController controller = controllerSparseArray.get(id);
        if (controller == null) {
            return null;
        }

        mAudioManager.startAudioFocus(this);
        controller.enableAudio();
        return controller;
    }

    public VoiceLiveController joinChannelById(long id) {
        if (controllerSparseArray == null) {
            return null;
        }
        VoiceLiveController controller = controllerSparseArray.get(id);
        if (controller == null) {
            return null;
        }
        mAudioManager.startAudioFocus(this);
        controller.joinChannel();
        return controller;
    }

    /**
     * Leaves the channel, unregisters the id and drops focus; returns null if the id is not
     * registered.
     */
    public VoiceLiveController releseLiveContollerById(long id) {
        if (controllerSparseArray == null) {
            return null;
        }
        VoiceLiveController controller = controllerSparseArray.get(id);
        if (controller == null) {
            return null;
        }
        controller.leaveChannel();
        controllerSparseArray.remove(id);
        mAudioManager.stopAudioFocus(this);
        return controller;
    }

    public VoiceLiveController getLiveContollerById(long id) {
        if (controllerSparseArray == null) {
            controllerSparseArray = new LongSparseArray<>();
        }
        return controllerSparseArray.get(id);
    }

    /**
     * Any controller already under this id is released first, so the id never maps to two
     * controllers. The application context is kept instead of the caller's, and the new controller
     * has no params or engine yet.
     */
    public VoiceLiveController createLiveContollerById(Context context, long id) {
        if (controllerSparseArray == null) {
            controllerSparseArray = new LongSparseArray<>();
        }

        releseLiveContollerById(id);

        VoiceLiveController controller = new VoiceLiveController(context.getApplicationContext());
        controllerSparseArray.put(id, controller);
        return controller;
    }

    public void pauseAllLiveContoller() {
        if (controllerSparseArray == null || controllerSparseArray.size() == 0) {
            return;
        }
        // Pausing leaves entries in place, so indexing by position stays valid; one event is
        // posted per controller.
        for (int i = 0; i < controllerSparseArray.size(); i++) {
            pauseLiveContollerById(controllerSparseArray.keyAt(i));
        }
    }

    public void releaseAllLiveContoller() {
        if (controllerSparseArray == null || controllerSparseArray.size() == 0) {
            return;
        }
        // Leaves every channel before clearing. Unlike per-id release, focus is dropped only once,
        // at the end.
        for (int i = 0; i < controllerSparseArray.size(); i++) {
            long key = controllerSparseArray.keyAt(i);
            controllerSparseArray.get(key).leaveChannel();
        }
        controllerSparseArray.clear();
        mAudioManager.stopAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only permanent or transient loss pauses controllers. Other changes, including regaining
        // focus, do nothing, so audio stays off until resumed explicitly.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pauseAllLiveContoller();
                break;
            default:
                break;
        }

    }
}
