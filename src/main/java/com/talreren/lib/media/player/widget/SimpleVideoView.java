/*
 * Hosts a caller-supplied IMediaPlayer inside a FrameLayout by creating a centered
 * TextureRenderView child and wiring its surface to the player. setMediaPlayer and setAspectRatio
 * both rebuild that child through setRender. The child then reports its surface through the
 * IRenderCallback methods, which store the holder in mSurfaceHolder, bind it to the player, and
 * clear it when the surface is destroyed. Video size changes reported by the player are pushed
 * into the current render view, and recycle detaches the player and drops the reference.
 */
package com.talreren.lib.media.player.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.talreren.lib.media.player.R;
import com.talreren.lib.media.player.meida_player.IMediaPlayer;
import com.talreren.lib.media.player.render.IRenderView;
import com.talreren.lib.media.player.render.TextureRenderView;

/**
 * 绝大多数情况下，使用VideoView/VideoViewWithControlBar是满足需求的<br/>
 * 特殊情况下，例如VideoViewWithControlBar不能直接满足对外抛事件的要求等情况，可以通过继承该类实现<br/>
 * 公开了{@linkplain SimpleVideoView#setMediaPlayer(IMediaPlayer)}、{@link SimpleVideoView#setAspectRatio(int)} 、
 * {@link SimpleVideoView#getAspectRatio()}方法<br/>
 * 可以通过{@link SimpleVideoView#recycle()} 在适当的时候释放资源
 */
public class SimpleVideoView extends FrameLayout implements IRenderView.IRenderCallback, IMediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = SimpleVideoView.class.getSimpleName();

    protected Uri mUri;
    private IMediaPlayer mMediaPlayer = null;
    private TextureRenderView textureRenderView;
    private IRenderView.ISurfaceHolder mSurfaceHolder = null;
    /**
     * Every constructor calls init, which overwrites this with the styled attribute, whose
     * fallback is 0, so the value 1 only lasts until construction finishes.
     */
    private int aspectRatio = 1;

    public SimpleVideoView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public SimpleVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SimpleVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SimpleVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads the aspectRatio attribute and recycles the TypedArray at once, then makes the view
     * focusable in both modes and asks for focus.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleVideoView);
        aspectRatio = ta.getInt(R.styleable.SimpleVideoView_aspectRatio, 0);
        ta.recycle();
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Discards any previous render view, unregistering this callback before removing it so that
     * view's callbacks no longer reach this class. It then builds a new one carrying the current
     * aspect ratio and, when a player is set, the player's current video size and sample aspect
     * ratio.
     */
    private void setRender() {
        if (textureRenderView != null) {
            textureRenderView.removeRenderCallback(this);
            removeView(textureRenderView);
        }

        textureRenderView = new TextureRenderView(getContext());
        textureRenderView.setAspectRatio(getAspectRatio());
        if (mMediaPlayer != null) {
            textureRenderView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
            textureRenderView.setVideoSampleAspectRatio(mMediaPlayer.getVideoSarNum(), mMediaPlayer.getVideoSarDen());
        }
        // Wrap-content and centered on both axes inside this frame.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textureRenderView.setLayoutParams(params);
        addView(textureRenderView);
        // Registered after addView; the new view's surface reaches this class later through
        // onSurfaceCreated.
        textureRenderView.addRenderCallback(this);
    }

    /**
     * 需要继承该类自己实现一个播放器，再调用setMediaPlayer 让其生效<br/>
     * 会重新生成渲染用的TextureRenderView，并通过{@link IMediaPlayer#setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener)}监听视频尺寸变化
     * @param mediaPlayer 自定义的播放器
     */
    public void setMediaPlayer(IMediaPlayer mediaPlayer) {
        this.mMediaPlayer = mediaPlayer;
        // Binds whatever holder is already known, or detaches the display when none is known yet,
        // before setRender replaces the render view. The replacement's onSurfaceCreated then
        // rebinds the player to the new surface.
        bindSurfaceHolder(mMediaPlayer, mSurfaceHolder);
        setRender();
        // Registered last, so later size changes go through onVideoSizeChanged to whichever render
        // view exists at that time.
        mMediaPlayer.setOnVideoSizeChangedListener(this);
    }

    @Override
    public void onSurfaceCreated(@NonNull IRenderView.ISurfaceHolder holder, int width, int height) {
        // Stored even without a player, so that a later setMediaPlayer can bind it.
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            bindSurfaceHolder(mMediaPlayer, holder);
        }
    }

    @Override
    public void onSurfaceChanged(@NonNull IRenderView.ISurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void onSurfaceDestroyed(@NonNull IRenderView.ISurfaceHolder holder) {
        // Ignores callbacks for a render view other than the current one, so a stale view cannot
        // clear the holder or detach the display of the active view.
        if (holder.getRenderView() != textureRenderView) {
            Log.e(TAG, "onSurfaceDestroyed: unmatched render callback\n");
            return;
        }
        mSurfaceHolder = null;
        // With the surface gone, the player is only detached from the display and keeps its
        // playback state.
        releaseWithoutStop();
    }

    /**
     * With a null player there is nothing to do. A null holder sets the display to null so the
     * player stops drawing to an old surface. Otherwise the holder attaches itself to the player.
     */
    private void bindSurfaceHolder(IMediaPlayer mp, IRenderView.ISurfaceHolder holder) {
        if (mp == null)
            return;

        if (holder == null) {
            mp.setDisplay(null);
            return;
        }
        holder.bindToMediaPlayer(mp);
    }

    /*
     * detach the display from the media player without stopping it
     */
    public void releaseWithoutStop() {
        if (mMediaPlayer != null)
            mMediaPlayer.setDisplay(null);
    }

    protected int getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        if (textureRenderView != null) {
            // Reads size and sample aspect ratio back from the player rather than from the
            // callback arguments.
            textureRenderView.setVideoSize(iMediaPlayer.getVideoWidth(), iMediaPlayer.getVideoHeight());
            textureRenderView.setVideoSampleAspectRatio(iMediaPlayer.getVideoSarNum(), iMediaPlayer.getVideoSarDen());
        }
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    @SuppressWarnings("unused")
    public void setVideoURI(Uri uri) {
        // Only stored; nothing in this class opens the URI, so subclasses read mUri themselves.
        mUri = uri;
    }

    @SuppressWarnings("unused")
    public Uri getVideoURI() {
        return mUri;
    }

    /**
     * Clears display, surface and size listener before dropping the player. Afterwards
     * onSurfaceCreated only stores holders, and a new player needs setMediaPlayer again; the
     * render view stays attached.
     */
    public void recycle() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
            mMediaPlayer.setSurface(null);
            mMediaPlayer.setOnVideoSizeChangedListener(null);
            mMediaPlayer = null;
        }
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        // The render view is rebuilt because setRender is the only place the ratio is handed to
        // it.
        setRender();
    }
}
