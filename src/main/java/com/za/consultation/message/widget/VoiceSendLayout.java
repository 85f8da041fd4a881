/*
 * Records a voice message of up to 60 seconds while the user holds a finger on the central area of
 * this view, drives the VoiceRecorder instance and reports the result through AudioRecordListener.
 * A touch down calls toggleRecord, which checks permissions and starts the recorder. The
 * recorder's onStarted callback posts MSG_RECORD_BEGIN, and from then on the Handler reposts
 * MSG_RECORDING every 32 ms to update the elapsed time and the progress ring. Lifting the finger,
 * a cancelled gesture or reaching the limit ends the take: under one second it is cancelled,
 * otherwise stopRecording checks the output file and reports it. resetState then returns the
 * flags, messages and UI to idle.
 */
package com.za.consultation.message.widget;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.base.PermissionDialogs;
import com.za.consultation.message.voice.MediaManager;
import com.za.consultation.message.voice.VoiceRecorder;
import com.za.consultation.utils.PermissionUtils;
import com.za.consultation.widget.VoiceProgressRing;
import com.talreren.BaseApplication;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.FileUtils;
import com.talreren.base.util.PathUtils;
import com.talreren.base.util.TimeUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.log.Logger;

import java.io.File;

public class VoiceSendLayout extends RelativeLayout implements Handler.Callback, View.OnClickListener, VoiceRecorder.RecordListener {
    /**
     * 开始录音
     */
    private final static int MSG_RECORD_BEGIN = 0x10;
    /**
     * 录制过程中，UI刷新
     */
    private final static int MSG_RECORDING = 0x13;
    /**
     * 播放过程中，UI刷新
     */
    private final static int MSG_PLAYING = 0x14;
    /**
     * 录制过60秒
     */
    private static final int MSG_RECORD_OVER_MAX = 0x12;

    /**
     * 最大录制时间 单位毫秒
     */
    private final static int MAX_RECORD_TIME = 60000;// 60s
    /**
     * 普通状态
     */
    private final static int NORMAL = 0x02;
    /**
     * 录制状态
     */
    private final static int RECORDING = 0x03;
    /**
     * 录制结束
     */
    private final static int RECORD_END = 0x04;
    /**
     * Holds NORMAL, RECORDING or RECORD_END; toggleRecord and the touch handlers branch on it.
     */
    private int currentState = NORMAL;


    /**
     * The Handler uses this view as its callback, so every posted message ends up in handleMessage
     * on the thread that built the view.
     */
    private Handler handler = new Handler(this);


    /**
     * Set when the recorder reports it has started and cleared on finger up or cancel;
     * MSG_RECORD_BEGIN is ignored if the finger was lifted first.
     */
    private boolean pressed;


    private TextView recordTimeText;
    private ImageView recordStatusIcon;
    private TextView recordStatusText;
    private View recordLayout;

    private VoiceProgressRing progressRing;

    /**
     * 录制起始时间
     */
    private long startTime;
    /**
     * 基准时间
     */
    private long baseTime;
    /**
     * 播放时间
     */
    private long playTime;
    /**
     * 录制时间
     */
    private long recordDuration;

    private VoiceRecorder voiceRecorder;

    /**
     * True from MSG_RECORD_BEGIN until the time limit or resetState. If ACTION_UP arrives while it
     * is false, timing never began, so the UI is only reset.
     */
    private boolean recordingActive;
    private AudioRecordListener audioRecordListener;
    private String recordPath;

    public VoiceSendLayout(@NonNull Context context) {
        this(context, null);
    }

