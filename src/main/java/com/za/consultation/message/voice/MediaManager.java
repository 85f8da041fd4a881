/*
 * Plays one local audio file at a time through a single static MediaPlayer. play pauses
 * MediaPlaybackManager and hides the floating view, then hands off to playWithStreamType on the
 * voice-call stream. That method checks the path, stops any previous playback and sets the
 * AudioManager to communication mode, using the speakerphone unless a wired headset is on. It then
 * prepares and starts synchronously. stop releases the player, so the next call builds a new one.
 */
package com.za.consultation.message.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.za.consultation.home.MediaPlaybackManager;
import com.talreren.BaseApplication;
import com.talreren.base.widget.floatingview.FloatingViewManager;
import com.talreren.log.Logger;

import java.io.File;

public class MediaManager {

    private static MediaPlayer player;
    private static AudioManager audioManager;
    private static String playingPath;

    public static void play(String filePath, MediaPlayer.OnPreparedListener onPerparedListener, MediaPlayer.OnCompletionListener onCompletionListener) {
        MediaPlaybackManager.getInstance().pause();
        FloatingViewManager.getInstance().hide();
        playWithStreamType(AudioManager.STREAM_VOICE_CALL, filePath, onPerparedListener, onCompletionListener);
    }

    public static void playWithStreamType(int streamType, String filePath, MediaPlayer.OnPreparedListener onPerparedListener, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (TextUtils.isEmpty(filePath)) {
            Logger.info("MediaManager", "file path is empty");
            return;
        }

        if (!new File(filePath).exists()) {
            Logger.info("MediaManager", "voice file not exist");
            return;
        }

        // Because stop nulls the player, the player used below is a fresh one that carries the
        // error listener.
        stop();

        if (null == player) {
            player = new MediaPlayer();
            // 播放错误监听
            player.setOnErrorListener((mp, what, extra) -> onPlayerError(mp, what, extra));
        } else {
            player.reset();
        }

        try {
            configureAudio();

            player.setAudioStreamType(streamType);
            player.setOnPreparedListener(onPerparedListener);
            player.setOnCompletionListener(onCompletionListener);
            player.setDataSource(filePath);
            player.prepare();
            player.start();
            playingPath = filePath;
        } catch (Exception e) {
            // Any setup failure is reported as completion, so callers get the same end signal as
            // for finished playback; playingPath stays null because stop cleared it.
            if (null != onCompletionListener) onCompletionListener.onCompletion(player);
            e.printStackTrace();
        }
    }

    private static boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        // Returning false after the reset tells MediaPlayer the error was not handled, which makes
        // it call the completion listener.
        player.reset();
        return false;
    }

    private static void configureAudio(){
        try {
            audioManager = (AudioManager) BaseApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            if( null == audioManager ) return ;

            // ADJUST_SAME leaves the voice-call volume where it is.
            int volumeAdjust = AudioManager.ADJUST_SAME;
            final int volumeFlags = AudioManager.FLAG_ALLOW_RINGER_MODES;

            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, volumeAdjust, volumeFlags);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

            if( audioManager.isWiredHeadsetOn() ){
                audioManager.setSpeakerphoneOn(false);
            } else {
                audioManager.setSpeakerphoneOn(true);
            }
        } catch (Exception e ){
            e.printStackTrace();
        }
    }

    public static void stop() {
        if (null != player) {
            // playingPath is cleared only when a player exists; with no player, stop does nothing.
            playingPath = null;
            player.release();
            player = null;
        }
    }
}
