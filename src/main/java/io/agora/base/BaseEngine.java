/*
 * Base wrapper around one Agora RtcEngine. Subclasses supply the event handler, and iniRTCEngine
 * creates the engine once and points its log at an hourly file on external storage. The other
 * methods forward to the engine after a null check, so before init or after destroy they do
 * nothing, and the int-returning ones give -1. destroy clears the field, so a later iniRTCEngine
 * builds a fresh engine.
 */
package io.agora.base;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseEngine {

    /**
     * getClass() gives the runtime type, so log lines carry the subclass's name rather than
     * BaseEngine.
     */
    private String TAG = getClass().getSimpleName();
    protected RtcEngine rtcEngine;

    /**
     * Returns true without touching anything when an engine already exists. It returns false only
     * when create throws, which leaves the field null so the next call tries again.
     */
    public boolean iniRTCEngine(Context baseActvity, String appId) {
        if(rtcEngine == null){
            try {
                // The subclass handler is fetched once, here, and stays attached for the engine's
                // lifetime.
                rtcEngine = RtcEngine.create(baseActvity, appId,
                        getRtcEngineEventHandler());
                Log.d(TAG,RtcEngine.getSdkVersion());
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "iniRTCEngine:createFailed!!");
                return false;
            }
            Log.d(TAG, "iniRTCEngine:create");
            // Log path is talreren/.log/agora under external storage, and the file name is the
            // yyyyMMddHH stamp, so each hour gets its own file.
            String logDirPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator +"talreren" + File.separator + ".log" + File.separator + "agora";
            SimpleDateFormat  SimpleDateFormat = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
            String logFilePath = logDirPath + File.separator + SimpleDateFormat.format(new Date())+".log";
            File logFiledir = new File(logDirPath);
            //判断对应目录是否存在
            if(!logFiledir.exists())
                logFiledir.mkdirs();
            // A non-zero result is only logged; the method still returns true when the log file
            // could not be set.
            int result = rtcEngine.setLogFile(logFilePath);
            Log.d(TAG,"log setFile:"+logFilePath);
            Log.d(TAG,"setLogFile:"+(result==0));
        }
        return true;
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * Returns -1 when there is no engine, otherwise the engine's own result code unchanged.
     */
    public int joinChannel(String token, String channel, String optionalInfo,
            int optionalUid) {
        int res = -1;
        if (rtcEngine != null) {
            Log.d(TAG, "joinChannel:" + channel);
            res = rtcEngine.joinChannel(token, channel, optionalInfo,
                    optionalUid);
        }
        return res;
    }

    /**
     * The log line is written even when there was no engine to leave.
     */
    public void leaveChannel() {
        if (rtcEngine != null)
            rtcEngine.leaveChannel();
        Log.d(TAG, "leaveChannel");
    }

    /**
     * Uses the static RtcEngine destroy and swallows any exception, so the log line is always
     * reached; the rtcEngine field is cleared.
     */
    public void destroy() {
        try {
            RtcEngine.destroy();
        } catch (Exception e) {
        }
        rtcEngine = null;
        Log.d(TAG, "destroy");
    }

    /**
     * Called only from iniRTCEngine, at the moment the engine is created.
     */
    protected abstract IRtcEngineEventHandler getRtcEngineEventHandler();


    public void muteLocalAudioStream(boolean mute) {
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(mute);
        }

        Log.d(TAG, "muteLocalAudioStream:" + mute);
    }

    /**
     * Same pattern as joinChannel: -1 without an engine, else the engine's result.
     */
    public int muteAllRemoteAudioStreams(boolean mute) {
        int res = -1;
        if (rtcEngine != null) {
            Log.d(TAG, "muteAllRemoteAudioStreams:" + mute);
            res = rtcEngine.muteAllRemoteAudioStreams(mute);
        }
        return res;
    }

    public int muteRemoteAudioStream(int uid, boolean mute) {
        int res = -1;
        if (rtcEngine != null) {
            Log.d(TAG, "muteRemoteAudioStream:" + uid + ":" + mute);
            res = rtcEngine.muteRemoteAudioStream(uid, mute);
        }
        return res;
    }

    public void disableAudio() {
        if (rtcEngine != null) {
            rtcEngine.disableAudio();
        }
        Log.d(TAG, "disableAudio");
    }

    public void enableAudio() {
        if (rtcEngine != null) {
            Log.d(TAG, "enableVideo");
            rtcEngine.enableAudio();
        }
    }


    public void setSpeakerphoneVolume(int volume) {
        if (rtcEngine != null) {
            rtcEngine.setSpeakerphoneVolume(volume);
        }
        Log.d(TAG, "setSpeakerphoneVolume:" + volume);
    }

    public void setEnableSpeakerphone(boolean enabled) {
        if (rtcEngine != null) {
            rtcEngine.setEnableSpeakerphone(enabled);
        }
        Log.d(TAG, "setEnableSpeakerphone:" + enabled);
    }


    public void enableAudioVolumeIndication(int interval, int smooth) {
        if (rtcEngine != null) {
            Log.d(TAG, "setSpeakerphoneVolume:" + interval + ":" + smooth);
            rtcEngine.enableAudioVolumeIndication(interval, smooth);
        }
    }


    /**
     * filePath and quality are passed through as given; no directory is created for the recording
     * path.
     */
    public int startAudioRecording(String filePath, int quality) {
        int res = -1;
        if (rtcEngine != null) {
            Log.d(TAG, "startAudioRecording:" + filePath);
            res = rtcEngine.startAudioRecording(filePath, quality);
        }
        return res;
    }

    public int stopAudioRecording() {
        int res = -1;
        if (rtcEngine != null) {
            Log.d(TAG, "stopAudioRecording");
            res = rtcEngine.stopAudioRecording();
        }
        return res;
    }

    /**
     * Unlike its neighbours, this forwarder writes no log line.
     */
    public int setDefaultAudioRouteToSpeakerPhone(boolean defaultToSpeaker) {
        int res = -1;
        if (rtcEngine != null) {
            res = rtcEngine.setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker);
        }
        return res;
    }

}
