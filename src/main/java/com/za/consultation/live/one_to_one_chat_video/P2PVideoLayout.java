/*
 * Places up to two video SurfaceViews in a FrameLayout, positioning each from fractional
 * coordinates stored on its VideoSlot and scaled by the canvas size given to setCanvasSize. A
 * slot's z is 0 for full screen and -1 for the small window. swapMainView flips every slot between
 * these two modes, recomputes sizes and margins, and re-adds the first two views so the small one
 * overlays the full one. setCanvasSize must run before addRenderer, because sizes are products of
 * the canvas dimensions.
 */
package com.za.consultation.live.one_to_one_chat_video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.za.consultation.live.entity.VideoSlot;
import com.za.consultation.live.listener.LiveEventListener;
import com.talreren.base.util.MemberList;

/**
 * 视频直播布局
 */
public class P2PVideoLayout extends FrameLayout {

    //画布宽度
    private int canvasWidth;
    //画布高度
    private int canvasHeight;

    /**
     * Kept in insertion order; swapMainView re-stacks only the first two entries.
     */
    private MemberList<VideoSlot> renderers = new MemberList<>();

    private LiveEventListener.MemberListListener liveInfoListener;

    public P2PVideoLayout(@NonNull Context context) {
        super(context);
    }

    public P2PVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public P2PVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //设置画布的宽高
    public void setCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
        // The view must already have layout params, from XML or its parent, or this dereference
        // fails.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
    }

    public void setLiveInfoListener(LiveEventListener.MemberListListener listener) {
        this.liveInfoListener = listener;
    }


    /**
     * Returns the first slot with that uid, or null when none matches.
     */
    public VideoSlot getRendererByUserId(int uid) {
        for (VideoSlot slot : renderers) {
            if (slot.userID == uid) {
                return slot;
            }
        }
        return null;
    }

    /**
     * The view is attached before the slot is listed, so lookups do not see it until it is in the
     * hierarchy.
     */
    public void addRenderer(VideoSlot renderer) {
        attachRenderer(renderer);
        renderers.add(renderer);
    }

    private void attachRenderer(VideoSlot renderer) {
        SurfaceView view = layoutRenderer(renderer);
        // Every newly attached view is set as a media overlay; swapMainView later decides which
        // view keeps that.
        renderer.surfaceView.setZOrderMediaOverlay(true);
        addView(view);
    }

    /**
     * 布局
     *
     * @param renderer 传进来的这个surface view
     * @return 布局完的这个surfaceview，一定要布局完在显示。
     */
    protected SurfaceView layoutRenderer(VideoSlot renderer) {
        // Sizes round up and offsets round down. For example, on a 1080-wide canvas, width 0.2667
        // gives ceil(288.04) = 289 and x 0.72 gives floor(777.6) = 777. A fraction of exactly 1.0
        // becomes MATCH_PARENT instead.
        int width = (int) Math.ceil(renderer.width * canvasWidth);
        int height = (int) Math.ceil(renderer.height * canvasHeight);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(renderer.width == 1.0F ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                renderer.height == 1.0F ? ViewGroup.LayoutParams.MATCH_PARENT : height);

        int x = (int) Math.floor(canvasWidth * renderer.x);
        int y = (int) Math.floor(canvasHeight * renderer.y);
        params.leftMargin = x;
        params.topMargin = y;

        // The tag holds the slot's user id as a Long.
        renderer.surfaceView.setTag(Long.valueOf(renderer.userID));
        renderer.surfaceView.setLayoutParams(params);
        return renderer.surfaceView;
    }

    public int getViewIndex(View surfaceView) {
        for (VideoSlot slot : renderers) {
            if (slot.surfaceView == surfaceView) {
                return slot.z;
            }
        }
        // -2 means the view is not in the list, distinct from the -1 and 0 layout modes.
        return -2;
    }

    /**
     * 设置小窗口的大小和位置模式
     *
     * @param position 大屏 or 小屏
     */
    public void applyLayoutMode(VideoSlot renderer, int position) {
        // Any other position leaves the geometry as it was but still stores the value in z.
        if (position == -1) {
            renderer.x = 0.72F;
            renderer.y = 0.1049F;
            renderer.width = 0.2667F;
            renderer.height = 0.2614F;
        } else if (position == 0) {
            renderer.x = 0f;
            renderer.y = 0f;
            renderer.width = 1f;
            renderer.height = 1f;
        }
        renderer.z = position;
    }

    public void clear() {

    }

    /**
     * 切换主要显示和次要显示
     */
    public void swapMainView(View surfaceView) {
        // Swapping needs at least two slots; with only the local view, nothing happens.
        if (renderers == null || renderers.size() < 2) {
            return;
        }
        int index = getViewIndex(surfaceView);
        // Only a click on the small window (z -1) swaps; clicks on the full-screen view or an
        // unknown view (-2) are ignored.
        if (index != -1) {
            return;
        }
        //更新z-order和layout
        for (VideoSlot slot : renderers) {
            // The full-screen slot becomes small and every other slot becomes full screen; the
            // sizing below matches layoutRenderer.
            if (slot.z == 0) {
                applyLayoutMode(slot, -1);
            } else {
                applyLayoutMode(slot, 0);
            }

            int width = (int) Math.ceil(slot.width * canvasWidth);
            int height = (int) Math.ceil(slot.height * canvasHeight);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(slot.width == 1.0F ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                    slot.height == 1.0F ? ViewGroup.LayoutParams.MATCH_PARENT : height);

            int x = (int) Math.floor(canvasWidth * slot.x);
            int y = (int) Math.floor(canvasHeight * slot.y);
            params.leftMargin = x;
            params.topMargin = y;

            slot.surfaceView.setTag(Long.valueOf(slot.userID));
            slot.surfaceView.setLayoutParams(params);
        }
        VideoSlot firstV = renderers.get(0);
        VideoSlot secondV = renderers.get(1);
        removeView(firstV.surfaceView);
        removeView(secondV.surfaceView);
        // After the flip, the slot with z 0 is added first with overlay off, and the small one is
        // added last with overlay on, so the small window draws above.
        if (firstV.z == 0) {
            // when handle surface view, do remove then add
            firstV.surfaceView.setZOrderMediaOverlay(false);
            secondV.surfaceView.setZOrderMediaOverlay(true);
            addView(firstV.surfaceView);
            addView(secondV.surfaceView);
        } else {
            firstV.surfaceView.setZOrderMediaOverlay(true);
            secondV.surfaceView.setZOrderMediaOverlay(false);
            addView(secondV.surfaceView);
            addView(firstV.surfaceView);
        }
    }
}
