/*
 * Drives a RecyclerView of one-to-one chat messages, choosing each row's layout from whether the
 * current user sent the message and from its mailType, then binding avatar, time header, content
 * and click handlers. getItemViewType maps each message to a type code, onCreateViewHolder
 * inflates the holder for that code, and onBindViewHolder casts the holder back and calls the
 * matching bind method, so all three must agree on the same codes. Voice rows share one playing
 * state (playingMessage, playingIconView, playingIconRes), so starting one clip resets the flag
 * and icon of the clip started before it. Clicks and long clicks are forwarded to an optional
 * OnMessageActionListener. Avatar taps on received rows open the chat partner's home page only
 * when the message's extra JSON carries userType 2.
 */
package com.za.consultation.message.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.framework.moments.MomentsMediaConfig;
import com.za.consultation.media.photo.PhotoItem;
import com.za.consultation.message.model.MessageEntity;
import com.za.consultation.message.voice.MediaManager;
import com.za.consultation.message.voice.VoiceLoadManager;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.talreren.UserManager;
import com.talreren.SessionInfo;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.im.utils.JsonUtils;
import com.talreren.log.Logger;
import com.talreren.statistics.event.ExpReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.talreren.base.util.ViewUtils.findView;

/**
 * Desc :     会话界面 （相当于Chat界面）
 */