    public VoiceSendLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        resetProgressRing();
    }

    /**
     * Starts at -1 so the first touch passes the 2000 ms throttle in onTouchEvent.
     */
    private long lastClickTime = -1;


    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.voice_send_layout, this);
        recordLayout = findChildView(R.id.layout_voice_record);
        recordStatusIcon = findChildView(R.id.iv_record_status);
        recordStatusText = findChildView(R.id.tv_record_status);
        recordTimeText = findChildView(R.id.tv_record_time);
        recordTimeText.getPaint().setFakeBoldText(true);
        progressRing = findChildView(R.id.voice_progress);

        // 初始化录制模块
        voiceRecorder = VoiceRecorder.getInstance();
        // The recorder comes from getInstance; this view registers as its listener here and
        // unregisters in onDetachedFromWindow.
        voiceRecorder.setOutputDir(PathUtils.getDirByType(3));
        voiceRecorder.setListener(this);
    }

    private void resetProgressRing() {
        progressRing.setProgress(0);
    }


    public int getCurrentState() {
        return currentState;
    }

    public void changeState(int state) {
        // Does nothing when the state is unchanged. That is what happens when MSG_RECORD_BEGIN
        // arrives after toggleRecord has already set RECORDING. Case 1 hides the view without
        // storing a state.
        if (currentState == state) {
            return;
        }
        switch (state) {
            case RECORDING:
                setVisibility(VISIBLE);
                if (audioRecordListener != null) {
                    audioRecordListener.onStateChanged(View.GONE);
                    audioRecordListener.onRecordCancel();
                }
                currentState = state;
                break;
            case NORMAL:
                setVisibility(VISIBLE);
                if (audioRecordListener != null) {
                    audioRecordListener.onStateChanged(View.VISIBLE);
                    audioRecordListener.onRecordCancel();
                }
                currentState = state;
                break;
            case 1:
                setVisibility(View.GONE);
                if (audioRecordListener != null) {
                    audioRecordListener.onStateChanged(View.VISIBLE);
                }
                break;
        }
    }

    protected <T extends View> T findChildView(int resId) {
        return findViewById(resId);
    }

    @Override
    public void onStarted() {
        pressed = true;
        // Posting the message, rather than acting here, lets handleMessage check on the handler's
        // thread whether the finger is still down.
        handler.sendEmptyMessage(MSG_RECORD_BEGIN);
    }

    @Override
    public void onError() {
        // Shows the permission dialog and drops any pending elapsed-time tick.
        showPermissionError(false);
        handler.removeMessages(MSG_RECORDING);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RECORD_BEGIN:
                if (!pressed) {
                    return false;
                }
                recordingActive = true;
                recordDuration = 0;
                changeState(RECORDING);
                if (audioRecordListener != null) {
                    audioRecordListener.onRecordStart();
                }
                // Clears every pending message before starting a new 32 ms tick chain. The tick is
                // only queued here and runs after this method returns, by which time startTime
                // below has been set.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(MSG_RECORDING);
                recordTimeText.setText(getResources().getString(R.string.time_start));
                startTime = System.currentTimeMillis();
                break;
            case MSG_RECORDING:
                Logger.info("mCurrentState =" + currentState);
                // The tick chain ends once the state leaves RECORDING, because this branch posts
                // no new tick.
                if (currentState != RECORDING) {
                    break;
                }

                // Elapsed time drives both the limit check and the ring, which shows a percentage
                // of 60000 ms: 15000 ms gives 25.
                recordDuration = System.currentTimeMillis() - startTime;
                if (recordDuration >= MAX_RECORD_TIME) {
                    // 录制时间超过最大值，停止录制
                    recordingActive = false;
                    // At 60000 ms this message is queued with no delay, ahead of the 32 ms tick
                    // below, so it runs first and removes that tick.
                    handler.sendEmptyMessage(MSG_RECORD_OVER_MAX);
                }
                handler.sendEmptyMessageDelayed(MSG_RECORDING, 32);
                // Under one second the start string is shown instead of a formatted duration.
                if (recordDuration >= 1000) {
                    recordTimeText.setText(TimeUtils.formatDuration(recordDuration));
                } else {
                    recordTimeText.setText(getResources().getString(R.string.time_start));
                }
                // 环形进度条不断增长
                progressRing.setProgress(recordDuration * 100f / MAX_RECORD_TIME);
                break;
            case MSG_RECORD_OVER_MAX:
                // 录制时间超过60秒
                recordDuration = MAX_RECORD_TIME;
                // The duration was clamped to exactly 60000 ms just above, so the listener
                // receives 60 seconds. resetState then clears every pending message and returns to
                // NORMAL.
                stopRecording();
                resetState();
                handler.removeMessages(MSG_RECORDING);
                break;
            case MSG_PLAYING:
                // Counts down the remaining recorded time from baseTime. With recordDuration at
                // 10000 and 4000 ms played, 6000 ms is shown and the ring is at about 6.7; the
                // message reposts itself every 32 ms.
                playTime = System.currentTimeMillis() - baseTime;
                long timePlus = recordDuration - playTime;
                if (timePlus >= 1000) {
                    recordTimeText.setText(TimeUtils.formatDuration(timePlus));
                } else {
                    recordTimeText.setText(getResources().getString(R.string.time_start));
                }
                handler.sendEmptyMessageDelayed(MSG_PLAYING, 32);
                // 环形进度条不断增长
                progressRing.setProgress(playTime * 100f / MAX_RECORD_TIME);
                break;
        }
        return false;
    }

    private void showPermissionError(boolean isAfterRecord) {
        // After a failed take the title is voice_record_failed, otherwise permission_title; the
        // message is the microphone permission text either way.
        PermissionDialogs.showPermissionDialog(getContext(),
                isAfterRecord ? R.string.voice_record_failed : R.string.permission_title,
                R.string.permission_microphone);
    }


    private void stopRecording() {
        if (audioRecordListener != null && voiceRecorder != null) {
            // The output path is read before the recorder is stopped below, and nothing is
            // reported without a listener.
            recordPath = voiceRecorder.getOutputPath();
            File voiceFile = new File(recordPath);
            // A missing or zero-size file is treated as a failed take and shown as a permission
            // problem instead of being sent.
            if (!voiceFile.exists() || FileUtils.getFileSize(voiceFile) == 0) {
                showPermissionError(true);
            } else {
                // 录制成功
                currentState = RECORD_END;
                setStatus(currentState);
                // Integer division happens before the conversion to float, so 2500 ms is reported
                // as 2.0 and 60000 ms as 60.0.
                audioRecordListener.onRecordFinish(recordDuration / 1000, recordPath, FileUtils.getFileSize(voiceFile));
            }
        }
        if (voiceRecorder != null) {
            // The recorder is stopped whether or not anything was reported.
            voiceRecorder.stop();
        }
    }

    private void resetState() {
        // Unlike setStatus(NORMAL), this also clears the active flag, all pending handler messages
        // and the stored duration.
        recordingActive = false;
        handler.removeCallbacksAndMessages(null);
        currentState = NORMAL;
        recordDuration = 0;
        recordStatusIcon.setImageResource(R.drawable.voice_record_btn);
        recordStatusText.setText(getResources().getString(R.string.click_and_record_voice));
        recordTimeText.setText(getResources().getString(R.string.time_start));
        progressRing.setProgress(0);
    }

    public void setStatus(int state) {
        // RECORDING and RECORD_END change only the status text and state; any value not listed
        // changes nothing.
        switch (state) {
            case NORMAL:
                currentState = NORMAL;
                recordStatusIcon.setImageResource(R.drawable.voice_record_btn);
                recordStatusText.setText(getResources().getString(R.string.click_and_record_voice));
                recordTimeText.setText(getResources().getString(R.string.time_start));
                progressRing.setProgress(0);
                break;
            case RECORDING:
                currentState = RECORDING;
                recordStatusText.setText(getResources().getString(R.string.voice_recording));
                break;
            case RECORD_END:
                currentState = RECORD_END;
                recordStatusText.setText(getResources().getString(R.string.click_and_record_voice));
                break;
        }
    }

    public void setAudioRecordListener(AudioRecordListener audioRecordListener) {
        this.audioRecordListener = audioRecordListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops both listener links, so neither the outer listener nor the recorder calls back
        // into a detached view.
        audioRecordListener = null;
        if (voiceRecorder != null) {
            voiceRecorder.setListener(null);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.layout_voice_record) {
            toggleRecord();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int locationX = (int) event.getX();
        int locationY = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Logger.info("onTouchEvent MotionEvent.ACTION_DOWN");
                if (isInsideRecordArea(locationX, locationY)) {
                    // A down counts only if 2000 ms have passed since the last accepted one.
                    // Returning false otherwise means the rest of this gesture is not delivered to
                    // this view.
                    boolean isClick = System.currentTimeMillis() - lastClickTime >= 2000;
                    if (!isClick) {
                        return false;
                    }
                    lastClickTime = System.currentTimeMillis();
                    toggleRecord();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                Logger.info("onTouchEvent MotionEvent.ACTION_UP");
                pressed = false;
                if (!recordingActive) {
                    resetState();
                    break;
                }
                // A hold under one second, such as 700 ms, is discarded through cancel rather than
                // stopRecording, so no file is reported and a too-short toast appears.
                if (recordDuration < 1000) {
                    if (voiceRecorder != null) {
                        voiceRecorder.cancel();
                    }
                    ToastUtils.showText(BaseApplication.getAppContext(), getResources().getString(R.string.record_too_short));
                    resetState();
                } else {
                    // toggleRecord in the RECORDING state stops and reports the take; resetState
                    // then prepares for the next press.
                    if (currentState == RECORDING) {
                        toggleRecord();
                        resetState();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                Logger.info("onTouchEvent MotionEvent.ACTION_CANCEL");
                pressed = false;
                // A cancelled gesture still keeps a take of at least one second by reporting it
                // through stopRecording; a shorter one is cancelled.
                if (currentState == RECORDING && recordDuration >= 1000) {
                    stopRecording();
                } else if (currentState == RECORDING && voiceRecorder != null) {
                    voiceRecorder.cancel();
                }
                resetState();
                break;
        }
        return true;
    }

    private boolean isInsideRecordArea(int x, int y) {
        // 获取View的可视区域
        Rect localRect = new Rect();
        this.getLocalVisibleRect(localRect);
        // Shrinks the visible rect by 55 dp at the top and bottom and by 100 dp on each side. On a
        // 3x screen 1080 px wide, x must fall between 300 and 780 px.
        localRect.top += DensityUtils.dpToPx(55);
        localRect.bottom -= DensityUtils.dpToPx(55);
        localRect.left += DensityUtils.dpToPx(100);
        localRect.right -= DensityUtils.dpToPx(100);
        return localRect.contains(x, y);
    }

    /**
     * 开始或停止录制
     */
    private void toggleRecord() {
        switch (currentState) {
            case NORMAL:
                //停止现在正在占用的播放资源
                MediaManager.stop();
                // If any of the three permissions is missing, they are requested and recording
                // does not start, so the user must press again after granting them.
                if (!PermissionUtils.hasPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)) {

                    PermissionUtils.requestPermissions((FragmentActivity)getContext(),
                            R.string.permission_des_storage_audio_email_chat,
                            null,
                            "录音：音频录制，sd卡存储",
                            "请打开音频录制和SD卡读写权限，以便正常使用录音功能",
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.RECORD_AUDIO});
                } else {
                    // The state becomes RECORDING at once, but timing starts only when the
                    // recorder calls onStarted.
                    voiceRecorder.start();
                    currentState = RECORDING;
                    setStatus(currentState);
                }
                break;
            case RECORDING:
                // A stop request under one second is refused with a toast, and recording
                // continues.
                if (recordDuration < 1000) {
                    ToastUtils.showText(BaseApplication.getAppContext(), getResources().getString(R.string.record_too_short));
                    return;
                }
                //停止录制
                currentState = RECORD_END;
                stopRecording();
                setStatus(currentState);
                // Pending ticks are removed so the elapsed time stops advancing once the take has
                // ended.
                handler.removeMessages(MSG_RECORDING);
                break;
        }
    }

    /**
     * onRecordFinish gets the duration as whole seconds in a float; onStateChanged gets a View
     * visibility constant from changeState.
     */
    public interface AudioRecordListener {
        void onRecordStart();

        void onRecordFinish(float time, String voicePath, long voiceSize);

        void onStateChanged(int visibility);

        void onRecordCancel();
    }
}
