/*
 * Header for a replay room that shows the topic, teacher details and participant count, and hosts
 * the replay video. bindRoomDetail fills the text views, then shows a placeholder when there is no
 * media URL or plays the media otherwise. VodPlayerManager keeps video views by room id, so
 * playVideo reuses an existing view and only moves it into this container. Pause and resume go
 * through the manager with the room id stored by the last playVideo. releaseVideo goes through it
 * with the room id of the entity it is given.
 */
package com.za.consultation.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.framework.push.PushNotifier;
import com.za.consultation.live.entity.RoomDetailEntity;
import com.za.consultation.live.listener.LiveUiCallback;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.vodplayer.VodPlayerManager;
import com.za.consultation.vodplayer.config.TalrerenPlayer;
import com.za.consultation.vodplayer.config.PlayerOptions;
import com.za.consultation.vodplayer.controller.VodController;
import com.za.consultation.vodplayer.view.VodVideoView;
import com.za.consultation.widget.MarqueeTextView;
import com.talreren.log.Logger;

public class ReplayHeaderView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "ReplayHeaderView";

    private Context context;
    private MarqueeTextView topicView;
    private TextView teacherNameView;
    private TextView teacherTitleView;
    private ImageView teacherAvatar;
    private TextView participationView;

    private TextView placeholderView;//占位图
    private FrameLayout playerContainer;
    /**
     * Current player view, null until playVideo runs; isPlaying reports false while it is null.
     */
    private VodVideoView videoView;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Both the avatar and the teacher area send clicks here, but only the avatar id triggers
        // onLiveStart.
        if (v.getId() == R.id.iv_teacher_avathor) {
            if (listener != null) {
                listener.onLiveStart();
            }
        }
    }

    public ReplayHeaderView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.replay_header_view, this, true);
        placeholderView = rootView.findViewById(R.id.tv_replay_content);
        playerContainer = rootView.findViewById(R.id.fra_play_container);
        topicView = rootView.findViewById(R.id.tv_topic);
        teacherNameView = rootView.findViewById(R.id.tv_name);
        teacherTitleView = rootView.findViewById(R.id.tv_teacher_content);
        teacherAvatar = rootView.findViewById(R.id.iv_teacher_avathor);
        participationView = rootView.findViewById(R.id.tv_live_participation_num);
        rootView.findViewById(R.id.lin_teacher_center).setOnClickListener(this);
        teacherAvatar.setOnClickListener(this);
    }

    public void bindRoomDetail(RoomDetailEntity entity) {
        setTopic(entity.liveTopic);
        setTeacherName(entity.teacherNickname);
        setTeacherTitle(entity.teacherTitle);
        setTeacherAvatar(entity.teacherAvatar);
        setParticipationNum(entity.liveParticipationNum);
        // The player is handled last, after every text field is set.
        updatePlayer(entity.liveMediaUrl, entity.roomId);
    }

    private void updatePlayer(String mediaUrl, long roomId) {
        // With no media URL the player container is hidden and the placeholder shown instead.
        if (TextUtils.isEmpty(mediaUrl)) {
            if (placeholderView != null) {
                placeholderView.setVisibility(View.VISIBLE);
            }
            if (playerContainer != null) {
                playerContainer.setVisibility(View.GONE);
            }
        } else {
            if (placeholderView != null) {
                placeholderView.setVisibility(View.GONE);
            }
            if (playerContainer != null) {
                playerContainer.setVisibility(View.VISIBLE);
            }
            playVideo(mediaUrl, roomId);
        }
    }


    public void setTopic(String topic) {
        if (topicView != null) {
            topicView.setText(topic);
            // Scrolling is posted to a later main-thread message, so it starts after the new text
            // is set and the view can lay it out.
            topicView.post(this::startMarquee);
        }
    }

    private void startMarquee() {
        topicView.startScroll();
    }

    public void setTeacherName(String name) {
        if (teacherNameView != null) {
            teacherNameView.setText(name);
        }
    }

    public void setTeacherTitle(String title) {
        if (teacherTitleView != null) {
            teacherTitleView.setText(title);
        }
    }

    public void setTeacherAvatar(String avatarURL) {
        ImageDisplayUtils.displayAvatar(teacherAvatar, avatarURL);
    }

    public void setParticipationNum(long participationNum) {
        if (participationView != null) {
            // Inserts the count into a string resource, e.g. 1200 fills that resource's
            // placeholder.
            participationView.setText(context.getString(R.string.number_live_participation, participationNum));
        }
    }

    public void playVideo(String mediaURL, long roomId) {
        if (TextUtils.isEmpty(mediaURL)) {
            // An empty URL is only logged; the method still goes on to attach a player.
            Logger.error(TAG, "mediaURL == null");
        }
        // Stored for pausePlayback and resumePlayback, which address the player by this room id.
        this.roomId = roomId;
        if (playerContainer != null) {
            playerContainer.removeAllViews();
        }
        // A view the manager already holds for this room is reused as is, keeping its earlier URL
        // and settings. Only a newly created view is configured below.
        videoView = VodPlayerManager.getInstance().getVideoView(this.roomId);
        if (videoView == null) {
            videoView = VodPlayerManager.getInstance()
                    .createVideoView(context, roomId);
            VodPlayerManager.getInstance().setPlayerType(2);
            VodController controller = new VodController(context);
            controller.setSource("voicelive");
            controller.setVodControllerListener(VodPlayerManager.getInstance());
            // One controller serves as both the view's controller and its event listener, and it
            // reports to the manager.
            videoView.setVideoController(controller);
            videoView.setUrl(mediaURL);
            videoView.setPlayerConfig(new PlayerOptions.Builder()
                    .withFullscreen()
                    .withPlayer(new TalrerenPlayer(getContext()))
                    .withCache()
                    .build());
            videoView.setVideoListener(controller);
        }
        if (playerContainer != null) {
            ViewParent viewParent = videoView.getParent();
            // A view can have only one parent and addView throws otherwise, so a reused player is
            // detached from its old parent before being added here.
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(videoView);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            playerContainer.addView(videoView, lp);
        }
    }

    public void pausePlayback() {
        VodPlayerManager.getInstance().pauseVideo(this.roomId);
    }

    public void resumePlayback() {
        VodPlayerManager.getInstance().resumeVideo(this.roomId);
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public void releaseVideo(RoomDetailEntity entity) {
        // A player that is not playing is dropped from the manager and the replay notification is
        // cancelled, while a playing one stays registered. Either way, the view is taken out of
        // this container.
        if (videoView != null) {
            if (!videoView.isPlaying()) {//不在播放中，释放
                // Uses the entity's room id, not the one saved by playVideo.
                VodPlayerManager.getInstance().removeVideo(entity.roomId);
                PushNotifier.getInstance().cancelReplayNotification(getContext());
            }
        }
        if (playerContainer != null) {
            playerContainer.removeView(videoView);
        }
    }

    public void setListener(LiveUiCallback listener) {
        this.listener = listener;
    }

    private LiveUiCallback listener;
    private long roomId;
}