public class P2PChatSessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, stored by reference and not copied. getItemCount, every bind method and
     * buildMediaItems read it directly, so the caller has to notify the adapter after changing it.
     */
    private List<MessageEntity> messages;
    /**
     * Receives taps on the send-failed icon of sent rows and long presses on message content. It
     * may be null, and every forwarding method checks for that.
     */
    private OnMessageActionListener listener;

    /**
     * The voice message whose playback was started last. Its voicePlaying flag is cleared when
     * another clip starts, which also stops its pending download from starting playback.
     */
    private MessageEntity playingMessage;
    /**
     * The icon view and resting drawable of that message, kept so resetPlayingIcon and
     * stopPlayingAnimation can stop its animation later. A playingIconRes of -1 means no clip has
     * been started yet.
     */
    private ImageView playingIconView;
    private int playingIconRes = -1;

    /**
     * 当前登录用户的头像
     */
    private String myAvatar;

    /**
     * The widest voice bubble is the screen width minus 109dp. It is computed once, when the
     * adapter is created, and does not follow later changes to the screen size.
     */
    private int maxVoiceWidth = DensityUtils.getScreenWidth(ZAApplication.getContext()) - DensityUtils.dp2px(109);
    /**
     * The narrowest voice bubble, used for every clip of 3 seconds or less.
     */
    private int minVoiceWidth = DensityUtils.dp2px(125);

    /**
     * One shared listener for advisor avatar taps, bound to onAdvisorClick in the constructor and
     * reused by every received row.
     */
    private View.OnClickListener advisorClickListener;

    /**
     * The chat partner supplies the avatar on received rows and the user ID opened on an avatar
     * tap. When it is null, received rows pass an empty avatar URL and avatar taps do nothing.
     */
    private SessionInfo chatUser;
    /**
     * Fetches remote voice files before playback. One instance serves every row and both playback
     * methods.
     */
    private VoiceLoadManager voiceDownloader = new VoiceLoadManager();

    /**
     * Read only at bind time, so a change affects rows only when they are bound again.
     */
    private boolean userClickDisabled;//为 true 时点击头像无操作

    public void setUserClickDisabled(boolean userClickDisabled) {
        this.userClickDisabled = userClickDisabled;
    }

    /**
     * The logged-in user's avatar is read once here, so sent rows keep this URL even if the avatar
     * changes later.
     */
    public P2PChatSessionAdapter(List<MessageEntity> messages, SessionInfo chatUser) {
        this.messages = messages;
        myAvatar = UserManager.getInstance().getAvatar();
        this.chatUser = chatUser;
        this.advisorClickListener = this::onAdvisorClick;
    }


    /**
     * Opens the partner's home page and reports an exposure event. Without a partner it returns
     * before doing either.
     */
    private void onAdvisorClick(View view) {
        if (chatUser == null) {
            return;
        }
        Navigator.openUserHome(chatUser.userID);
        ExpReporter.create().setExpParams2("app_message_chat_advisor_click").report();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type codes come from getItemViewType: received messages use 1 text, 3 picture, 5 voice,
        // 6 file and 14 video; sent messages use 0 text, 2 picture, 4 voice, 9 file and 15 video.
        // Any code not listed here, 0 included, falls through to the sent-text layout.
        if(viewType == 1) {
            //左边消息
            return new MessageTextReceiveHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_left_item, parent, false));
        }else if(viewType == 3){
            //左边图片消息
            return new MessagePicReceiveHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_left_pic_item, parent, false));
        }else if(viewType == 2){
            //右边图片消息
            return new MessagePicSendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_right_pic_item, parent, false));
        }else if(viewType == 4){
            //右边语音消息
            return new MessageVoiceSendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_right_voice_item, parent, false));
        }else if(viewType == 5){
            //左边语音消息
            return new MessageVoiceReceiveHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_left_voice_item, parent, false));
        }else if (viewType == 6) {
            //左边文件消息
            return new MessageFileReceiveHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_left_file_item, parent, false));
        }else if (viewType == 9) {
            //右边文件消息
            return new MessageFileSendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_right_file_item, parent, false));

        }else if (viewType == 15) {
            //右边视屏消息
            return new MessageP2PVideoSendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_right_p2p_video_item, parent, false));

        }else if (viewType == 14) {
            //左边视屏消息
            return new MessageP2PVideoReceiveHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_left_p2p_video_item, parent, false));

        }else{
            //右边消息
            return new MessageTextSendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_right_item, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the same message. The cast in each branch relies on
        // RecyclerView handing over a holder created for that same type code.
        MessageEntity message = messages.get(position);
        int itemViewType = getItemViewType(position);
        if(itemViewType == 1){
            //左边消息
            bindTextReceiveHolder((MessageTextReceiveHolder) holder, message);
        }else if(itemViewType == 3){
            //左边图片消息
            bindPicReceiveHolder((MessagePicReceiveHolder) holder, message);
        }else if(itemViewType == 2){
            //右边图片消息
            bindPicSendHolder((MessagePicSendHolder) holder, message);
        }else if(itemViewType == 4){
            //右边语音消息
            bindVoiceSendHolder((MessageVoiceSendHolder) holder, message);
        }else if(itemViewType == 5){
            //左边语音消息
            bindVoiceReceiveHolder((MessageVoiceReceiveHolder) holder, message);
        }else if (itemViewType == 6) {
            //左边文件消息
            bindFileReceiveHolder((MessageFileReceiveHolder) holder, message);
        }else if (itemViewType == 9) {
            //右边文件消息
            bindFileSendHolder((MessageFileSendHolder) holder, message);
        }else if (itemViewType == 14) {
            //左边视屏消息
            bindVideoReceiveHolder((MessageP2PVideoReceiveHolder) holder, message);

        }else if (itemViewType == 15) {
            //右边视屏消息
            bindVideoSendHolder((MessageP2PVideoSendHolder) holder, message);

        } else{
            //右边消息
            bindTextSendHolder((MessageTextSendHolder) holder, message);
        }

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // mailType 4, 3, 5 and 14 select voice, picture, file and video rows, and any other
        // mailType is shown as text. For example, a picture (mailType 3) from the partner returns
        // 3, while the same picture sent by the user returns 2.
        MessageEntity message = messages.get(position);
        if(message.isFromMyself()){
            if(message.mailType == 4){
                return 4;
            }else if(message.mailType == 3){
                return 2;
            }else if (message.mailType == 5) {
                return 9;
            }else if (message.mailType == 14) {
                return 15;
            }
            else{
                return 0;
            }
        }else{
            if(message.mailType == 4){
                return 5;
            }else if(message.mailType == 3){
                return 3;
            }else if (message.mailType == 5) {
                return 6;
            }else if (message.mailType == 14) {
                return 14;
            }
            else{
                return 1;
            }
        }
    }


    //左边文本消息
    private void bindTextReceiveHolder(final MessageTextReceiveHolder holder, final MessageEntity message) {
        // A null message returns before anything is bound, so the recycled row keeps what it
        // showed before.
        if(message == null){
            return;
        }

        // The avatar is requested as a 50dp center-cropped square URL. When there is no chat
        // partner, an empty URL is passed instead.
        String replaceUrl = chatUser == null ? "" : ImageUrlUtils.centerCropSquareUrl(chatUser.avatar, DensityUtils.dp2px(50));
        ImageDisplayUtils.displayAvatar(holder.avatarView, replaceUrl);

        holder.contentView.setText(message.getShowContentText());

        // The time header shows only when isShowTime is set. GONE also removes its space from the
        // row.
        if(message.isShowTime){
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(message.getShowTime());
        }else{
            holder.timeView.setVisibility(View.GONE);
        }

        // Returning true consumes the long press, so no click follows it.
        holder.contentView.setOnLongClickListener(view -> {
            if(listener != null){
                listener.onItemLongClick(message, view);
            }
            return true;
        });
        // extra is parsed as JSON into SubAccountInfo on every bind. An empty extra leaves it
        // null, which disables the advisor tap below.
        MessageEntity.SubAccountInfo subAccountInfo = null;
        if(!TextUtils.isEmpty(message.extra)) {
            subAccountInfo = JsonUtils.fromJson(message.extra, MessageEntity.SubAccountInfo.class);
        }
        // The avatar opens the partner page only when clicks are enabled and userType is 2.
        // Otherwise an empty listener replaces the one a recycled row held before, so an older
        // advisor listener cannot fire.
        if(!userClickDisabled && subAccountInfo != null && subAccountInfo.userType == 2){
            holder.avatarView.setOnClickListener(advisorClickListener);
        }else{
            holder.avatarView.setOnClickListener(v -> { });
        }


    }


    // 左侧语音信息
    private void bindVoiceReceiveHolder(final MessageVoiceReceiveHolder holder, final MessageEntity message) {
        //对方的头像
        String replaceUrl = chatUser == null ? "" : ImageUrlUtils.centerCropSquareUrl(chatUser.avatar, DensityUtils.dp2px(50));
        ImageDisplayUtils.displayAvatar(holder.avatarView,replaceUrl);

        if(message.isShowTime){
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(message.getShowTime());
        }else{
            holder.timeView.setVisibility(View.GONE);
        }

        //语音的时长
        holder.voiceDurationView.setText(String.format(Locale.getDefault(), "%d″", message.voiceContent.voiceLength));

        //左侧的语音下面白色长条的宽度
        ViewGroup.LayoutParams layoutParams = holder.voiceInfoLayout.getLayoutParams();
        // The bubble width grows linearly from minVoiceWidth at 3 seconds to maxVoiceWidth at 60
        // seconds. Example, if dp2px multiplies by 3 on a 1080px-wide screen: max 753px, min
        // 375px, step 378/57 ≈ 6.63px, so a 10 second clip gets 375 + 7 × 6.63 ≈ 421px.
        if(message.voiceContent.voiceLength <= 3){
            layoutParams.width = minVoiceWidth;
        }else{
            layoutParams.width =  (int)(minVoiceWidth + (message.voiceContent.voiceLength - 3) * ((maxVoiceWidth - minVoiceWidth) / 57f));
            // Clips longer than 60 seconds would pass the maximum, so the width is capped there.
            if(layoutParams.width > maxVoiceWidth){
                layoutParams.width = maxVoiceWidth;
            }
        }
        // Same advisor-tap rule as received text rows, parsed from the same extra JSON.
        MessageEntity.SubAccountInfo subAccountInfo = null;
        if(!TextUtils.isEmpty(message.extra)) {
            subAccountInfo = JsonUtils.fromJson(message.extra, MessageEntity.SubAccountInfo.class);
        }
        if(!userClickDisabled && subAccountInfo != null && subAccountInfo.userType == 2){
            holder.avatarView.setOnClickListener(advisorClickListener);
        }else{
            holder.avatarView.setOnClickListener(v -> { });
        }

        // A long press on voiceLayout goes to the listener, while taps are handled on
        // voiceInfoLayout below.
        holder.voiceLayout.setOnLongClickListener(view -> onVoiceReceiveLongClick(message, view));

        //语音下面白色长条点击事件
        holder.voiceInfoLayout.setLayoutParams(layoutParams);
        // Tapping the sized bubble starts playback of this message's clip through
        // playReceiveVoice.
        ViewUtils.setThrottledClickListener(holder.voiceInfoLayout, v->playReceiveVoice(message, holder, v));
    }

    /**
     * Forwards the long press when a listener is set and always consumes it.
     */
    private boolean onVoiceReceiveLongClick(MessageEntity message, View view) {
        if(listener != null){
            listener.onItemLongClick(message, view);
        }
        return true;
    }

    //播放语音
    private void playReceiveVoice(final MessageEntity message, final MessageVoiceReceiveHolder holder, View v) {
        // A tap on a clip that is already marked as playing is ignored.
        if(message.voicePlaying){
            return;
        }
        // Resets the previously started clip's icon and clears its flag. Clearing the flag also
        // makes that clip's pending download skip playback when it finishes.
        if(playingMessage != null){
            playingMessage.voicePlaying = false;
            resetPlayingIcon(playingIconView, playingIconRes);
        }

        // This message is recorded as current before loading starts, so a tap on another clip can
        // reset it even while the download is still running.
        playingMessage = message;
        playingIconView = holder.voiceIconView;
        playingIconRes = R.drawable.chat_voice_other_playing_anim;
        message.voicePlaying = true;

        // The remote voicePath is handed to VoiceLoadManager, and the callback receives a local
        // file path to play.
        voiceDownloader.load(message.voiceContent.voicePath, new VoiceLoadManager.LoadCallback() {
            @Override
            public void onSuccess(String localPath) {
                // Plays only if no other clip was started during the download, because starting
                // another clip clears this flag.
                if(message.voicePlaying){
                    startPlayingAnimation(holder.voiceIconView);
                    // The last argument restores this row's icon and flag when MediaManager calls
                    // it. The middle one is a no-op.
                    MediaManager.play(localPath, P2PChatSessionAdapter::ignorePlayer, this::resetReceiveVoiceIcon);
                }
            }

            @Override
            public void onError() {
                // Clears the flag so the clip can be tapped again. The icon was never animated on
                // this path.
                message.voicePlaying = false;
            }

            // Restores the received-side resting icon and clears the flag, so a later tap plays
            // the clip again.
            private void resetReceiveVoiceIcon(MediaPlayer mediaPlayer) {
                message.voicePlaying = false;
                resetPlayingIcon(holder.voiceIconView, R.drawable.chat_voice_other_playing_anim);
            }
        });

    }


    //右边语音消息
    private void bindVoiceSendHolder(final MessageVoiceSendHolder holder, final MessageEntity message) {
        //信息的发送状态
        switch (message.sendState){
            // sendState 1 shows the progress spinner and 2 shows the failure icon, each with 25dp
            // of left padding and the spacer hidden. Any other state shows the spacer and removes
            // the padding.
            case 1:
                //发送中
                holder.sendFailView.setVisibility(View.GONE);
                holder.sendingProgress.setVisibility(View.VISIBLE);
                holder.spaceView.setVisibility(View.GONE);
                holder.sendInfoLayout.setPadding(DensityUtils.dp2px(25), 0, 0, 0);
                break;
            case 2:
                //发送失败
                holder.sendFailView.setVisibility(View.VISIBLE);
                holder.sendingProgress.setVisibility(View.GONE);
                holder.spaceView.setVisibility(View.GONE);
                holder.sendInfoLayout.setPadding(DensityUtils.dp2px(25), 0, 0, 0);
                break;
            default:
                holder.sendFailView.setVisibility(View.GONE);
                holder.sendingProgress.setVisibility(View.GONE);
                holder.spaceView.setVisibility(View.VISIBLE);
                holder.sendInfoLayout.setPadding(0, 0, 0, 0);
                break;
        }

        // Same width rule as received clips, but applied to voiceLayout. For example, a 3 second
        // clip gets minVoiceWidth and a 90 second clip is capped at maxVoiceWidth.
        ViewGroup.LayoutParams layoutParams = holder.voiceLayout.getLayoutParams();
        if(message.voiceContent.voiceLength <= 3){
            layoutParams.width = minVoiceWidth;
        }else{
            layoutParams.width =  (int)(minVoiceWidth + (message.voiceContent.voiceLength - 3) * ((maxVoiceWidth - minVoiceWidth) / 57f));
            if(layoutParams.width > maxVoiceWidth){
                layoutParams.width = maxVoiceWidth;
            }
        }
        // A long press on the bubble is forwarded to the listener and consumed.
        holder.voiceLayout.setOnLongClickListener(v->onVoiceSendLongClick(message, v));
        holder.voiceLayout.setLayoutParams(layoutParams);
        //右侧头像（自己的）
        String replaceUrl = ImageUrlUtils.centerCropSquareUrl(myAvatar, DensityUtils.dp2px(50));
        ImageDisplayUtils.displayAvatar(holder.avatarView,replaceUrl);

        if(message.isShowTime){
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(message.getShowTime());
        }else{
            holder.timeView.setVisibility(View.GONE);
        }

        //语音的时长
        holder.voiceDurationView.setText(String.format(Locale.getDefault(), "%d″", message.voiceContent.voiceLength));
        // Tapping the failure icon reports the message through onItemClick, and tapping the bubble
        // plays the clip through playSendVoice.
        holder.sendFailView.setOnClickListener(v->onVoiceSendClick(message, v));
        ViewUtils.setThrottledClickListener(holder.voiceLayout, v->playSendVoice(message, holder, v));

    }

    private boolean onVoiceSendLongClick(MessageEntity message, View view) {
        if(listener != null){
            listener.onItemLongClick(message, view);
        }
        return true;
    }

    /**
     * Forwards taps on the failure icon. No view is passed, unlike the long-press path.
     */
    private void onVoiceSendClick(MessageEntity message, View view) {
        if(listener != null){
            listener.onItemClick(message);
        }
    }

    //自己语音播放
    private void playSendVoice(final MessageEntity message, final MessageVoiceSendHolder holder, View v) {
        // Same single-playback bookkeeping as playReceiveVoice, but chat_voice_playing_anim is
        // recorded as the resting icon.
        if(message.voicePlaying){
            return;
        }
        if(playingMessage != null){
            playingMessage.voicePlaying = false;
            resetPlayingIcon(playingIconView, playingIconRes);
        }

        playingMessage = message;
        playingIconView = holder.voiceIconView;
        playingIconRes = R.drawable.chat_voice_playing_anim;
        message.voicePlaying = true;

        // A non-empty voiceLocalPath is played directly without downloading. Otherwise the remote
        // voicePath is fetched first.
        if(!TextUtils.isEmpty(message.voiceLocalPath)){
            if(message.voicePlaying){
                startPlayingAnimation(holder.voiceIconView);
                // The completion callback goes through the outer resetSendVoiceIcon, which takes
                // the holder and message explicitly.
                MediaManager.play(message.voiceLocalPath, P2PChatSessionAdapter::ignorePlayer,
                        mp -> resetSendVoiceIcon(holder, message, mp));
            }
        }else{
            voiceDownloader.load(message.voiceContent.voicePath, new VoiceLoadManager.LoadCallback() {
                @Override
                public void onSuccess(String localPath) {
                    // Skips playback if another clip was started while this one was downloading.
                    if(message.voicePlaying){
                        startPlayingAnimation(holder.voiceIconView);
                        MediaManager.play(localPath, P2PChatSessionAdapter::ignorePlayer, this::resetSendVoiceIcon);
                    }
                }

                @Override
                public void onError() {
                    message.voicePlaying = false;
                }

                // Copy used on the download path, with the same effect as the outer
                // resetSendVoiceIcon.
                private void resetSendVoiceIcon(MediaPlayer mp)
                {
                    resetPlayingIcon(holder.voiceIconView, R.drawable.chat_voice_playing_anim);
                    message.voicePlaying = false;
                }
            });
        }
    }

    /**
     * Stops the sent-side animation, restores its resting icon and clears the flag, so the clip
     * can be played again.
     */
    private void resetSendVoiceIcon(MessageVoiceSendHolder holder, MessageEntity message, MediaPlayer mediaPlayer) {
        resetPlayingIcon(holder.voiceIconView, R.drawable.chat_voice_playing_anim);
        message.voicePlaying = false;
    }

    // 左侧文件消息
    private void bindFileReceiveHolder(MessageFileReceiveHolder holder, MessageEntity message) {
        if (message == null) {
            return;
        }

        // getFileExtra supplies the file name, type and URL. A null result stops binding before
        // any listener or text is set.
        MessageEntity.FileExtra fileExtra = message.getFileExtra();
        if (fileExtra == null) {
            return;
        }

        // A long press on the file card is forwarded and consumed.
        holder.fileInfoLayout.setOnLongClickListener(view -> onFileReceiveLongClick(message, view));
        if(message.isShowTime){
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(message.getShowTime());
        }else{
            holder.timeView.setVisibility(View.GONE);
        }

        holder.fileNameView.setText(fileExtra.fileName);

        // The icon is chosen from the file type by getFileIconRes.
        holder.fileIconView.setImageResource(getFileIconRes(fileExtra.fileType));

        String avatarUrl = chatUser == null ? "" : ImageUrlUtils.centerCropSquareUrl(chatUser.avatar, DensityUtils.dp2px(50));
        //对方的头像
        ImageDisplayUtils.displayAvatar(holder.avatarView,avatarUrl);

        // Same advisor-tap rule as the other received rows.
        MessageEntity.SubAccountInfo subAccountInfo = null;
        if(!TextUtils.isEmpty(message.extra)) {
            subAccountInfo = JsonUtils.fromJson(message.extra, MessageEntity.SubAccountInfo.class);
        }
        if(!userClickDisabled && subAccountInfo != null && subAccountInfo.userType == 2){
            holder.avatarView.setOnClickListener(advisorClickListener);
        }else{
            holder.avatarView.setOnClickListener(v -> { });
        }

        // A tap opens the file's URL together with its type through Navigator.
        ViewUtils.setThrottledClickListener(holder.fileInfoLayout, v->openFileReceive(fileExtra, v));
    }

    private boolean onFileReceiveLongClick(MessageEntity message, View view) {
        if(listener != null) {
            listener.onItemLongClick(message, view);
        }
        return true;
    }

    /**
     * Needs only the file extra, so it is static. It logs the URL and then opens it.
     */
    private static void openFileReceive(MessageEntity.FileExtra fileExtra, View view) {
        if (fileExtra != null) {
            Logger.info(fileExtra.fileURL);
            Navigator.openFile(fileExtra.fileURL, fileExtra.fileType);
        }
    }


    //右边文件消息
    private void bindFileSendHolder(MessageFileSendHolder holder, MessageEntity msgEntity) {
        if (msgEntity == null) {
            return;
        }

        // sendState is applied before the file-extra check, so the spinner or failure icon is
        // updated even when binding stops early below.
        switch (msgEntity.sendState) {
            case 1:
                //发送中
                holder.sendFailView.setVisibility(View.GONE);
                holder.sendingProgress.setVisibility(View.VISIBLE);
                holder.spaceView.setVisibility(View.GONE);
                holder.sendInfoLayout.setPadding(DensityUtils.dp2px(25), 0, 0, 0);
                break;
            case 2:
                //发送失败
                holder.sendFailView.setVisibility(View.VISIBLE);
                holder.sendingProgress.setVisibility(View.GONE);
                holder.spaceView.setVisibility(View.GONE);
                holder.sendInfoLayout.setPadding(DensityUtils.dp2px(25), 0, 0, 0);
                break;
            default:
                holder.sendFailView.setVisibility(View.GONE);
                holder.sendingProgress.setVisibility(View.GONE);
                holder.spaceView.setVisibility(View.VISIBLE);
                holder.sendInfoLayout.setPadding(0, 0, 0, 0);
                break;
        }

        MessageEntity.FileExtra fileExtra = msgEntity.getFileExtra();
        if (fileExtra == null) {
            return;
        }

        // A long press on the file card goes to the listener.
        holder.fileInfoLayout.setOnLongClickListener(view -> onFileSendLongClick(msgEntity, view));
        if(msgEntity.isShowTime) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(msgEntity.getShowTime());
        }else{
            holder.timeView.setVisibility(View.GONE);
        }

        holder.fileNameView.setText(fileExtra.fileName);

        holder.fileIconView.setImageResource(getFileIconRes(fileExtra.fileType));

        // Sent rows always show the user's own avatar, captured when the adapter was created.
        String avatarUrl = ImageUrlUtils.centerCropSquareUrl(myAvatar, DensityUtils.dp2px(50));
        //自己的头像
        ImageDisplayUtils.displayAvatar(holder.avatarView,avatarUrl);

        // A tap opens the file through openFileSend.
        ViewUtils.setThrottledClickListener(holder.fileInfoLayout, v->openFileSend(fileExtra, v));
    }

    private boolean onFileSendLongClick(MessageEntity message, View view) {
        if(listener != null){
            listener.onItemLongClick(message, view);
        }
        return true;
    }

    /**
     * Same behaviour as openFileReceive: both log the URL and open it by type.
     */
    private static void openFileSend(MessageEntity.FileExtra fileExtra, View view) {
        if (fileExtra != null) {
            Logger.info(fileExtra.fileURL);
            Navigator.openFile(fileExtra.fileURL, fileExtra.fileType);
        }
    }

    // 左侧图片消息
    private void bindPicReceiveHolder(MessagePicReceiveHolder holder, MessageEntity message) {
        if(message == null){
            return;
        }

        // The partner avatar uses the same 50dp crop as the other received rows, or an empty URL
        // when there is no partner.
        String avatarUrl = chatUser == null ? "" : ImageUrlUtils.centerCropSquareUrl(chatUser.avatar, DensityUtils.dp2px(50));
        //对方的头像
        ImageDisplayUtils.displayAvatar(holder.avatarView,avatarUrl);

        if(message.isShowTime){
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(message.getShowTime());
        }else{
            holder.timeView.setVisibility(View.GONE);
        }

        //加载大图
        ImageDisplayUtils.displayImage(holder.picView,message.getShowFileUrl(),R.drawable.bg_live_default,R.drawable.bg_live_default);


        // Parsed only for the advisor-tap rule at the end of this method.
        MessageEntity.SubAccountInfo subAccountInfo = null;
        if(!TextUtils.isEmpty(message.extra)) {
            subAccountInfo = JsonUtils.fromJson(message.extra, MessageEntity.SubAccountInfo.class);
        }
        // A long press goes to the listener. A tap opens the preview over every image in the
        // conversation.
        holder.picView.setOnLongClickListener(view -> onPicReceiveLongClick(message, view));
        holder.picView.setOnClickListener(view -> onPicReceiveClick(message, view));
        if(!userClickDisabled && subAccountInfo != null && subAccountInfo.userType == 2){
            holder.avatarView.setOnClickListener(advisorClickListener);
        }else{
            holder.avatarView.setOnClickListener(v -> { });
        }
    }

    /**
     * Forwards the long press when a listener is set and always consumes it.
     */
    private boolean onPicReceiveLongClick(MessageEntity message, View view) {
        if(listener != null){
            listener.onItemLongClick(message, view);
        }
        return true;
    }

    /**
     * Builds the image list anew on each tap and opens the preview at this message's
     * getShowFileUrl. When no message yields an image URL, nothing opens.
     */
    private void onPicReceiveClick(MessageEntity message, View view) {
        ArrayList<PhotoItem> medias = buildMediaItems();
        if (!AppUtils.isCollectionEmpty(medias)) {
            Navigator.openPhotoPreview(indexOfMediaUrl(medias, message.getShowFileUrl()), medias.size(), medias, 1, false);
        }
    }

    /**
     * Returns the position of the last item whose path equals mediaUrl, or 0 when nothing matches
     * or the list or URL is empty. Example: paths [a, b, a] with mediaUrl a give 2, and mediaUrl c
     * gives 0.
     */
    public int indexOfMediaUrl(ArrayList<PhotoItem> medias, String mediaUrl) {
        if (AppUtils.isCollectionEmpty(medias) || TextUtils.isEmpty(mediaUrl)) {
            return 0;
        }
        int index = 0;
        for (int i = 0; i < medias.size(); i++) {
            PhotoItem item = medias.get(i);
            // Null items are skipped, and later matches overwrite earlier ones.
            if (item != null && mediaUrl.equals(item.getPath())) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Walks every message in list order and keeps each URL that MomentsMediaConfig.isImageFile
     * accepts, whatever the message's mailType. An empty or null message list yields an empty
     * result.
     */
    private ArrayList<PhotoItem> buildMediaItems() {
        ArrayList<PhotoItem> medias = new ArrayList<>();
        if (AppUtils.isCollectionEmpty(messages)) {
            return medias;
        }
        for (int i = 0; i < messages.size(); i++) {
            MessageEntity message = messages.get(i);
            if (message == null) {
                continue;
            }
            // A non-empty picPath is preferred over getShowFileUrl. bindPicSendHolder uses the
            // same rule, so the URL a sent picture is tapped with matches its entry here.
            String url = !TextUtils.isEmpty(message.picPath) ? message.picPath : message.getShowFileUrl();
            if (MomentsMediaConfig.isImageFile(url)) {
                PhotoItem item = new PhotoItem(url, 1);
                // The photo ID is the message's position, not its index in the result. For
                // example, pictures at message positions 2 and 7 give two items with IDs 2 and 7.
                item.setPhotoID((long) i);
                medias.add(item);
            }
        }
        return medias;
    }

    //右边图片消息
    private void bindPicSendHolder(MessagePicSendHolder holder, MessageEntity message) {
        if(message == null){
            return;
        }

        // Own avatar, cropped to a 50dp square like the partner's.
        String replaceUrl = ImageUrlUtils.centerCropSquareUrl(myAvatar, DensityUtils.dp2px(50));
        ImageDisplayUtils.displayAvatar(holder.avatarView,replaceUrl);
        // Null removes any tap action from the user's own avatar.
        holder.avatarView.setOnClickListener(null);

        if(message.isShowTime){
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(message.getShowTime());
        }else{
            holder.timeView.setVisibility(View.GONE);
        }

        // Same picPath-first rule as buildMediaItems, so openMediaPreview finds this picture's
        // index in that list.
        String imageUrl = !TextUtils.isEmpty(message.picPath) ? message.picPath : message.getShowFileUrl();
        ImageDisplayUtils.displayImage(holder.picView,imageUrl,R.drawable.bg_live_default,R.drawable.bg_live_default);

        // The failure icon reports through onItemClick, a long press goes to the listener, and a
        // tap opens the preview at the URL chosen just above.
        holder.sendFailView.setOnClickListener(view -> onPicSendClick(message, view));
        holder.picView.setOnLongClickListener(view -> onPicSendLongClick(message, view));
        holder.picView.setOnClickListener(view -> openMediaPreview(imageUrl, view));

        //信息的发送状态
        switch (message.sendState){
            // Picture rows toggle only the spinner, failure icon and spacer. Their padding is not
            // changed, unlike voice and file rows.
            case 1:
                //发送中
                holder.sendFailView.setVisibility(View.GONE);
                holder.sendingProgress.setVisibility(View.VISIBLE);
                holder.spaceView.setVisibility(View.GONE);
                break;
            case 2:
                //发送失败
                holder.sendFailView.setVisibility(View.VISIBLE);
                holder.sendingProgress.setVisibility(View.GONE);
                holder.spaceView.setVisibility(View.GONE);
                break;
            default:
                holder.sendFailView.setVisibility(View.GONE);
                holder.sendingProgress.setVisibility(View.GONE);
                holder.spaceView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A tap on the failure icon is reported through onItemClick.
     */
    private void onPicSendClick(MessageEntity message, View view) {
        if(listener != null){
            listener.onItemClick(message);
        }
    }

    /**
     * Forwards the long press and consumes it.
     */
    private boolean onPicSendLongClick(MessageEntity message, View view) {
        if(listener != null){
            listener.onItemLongClick(message, view);
        }
        return true;
    }

    /**
     * Looks up the URL chosen at bind time rather than getShowFileUrl. Falls back to index 0 when
     * that URL is not in the list.
     */
    private void openMediaPreview(String mediaUrl, View view) {
        ArrayList<PhotoItem> medias = buildMediaItems();
        if (!AppUtils.isCollectionEmpty(medias)) {
            Navigator.openPhotoPreview(indexOfMediaUrl(medias, mediaUrl), medias.size(), medias, 1, false);
        }
    }

    //右边文本消息
    private void bindTextSendHolder(MessageTextSendHolder holder, MessageEntity message) {
        if(message == null){
            return;
        }

        String replaceUrl = ImageUrlUtils.centerCropSquareUrl(myAvatar, DensityUtils.dp2px(50));
        ImageDisplayUtils.displayAvatar(holder.avatarView,replaceUrl);
        // Null clears any tap listener left on the recycled avatar.
        holder.avatarView.setOnClickListener(null);

        holder.contentView.setText(message.getShowContentText());

        if(message.isShowTime){
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(message.getShowTime());
        }else{
            holder.timeView.setVisibility(View.GONE);
        }

        // The failure icon reports through onItemClick, and a long press on the text goes to
        // onItemLongClick.
        holder.sendFailView.setOnClickListener(view -> onTextSendClick(message, view));
        holder.contentView.setOnLongClickListener(view -> onTextSendLongClick(message, view));

        //信息的发送状态
        switch (message.sendState){
            // Sent text uses the same three send-state displays as sent pictures, without changing
            // padding.
            case 1:
                //发送中
                holder.sendFailView.setVisibility(View.GONE);
                holder.sendingProgress.setVisibility(View.VISIBLE);
                holder.spaceView.setVisibility(View.GONE);
                break;
            case 2:
                //发送失败
                holder.sendFailView.setVisibility(View.VISIBLE);
                holder.sendingProgress.setVisibility(View.GONE);
                holder.spaceView.setVisibility(View.GONE);
                break;
            default:
                holder.sendFailView.setVisibility(View.GONE);
                holder.sendingProgress.setVisibility(View.GONE);
                holder.spaceView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void onTextSendClick(MessageEntity message, View view) {
        if (listener != null){
            listener.onItemClick(message);
        }
    }

    private boolean onTextSendLongClick(MessageEntity message, View view) {
        if (listener != null) {
            listener.onItemLongClick(message, view);
        }
        return true;
    }

    /**
     * Sent video rows bind only the avatar, the text from getShowContentText, the time header and
     * a long press. They show no send state and have no tap action on the content.
     */
    private void bindVideoSendHolder(MessageP2PVideoSendHolder holder, MessageEntity message) {
        if(message == null){
            return;
        }

        String replaceUrl = ImageUrlUtils.centerCropSquareUrl(myAvatar, DensityUtils.dp2px(50));
        ImageDisplayUtils.displayAvatar(holder.avatarView,replaceUrl);
        holder.avatarView.setOnClickListener(null);

        holder.contentView.setText(message.getShowContentText());

        if(message.isShowTime){
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(message.getShowTime());
        }else{
            holder.timeView.setVisibility(View.GONE);
        }

        holder.contentView.setOnLongClickListener(view -> onVideoSendLongClick(message, view));
    }

    /**
     * Forwards the long press and consumes it.
     */
    private boolean onVideoSendLongClick(MessageEntity message, View view) {
        if(listener != null){
            listener.onItemLongClick(message, view);
        }
        return true;
    }

    // 左侧视屏消息
    private void bindVideoReceiveHolder(MessageP2PVideoReceiveHolder holder, MessageEntity message) {
        if(message == null){
            return;
        }
        // Parsed before binding and used only for the advisor-tap rule at the end.
        MessageEntity.SubAccountInfo subAccountInfo = null;
        if(!TextUtils.isEmpty(message.extra)) {
            subAccountInfo = JsonUtils.fromJson(message.extra, MessageEntity.SubAccountInfo.class);
        }
        String replaceUrl = chatUser == null ? "" : ImageUrlUtils.centerCropSquareUrl(chatUser.avatar, DensityUtils.dp2px(50));
        ImageDisplayUtils.displayAvatar(holder.avatarView, replaceUrl);

        // Video rows show the content text, which gets link detection from the holder.
        holder.contentView.setText(message.getShowContentText());

        if(message.isShowTime){
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(message.getShowTime());
        }else{
            holder.timeView.setVisibility(View.GONE);
        }

        holder.contentView.setOnLongClickListener(view -> onVideoReceiveLongClick(message, view));

        // Avatar tap works as on the other received rows: advisor page for userType 2, otherwise
        // an empty listener.
        if(!userClickDisabled && subAccountInfo != null && subAccountInfo.userType == 2){
            holder.avatarView.setOnClickListener(advisorClickListener);
        }else{
            holder.avatarView.setOnClickListener(v -> { });
        }
    }

    private boolean onVideoReceiveLongClick(MessageEntity message, View view) {
        if(listener != null){
            listener.onItemLongClick(message, view);
        }
        return true;
    }

    /**
     * The icon's current drawable must be an AnimationDrawable, or the cast throws
     * ClassCastException.
     */
    private void startPlayingAnimation(ImageView playingIconView) {
        AnimationDrawable animationDrawable = (AnimationDrawable) playingIconView.getDrawable();
        animationDrawable.start();
    }

    /**
     * Public hook for the host to stop the last started animation and restore its resting icon. It
     * does nothing when no icon view is recorded, and it leaves voicePlaying and MediaManager
     * untouched.
     */
    public void stopPlayingAnimation() {
        if(playingIconView != null || playingIconRes == -1) {
            if (playingIconView != null) {
                AnimationDrawable animationDrawable = (AnimationDrawable) playingIconView.getDrawable();
                animationDrawable.stop();
                playingIconView.setImageDrawable(null);
                playingIconView.setImageResource(playingIconRes);
            }
        }
    }

    /**
     * A null view returns early. Otherwise it stops the animation and sets a drawable loaded again
     * from defaultDrawable, which takes the stopped one's place.
     */
    private void resetPlayingIcon(ImageView imageView, int defaultDrawable) {
        if(imageView == null){
            return;
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.stop();
        imageView.setImageDrawable(null);
        imageView.setImageResource(defaultDrawable);
    }

    /**
     * Replaces any earlier listener. Passing null turns all forwarding off.
     */
    public void setOnMessageActionListener(OnMessageActionListener listener){
        this.listener = listener;
    }

    /**
     * No-op callback passed to MediaManager.play as its second argument by both playback methods.
     */
    private static void ignorePlayer(MediaPlayer mediaPlayer) {
    }

    /**
     * onItemClick comes only from taps on the failure icon of sent rows. onItemLongClick comes
     * from long presses and receives the pressed view.
     */
    public interface OnMessageActionListener{
        void onItemClick(MessageEntity message);

        void onItemLongClick(MessageEntity message, View view);
    }

    /**
     * Received text row and base class of MessageTextSendHolder, which adds the send-state views.
     */
    public static class MessageTextReceiveHolder extends RecyclerView.ViewHolder{
        TextView timeView;
        ImageView avatarView;
        TextView contentView;
        MessageTextReceiveHolder(View itemView) {
            super(itemView);
            this.timeView = findView(itemView, R.id.tv_time);
            this.avatarView = findView(itemView, R.id.iv_avatar);
            this.contentView = findView(itemView, R.id.tv_content);
            // Linkify.ALL makes web links, email addresses and phone numbers in the text tappable.
            this.contentView.setAutoLinkMask(Linkify.ALL);
        }
    }

    /**
     * Received voice row. voiceInfoLayout (fbl_send_pic_info) is the sized, tappable bubble, while
     * voiceLayout takes long presses.
     */
    public static class MessageVoiceReceiveHolder extends RecyclerView.ViewHolder{

        TextView timeView;
        ImageView avatarView;
        FlexboxLayout voiceInfoLayout;
        TextView voiceDurationView;
        ImageView voiceIconView;
        LinearLayout voiceLayout;

        MessageVoiceReceiveHolder(View itemView) {
            super(itemView);
            this.timeView = findView(itemView, R.id.tv_time);
            this.avatarView = findView(itemView, R.id.iv_avatar);
            this.voiceInfoLayout = findView(itemView, R.id.fbl_send_pic_info);
            this.voiceDurationView = findView(itemView, R.id.tv_chat_row_voice_send_content);
            this.voiceIconView = findView(itemView, R.id.iv_chat_row_voice_send_icon);
            this.voiceLayout = findView(itemView, R.id.layout_chat_row_voice_send);
        }
    }

    /**
     * Received file row. fileInfoLayout takes both taps and long presses.
     */
    public static class MessageFileReceiveHolder extends RecyclerView.ViewHolder{
        TextView timeView;
        ConstraintLayout fileInfoLayout;
        ImageView fileIconView;
        TextView fileNameView;
        ImageView avatarView;

        MessageFileReceiveHolder(View itemView) {
            super(itemView);
            this.timeView = findView(itemView, R.id.tv_time);
            this.fileInfoLayout = findView(itemView, R.id.fbl_send_pic_info);
            this.fileIconView = findView(itemView, R.id.iv_file);
            this.fileNameView = findView(itemView, R.id.tv_file);
            this.avatarView = findView(itemView, R.id.iv_avatar);
        }
    }

    /**
     * Sent file row. fileInfoLayout comes from layout__send_pic_info, while sendInfoLayout, which
     * gets the send-state padding, comes from fbl_send_pic_info.
     */
    public static class MessageFileSendHolder extends RecyclerView.ViewHolder {
        Space spaceView;
        TextView timeView;
        FlexboxLayout sendInfoLayout;
        ConstraintLayout fileInfoLayout;
        ImageView fileIconView;
        TextView fileNameView;
        ImageView avatarView;
        ImageView sendFailView;
        ProgressBar sendingProgress;

        MessageFileSendHolder(View itemView) {
            super(itemView);
            this.spaceView = findView(itemView, R.id.space);
            this.timeView = findView(itemView, R.id.tv_time);
            this.sendInfoLayout = findView(itemView, R.id.fbl_send_pic_info);
            this.fileInfoLayout = findView(itemView, R.id.layout__send_pic_info);
            this.fileIconView = findView(itemView, R.id.iv_file);
            this.fileNameView = findView(itemView, R.id.tv_file);
            this.avatarView = findView(itemView, R.id.iv_avatar);
            this.sendFailView = findView(itemView, R.id.img_send_fail);
            this.sendingProgress = findView(itemView, R.id.pb_sending);
        }
    }

    /**
     * Sent voice row. voiceLayout is both the sized bubble and the tap target, unlike on the
     * received row.
     */
    public static class MessageVoiceSendHolder extends RecyclerView.ViewHolder{
        ImageView sendFailView;
        ProgressBar sendingProgress;
        TextView timeView;
        ImageView avatarView;

        ImageView voiceIconView;
        Space spaceView;
        FlexboxLayout sendInfoLayout;
        ConstraintLayout voiceLayout;
        TextView voiceDurationView;

        MessageVoiceSendHolder(View itemView) {
            super(itemView);
            this.sendFailView = findView(itemView, R.id.img_send_fail);
            this.sendingProgress = findView(itemView, R.id.pb_sending);
            this.timeView = findView(itemView, R.id.tv_time);
            this.avatarView = findView(itemView, R.id.iv_avatar);
            this.voiceIconView = findView(itemView, R.id.iv_chat_row_voice_send_icon);
            this.spaceView = findView(itemView, R.id.space);
            this.sendInfoLayout = findView(itemView, R.id.fbl_send_pic_info);
            this.voiceLayout = findView(itemView, R.id.layout_chat_row_voice_send);
            this.voiceDurationView = findView(itemView, R.id.tv_chat_row_voice_send_content);
        }
    }

    /**
     * Inherits the time, avatar and content views. contentView's link mask is set by the parent
     * constructor and set again here.
     */
    public static class MessageTextSendHolder extends MessageTextReceiveHolder{
        ImageView sendFailView;
        ProgressBar sendingProgress;
        Space spaceView;
        FlexboxLayout sendInfoLayout;
        MessageTextSendHolder(View itemView) {
            super(itemView);
            this.sendFailView = findView(itemView, R.id.img_send_fail);
            this.sendingProgress = findView(itemView, R.id.pb_sending);
            this.spaceView = findView(itemView, R.id.space);
            contentView.setAutoLinkMask(Linkify.ALL);
            this.sendInfoLayout = findView(itemView, R.id.fbl_send_pic_info);
        }
    }

    /**
     * Received picture row. picView shows the image and opens the preview on tap.
     */
    public static class MessagePicReceiveHolder extends RecyclerView.ViewHolder{
        TextView timeView;
        ImageView avatarView;
        ImageView picView;

        MessagePicReceiveHolder(View itemView) {
            super(itemView);
            this.timeView = findView(itemView, R.id.tv_time);
            this.avatarView = findView(itemView, R.id.iv_avatar);
            this.picView = findView(itemView, R.id.iv_show_pic);
        }
    }

    /**
     * Sent picture row, adding send-state views to the received row's fields.
     */
    public static class MessagePicSendHolder extends MessagePicReceiveHolder{
        ImageView sendFailView;
        ProgressBar sendingProgress;
        Space spaceView;
        FlexboxLayout sendInfoLayout;

        MessagePicSendHolder(View itemView) {
            super(itemView);
            this.sendFailView = findView(itemView, R.id.img_send_fail);
            this.sendingProgress = findView(itemView, R.id.pb_sending);
            this.spaceView = findView(itemView, R.id.space);
            this.sendInfoLayout = findView(itemView, R.id.fbl_send_pic_info);
        }
    }

    /**
     * Video row showing text content with link detection. It is also the base class of the sent
     * video row.
     */
    public static class MessageP2PVideoReceiveHolder extends RecyclerView.ViewHolder{
        TextView timeView;
        ImageView avatarView;
        TextView contentView;
        RelativeLayout contentLayout;

        MessageP2PVideoReceiveHolder(View itemView) {
            super(itemView);
            this.timeView = findView(itemView, R.id.tv_time);
            this.avatarView = findView(itemView, R.id.iv_avatar);
            this.contentView = findView(itemView, R.id.tv_content);
            this.contentLayout = findView(itemView, R.id.rl_content);
            this.contentView.setAutoLinkMask(Linkify.ALL);
        }
    }

    /**
     * Sent video row, adding sendInfoLayout to the received row's views.
     */
    public static class MessageP2PVideoSendHolder extends MessageP2PVideoReceiveHolder{
        FlexboxLayout sendInfoLayout;

        MessageP2PVideoSendHolder(View itemView) {
            super(itemView);
            this.contentView.setAutoLinkMask(Linkify.ALL);
            this.sendInfoLayout = findView(itemView, R.id.fbl_send_pic_info);
        }
    }

    /**
     * Maps fileType to an icon: 2 and 3 give the word icon, 4 and 5 the excel icon, 6 the txt
     * icon, and any other value, such as 0 or 1, the pdf icon.
     */
    private int getFileIconRes(int fileType) {
        if (fileType == 2) {
            return R.drawable.word_icon;
        } else if (fileType == 3) {
            return R.drawable.word_icon;
        } else if (fileType == 4) {
            return R.drawable.excel_icon;
        } else if (fileType == 5) {
            return R.drawable.excel_icon;
        } else if (fileType == 6) {
            return R.drawable.txt_icon;
        } else {
            return R.drawable.pdf_icon;
        }
    }


}
