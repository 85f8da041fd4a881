/*
 * Records microphone audio to AMR-NB files through one lazily created shared instance.
 * setOutputDir must be called before start; otherwise new File(null) throws and start reports
 * onError. start picks a random UUID file name in that directory, replaces any previous recorder
 * and tells the listener onStarted or onError. stop ends and releases the recorder but keeps
 * outputPath for getOutputPath, while cancel also deletes that file.
 */
package com.za.consultation.message.voice;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

public class VoiceRecorder {

    private static String FILE_EXTENSION = ".amr";

    private static VoiceRecorder instance;

    private boolean recording;
    private String outputPath;
    private String outputDir;
    private MediaRecorder recorder;
    private RecordListener listener;

    public static synchronized VoiceRecorder getInstance() {
        if (instance == null) {
            instance = new VoiceRecorder();
        }
        return instance;
    }

    private VoiceRecorder() {
    }

    public String getOutputPath(){
        return outputPath;
    }

    /**
     * 设置音频输出目录
     *
     * @param dir
     */
    public void setOutputDir(String dir) {
        outputDir = dir;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * 开始录音
     */
    public void start() {
        try {
            // recording becomes true only after the recorder has started, so it stays false during
            // setup and after a failure.
            recording = false;
            File path = new File(outputDir);
            if (!path.exists()) {
                path.mkdirs();
            }

            // Example: a random UUID plus ".amr", resolved to an absolute path inside the output
            // directory.
            outputPath = UUID.randomUUID().toString();
            outputPath = outputPath + FILE_EXTENSION;

            File tempFile = new File(path, outputPath);
            outputPath = tempFile.getAbsolutePath();
            if(null != recorder){
                recorder.release();
                recorder = null;
            }

            recorder = new MediaRecorder();
            recorder.setOutputFile(outputPath);
            // 设置麦克风
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            recorder.start();

            if (listener != null) {
                listener.onStarted();
            }

            recording = true;
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure, outputPath still names the planned file and the recorder field may
            // hold a half-set-up recorder; a later start or stop releases it.
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * 停止录音
     */
    public void stop() {
        if (recorder != null) {
            recording = false;
            // MediaRecorder.stop throws when no audio data was captured, as after a very short
            // recording; stop and release sit in separate try blocks so release still runs.
            try {
                recorder.stop();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                recorder.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            recorder = null;
        }
    }

    /**
     * 控制停止录音，文件将会被删除
     */
    public void cancel() {
        stop();
        // The delete result is ignored, and clearing outputPath makes a second cancel do nothing
        // more.
        if (outputPath != null) {
            File file = new File(outputPath);
            file.delete();
            outputPath = null;
        }
    }

    public interface RecordListener {
        void onStarted();

        void onError();
    }
}
