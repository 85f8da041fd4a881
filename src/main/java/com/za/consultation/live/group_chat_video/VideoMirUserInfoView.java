/*
 * Shows a mic user's nickname with a close button that, when visible, reports the bound
 * VideoPosition to a MicClickListener. The layout is inflated into this view at construction.
 * bindUser then stores the user, shows or hides the button and sets the name. The click handler
 * reads the current user and listener on every click, so either can be set or changed after
 * initView.
 */
package com.za.consultation.live.group_chat_video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.live.R;
import com.za.consultation.live.entity.VideoPosition;

import java.util.HashMap;

/**
 * desc   : 视频直播用户信息视图
 */
public final class VideoMirUserInfoView extends FrameLayout {
    /**
     * Maps a boxed view id to its view; filled by findViewCached.
     */
    private HashMap viewCache;

    public VideoMirUserInfoView(Context context) {
        super(context);
        initView(context);
    }

    private VideoPosition user;
    private MicClickListener listener;

    private final void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.live_video_mir_info_layout, this, true);

        ImageView iv_close = (ImageView) findViewCached(R.id.iv_close);

        if (iv_close != null) {
            iv_close.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View view) {
                    // Passes the click to the GrowingIO agent before the handler does its own
                    // work.
                    VdsAgent.onClick(this, view);
                    if (user != null) {
                        if (listener != null) {
                            listener.onAudicenDownMicClick(user);
                        }
                    }
                }
            });
        }
    }

    /**
     * Passing null clears the stored user, so later clicks do nothing, but the previous nickname
     * text stays on screen.
     */
    public final void bindUser(VideoPosition user, boolean userOpt) {
        this.user = user;
        if (userOpt) {
            ImageView iv_close = (ImageView) findViewCached(R.id.iv_close);
            if (iv_close != null) {
                iv_close.setVisibility(View.VISIBLE);
            }
        } else {
            ImageView iv_close = (ImageView) findViewCached(R.id.iv_close);
            if (iv_close != null) {
                iv_close.setVisibility(View.GONE);
            }
        }
        if (user != null) {
            TextView tv_user_name = (TextView) findViewCached(R.id.tv_user_name);
            if (tv_user_name != null) {
                tv_user_name.setText(user.nickname);
            }
        }
    }


    public final void setVideoMirUserInfoViewListener(MicClickListener micClickListener) {
        this.listener = micClickListener;
    }

    /**
     * A lookup that finds nothing stores null, and the next call treats that as a miss, so a
     * missing view is searched for again on every call.
     */
    public View findViewCached(int id) {
        if (viewCache == null)
            viewCache = new HashMap();

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }


    public interface MicClickListener {
         void onAudicenDownMicClick(VideoPosition userInfo);
    }
}
