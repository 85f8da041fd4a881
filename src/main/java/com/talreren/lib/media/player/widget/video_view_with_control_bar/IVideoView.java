/*
 * Contract for a player view with a control bar: choosing the render view and aspect ratio,
 * setting the source, controlling playback and full-screen state, mirroring Activity lifecycle
 * through onPause/onPlay, and forwarding IMediaPlayer events to caller listeners. The interface
 * holds no state of its own, so call order and behaviour are up to each implementation.
 */
package com.talreren.lib.media.player.widget.video_view_with_control_bar;

import android.net.Uri;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import android.widget.ImageView;

import com.talreren.lib.media.player.meida_player.IMediaPlayer;

/**
 * 播放/控制
 */
public interface IVideoView {

    /**
     * These are the two values accepted by setRenderViewType.
     */
    int RENDER_SURFACE_VIEW = 0;
    int RENDER_TEXTURE_VIEW = 1;
    /**
     * The IntDef lets lint flag any int passed to setRenderViewType other than the two constants
     * above.
     */
    @IntDef({RENDER_SURFACE_VIEW, RENDER_TEXTURE_VIEW})
    @interface RenderViewType{
    }

    /**
     * Takes a raw int; this interface declares no set of allowed ratio values.
     */
    void setAspectRatio(int aspectRatio);

    void setRenderViewType(@RenderViewType int viewType);

    /**
     * 设置MediaController
     */
    void setMediaController(IMediaController controller);

    /**
     * desc 暂停方法
     */
    void pause();

    /**
     * desc 恢复播放
     */
    void resume();

    /**
     * 获取第一帧View的容器
     * @return 第一帧ImageView
     */
    ImageView getFirstFrameImageView();

    /**
     * 指定播放源
     * @param path 播放地址
     */
    void setVideoPath(@NonNull String path);
    /**
     * Uri counterpart of setVideoPath.
     */
    void setVideoUri(@NonNull Uri uri);

    /**
     * 开始播放
     */
    void play();

    /**
     * 当前是否在播放
     * @return true：是<br/>false：否
     */
    boolean isPlaying();

    void seekTo(long pos);

    /**
     * onPause是为了Activity执行生命周期时，做同样的处理<br/>
     * 暂停，等同于{@link IVideoView#pause()}
     */
    void onPause();
    /**
     * onPlay是onPause的配合，是为了Activity执行生命周期时，做同样的处理<br/>
     * 恢复播放，等同于{@link IVideoView#resume()}
     */
    void onPlay();
    /**
     * 停止播放
     */
    void stop();
    /**
     * 挂起
     */
    void suspend();
    /**
     * 重置播放器
     */
    void reset();

    /**
     * desc 是否是全屏状态
     * @return boolean
     */
    boolean isFullScreen();

    /**
     * 关闭全屏显示
     */
    void closeFullScreen();

    /**
     * desc 释放资源
     */
    void release();

    /**
     * desc 设置是否循环播放
     * @param isLoop 是否循环
     */
    void setLoop(boolean isLoop);

    /**
     * desc 是否显示移动网络弹框，建议在onResume 操作
     * @param isEnable 是否显示
     */
    void enableNetWorkChangedDialogShow(boolean isEnable);

    /**
     * Each setter takes the IMediaPlayer listener type, so callers receive player events in the
     * player's own callback shapes.
     */
    void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener);
    void setOnVideoSizeChanged(IMediaPlayer.OnVideoSizeChangedListener listener);

    void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener);

    void setOnInfoListener(IMediaPlayer.OnInfoListener listener);
    void setOnErrorListener(IMediaPlayer.OnErrorListener listener);


    /**
     * Sets a duration on the control bar; this interface fixes no unit for it.
     */
    void setMediaControlBarDuration(int duration);
}
