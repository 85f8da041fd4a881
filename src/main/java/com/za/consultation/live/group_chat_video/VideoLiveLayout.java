/*
 * Builds each seat as a FrameLayout placed by the slot's scaled geometry, holding the slot's video
 * surface, loading view and id view, and tagged with the userID so the base class can find it
 * later. clearSeats releases native renderers before passing the clear on to the base class.
 */
package com.za.consultation.live.group_chat_video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.za.consultation.live.entity.VideoSlot;
import com.talreren.base.util.MemberList;

import io.agora.rtc.video.ViEAndroidGLES20;

public class VideoLiveLayout extends BaseVideoLiveLayout {
    private static final String TAG = VideoLiveLayout.class.getSimpleName();

    public VideoLiveLayout(@NonNull Context context) {
        super(context);
    }

    public VideoLiveLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoLiveLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createUserView(VideoSlot slot, int maxUserCount) {
        return createSeatView(slot, maxUserCount);
    }

    /**
     * Same rounding as the base observer, ceil for size and floor for offset; before
     * setLiveLayStyle, layoutWidth is 0, so the tile has zero size.
     */
    protected FrameLayout createSeatView(VideoSlot s, int maxUserCount) {
        int unitWidth = (int) Math.ceil((double) (layoutWidth * s.width));
        int unitHeight = (int) Math.ceil((double) (layoutHeight * s.height));

        FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(unitWidth, unitHeight);
        layoutParams.leftMargin = (int) Math.floor((double) (layoutWidth * s.x));
        layoutParams.topMargin = (int) Math.floor((double) (layoutHeight * s.y));
        frameLayout.setLayoutParams(layoutParams);
        // In a FrameLayout, later children draw on top, so the loading and id views overlay the
        // video. addView throws if one of these views already has a parent, so a slot's views can
        // sit in only one seat container at a time.
        if (s.surfaceView != null) {
            frameLayout.addView(s.surfaceView, new FrameLayout.LayoutParams(unitWidth, unitHeight));
        }
        frameLayout.addView(s.loadingView);
        frameLayout.addView(s.idView);

        // Boxed to Long, matching findViewWithTag(userId) in the base class.
        frameLayout.setTag(s.userID);
        return frameLayout;
    }


    public void onUserLeft(long userId) {
    }

    @Override
    public void onTick(long time) {
    }

    @Override
    public void clearSeats(boolean clearObservers) {
        // Runs before super.clearSeats because that call empties the list this loop reads; Agora
        // GL surfaces are deregistered from their native object, and every surface reference is
        // dropped.
        for (VideoSlot userView : adapter.getUsers()) {
            if (userView.surfaceView instanceof ViEAndroidGLES20) {
                ViEAndroidGLES20 glSurfaceView = (ViEAndroidGLES20) userView.surfaceView;
                glSurfaceView.DeRegisterNativeObject();
            }
            userView.surfaceView = null;
        }
        super.clearSeats(clearObservers);
    }


    public MemberList<VideoSlot> getUnits() {
        return adapter.getUsers();
    }


    @Override
    public VideoSlot findUser(long userId) {
        for (VideoSlot user : getUnits()) {
            if (user.userID == userId) {
                return user;
            }
        }
        return null;
    }

}
