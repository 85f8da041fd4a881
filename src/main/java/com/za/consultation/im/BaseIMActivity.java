/*
 * Base activity for IM group rooms. It registers itself with ImConfig for notifications and stop
 * events in onCreate, and removes itself and pauses the presenter in onDestroy. Subclasses call
 * joinRoom to create a ChatPresenter for one group, which reports back through the ChatView
 * callbacks. Outgoing messages are built locally, posted on the event bus for display, then handed
 * to the presenter. Incoming notifications are filtered against the stored groupId, decoded, and
 * mostly posted to the main thread before they reach protected hooks that subclasses override or
 * event-bus objects that other screens receive.
 */
package com.za.consultation.im;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.za.consultation.R;
import com.za.consultation.base.GlobalFlag;
import com.za.consultation.event.LiveEntityHolder;
import com.za.consultation.event.LiveEntityWrapper;
import com.za.consultation.event.LongValueHolder;
import com.za.consultation.event.MediaInfo;
import com.za.consultation.event.MediaItemInfo;
import com.za.consultation.event.SendMessageResponseEvent;
import com.za.consultation.event.UrlHolder;
import com.za.consultation.framework.im.ImMessageFactory;
import com.za.consultation.im.contract.ChatContract;
import com.za.consultation.im.presenter.ChatPresenter;
import com.za.consultation.interactive.entity.InteractiveInfoEntity;
import com.za.consultation.live.entity.GroupEntity;
import com.za.consultation.live.entity.ImMessageWrapper;
import com.za.consultation.live.entity.MicrophoneMessage;
import com.za.consultation.live.entity.RoomDetailEntity;
import com.za.consultation.live.entity.VideoLiveRoomEntity;
import com.za.consultation.live.entity.VoteOpenVo;
import com.za.consultation.message.model.MessageEntity;
import com.talreren.UserManager;
import com.talreren.android.im.business.ImConfig;
import com.talreren.android.im.business.entity.ContentMessage;
import com.talreren.android.im.business.entity.ImResponse;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.listener.NotificationListener;
import com.talreren.android.im.business.listener.Stoppable;
import com.talreren.android.im.business.util.ImLog;
import com.talreren.base.BaseTitleBarConsultationActivity;
import com.talreren.base.util.thread.MainHandler;
import com.talreren.db.dao.RoomUserDao;
import com.talreren.db.entity.RoomUserDBEntity;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.im.utils.JsonUtils;
import com.talreren.log.Logger;

/**
 * Implements both listener interfaces so one instance can be added to ImConfig twice, once under
 * each role.
 */
public abstract class BaseIMActivity extends BaseTitleBarConsultationActivity
        implements ChatContract.ChatView, Stoppable, NotificationListener {
    /**
     * Null until joinRoom runs; every method that uses it checks for null first, so sends, join
     * requests and pausing before a join are silently skipped.
     */
    protected ChatPresenter imHelper;
    /**
     * Created in onCreate; handleUserEnter uses it to remember which users were already seen in
     * each group.
     */
    private RoomUserDao roomUserDao;

    private static final String TAG = BaseIMActivity.class.getSimpleName();
    /**
     * Set by joinRoom; onReceiveNotification compares each notification's group against it and
     * drops those for other groups.
     */
    protected String groupId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Undone by unregisterListeners in onDestroy, so each registration has a matching removal.
        registerListeners();
        roomUserDao = new RoomUserDao();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterListeners();
    }

    protected void registerListeners() {
        // The casts choose which listener interface this activity is added under; it is added once
        // for each.
        ImConfig.addListener((NotificationListener) this);
        ImConfig.addListener((Stoppable) this);
    }

    private void unregisterListeners() {
        ImConfig.removeListener((NotificationListener) this);
        ImConfig.removeListener((Stoppable) this);
        if (imHelper != null) {
            // Only pauses the presenter; leaving the group is done separately by stopImHelper.
            imHelper.pause();
        }
    }

    /**
     * This leaves the group. It does nothing when joinRoom has not run.
     */
    protected void stopImHelper() {
        if (imHelper != null) {
            imHelper.leaveGroup();
        }
    }

    /**
     * Each call builds a new ChatPresenter and replaces any earlier one; connect runs first and
     * the join request follows right after it.
     */
    protected void joinRoom(String groupId) {
        this.groupId = groupId;
        imHelper = new ChatPresenter(this);
        imHelper.connect(groupId);
        setJoinLoading(false);
    }

    /**
     * Requests a group join through the presenter with the given loading flag; it is ignored
     * before joinRoom.
     */
    protected void setJoinLoading(boolean loading) {
        if (imHelper != null) {
            imHelper.joinGroup(loading);
        }
    }

    /**
     * Builds a group message of type 5 with the given action. The sender's avatar and nickname
     * come from the audience info, or from the logged-in user when that info is missing. The
     * message is posted on the event bus so it shows at once, then sent. Role maps to playerType:
     * host 10, co-host 20, any other audience 30; without audience info playerType keeps its
     * default.
     */
    protected void sendUserMessage(InteractiveInfoEntity interactiveInfo, String roomId, int action, int sourceFlag) {
        if (imHelper != null) {
            ChatMessage chatMessage = ImMessageFactory.toImMessage(MessageEntity.generateGroupChatItem(roomId,
                    5, action));
            // The factory can return null; in that case nothing is posted or sent.
            if (chatMessage == null) {
                return;
            }
            if (interactiveInfo == null || interactiveInfo.getAudienceVO() == null) {
                chatMessage.avatar = UserManager.getInstance().getAvatar();
                chatMessage.nickname = UserManager.getInstance().getNickName();
            } else {
                chatMessage.avatar = interactiveInfo.getAudienceVO().getAvatar();
                chatMessage.nickname = interactiveInfo.getAudienceVO().getNickname();
            }
            // These markers are set before posting, so the locally shown copy carries them; the
            // presenter's outcome arrives later through onSendResult.
            chatMessage.sendState = 1;
            chatMessage.status = -1;
            LiveEntityHolder holder = new LiveEntityHolder();
            holder.visible = true;
            ImMessageWrapper entity = new ImMessageWrapper(chatMessage);
            entity.mGroupEntity = new GroupEntity(roomId, 5, action, sourceFlag);
            entity.mGroupEntity.senderInfo = new GroupEntity.SenderInfo();
            if (interactiveInfo != null && interactiveInfo.getAudienceVO() != null) {
                if (interactiveInfo.getAudienceVO().isHost()) {
                    entity.mGroupEntity.senderInfo.playerType = 10;
                } else if (interactiveInfo.getAudienceVO().isCoHost()) {
                    entity.mGroupEntity.senderInfo.playerType = 20;
                } else {
                    entity.mGroupEntity.senderInfo.playerType = 30;
                }
            }
            holder.entity = entity;
            // Posting comes before sendMessage, so the message appears locally even if the send
            // then fails.
            EventBusUtils.post(holder);
            imHelper.sendMessage(entity, false);
        }
    }

    /**
     * Same flow as sendUserMessage, but avatar, nickname and playerType are copied straight from
     * the room detail. A null entity falls back to the logged-in user and leaves playerType at its
     * default.
     */
    protected void sendRoomDetailMessage(RoomDetailEntity roomDetailEntity, String roomId, int action, int sourceFlag) {
        if (imHelper != null) {
            ChatMessage chatMessage = ImMessageFactory.toImMessage(MessageEntity.generateGroupChatItem(roomId,
                    5, action));
            if (chatMessage == null) {
                return;
            }
            if (roomDetailEntity == null) {
                chatMessage.avatar = UserManager.getInstance().getAvatar();
                chatMessage.nickname = UserManager.getInstance().getNickName();
            } else {
                chatMessage.avatar = roomDetailEntity.userAvatar;
                chatMessage.nickname = roomDetailEntity.userNickName;
            }
            chatMessage.sendState = 1;
            chatMessage.status = -1;
            LiveEntityHolder holder = new LiveEntityHolder();
            holder.visible = true;
            ImMessageWrapper entity = new ImMessageWrapper(chatMessage);
            entity.mGroupEntity = new GroupEntity(roomId, 5, action, sourceFlag);
            entity.mGroupEntity.senderInfo = new GroupEntity.SenderInfo();
            if (roomDetailEntity != null) {
                entity.mGroupEntity.senderInfo.playerType = roomDetailEntity.playerType;
            }
            holder.entity = entity;
            EventBusUtils.post(holder);
            imHelper.sendMessage(entity, false);
        }
    }

    /**
     * Same flow and role mapping as sendUserMessage, here using the audience info of a video live
     * room; the fallback branch is written second but the result is the same.
     */
    protected void sendMemberMessage(VideoLiveRoomEntity interactiveInfo, String roomId, int action, int sourceFlag) {
        if (imHelper != null) {
            ChatMessage chatMessage = ImMessageFactory.toImMessage(MessageEntity.generateGroupChatItem(roomId,
                    5, action));
            if (chatMessage == null) {
                return;
            }
            if (null != interactiveInfo && interactiveInfo.getAudienceVO() != null) {
                chatMessage.avatar = interactiveInfo.getAudienceVO().getAvatar();
                chatMessage.nickname = interactiveInfo.getAudienceVO().getNickname();
            } else {
                chatMessage.avatar = UserManager.getInstance().getAvatar();
                chatMessage.nickname = UserManager.getInstance().getNickName();
            }
            chatMessage.sendState = 1;
            chatMessage.status = -1;
            LiveEntityHolder holder = new LiveEntityHolder();
            holder.visible = true;
            ImMessageWrapper entity = new ImMessageWrapper(chatMessage);
            entity.mGroupEntity = new GroupEntity(roomId, 5, action, sourceFlag);
            entity.mGroupEntity.senderInfo = new GroupEntity.SenderInfo();
            if (interactiveInfo != null && interactiveInfo.getAudienceVO() != null) {
                if (interactiveInfo.getAudienceVO().isHost()) {
                    entity.mGroupEntity.senderInfo.playerType = 10;
                } else if (interactiveInfo.getAudienceVO().isCoHost()) {
                    entity.mGroupEntity.senderInfo.playerType = 20;
                } else {
                    entity.mGroupEntity.senderInfo.playerType = 30;
                }
            }
            holder.entity = entity;
            EventBusUtils.post(holder);
            imHelper.sendMessage(entity, false);
        }
    }

    @Override
    public void onJoinResult(ImResponse response, boolean loading) {
        // Only errorCode -10008014 goes to onLoadingChanged with the loading flag. Any other
        // response, including a null one, is treated as success.
        if (response != null && TextUtils.equals(response.errorCode, "-10008014")) {
            onLoadingChanged(loading);
        } else {
            onJoinSuccess();
        }
        // Runs for both branches, but it shows a toast only when debug toasts are on.
        logMessageResult(response);
    }

    @Override
    public void onJoinFailed(int errorCode, String message) {
        // errorCode and message are ignored; the same localized tip is shown for every failure.
        showToastSafely(getString(R.string.join_room_fail_tips));
    }

    void showToastSafely(final String message) {
        // Off the main looper the toast is posted to a Handler on the main looper; on it, the
        // toast is shown directly. Any exception is logged and swallowed.
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                    }
                });
            } else {
                showToast(message);
            }
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    /**
     * ChatPresenter hands each incoming group message here; the room's list gets it through
     * onGroupMessage.
     */
    @Override
    public void onReceiveMessage(ImMessageWrapper message) {
        onGroupMessage(message);
    }

    /**
     * The send result goes to the room's message list (RoomMessageFragment).
     */
    @Override
    public void onSendResult(ImMessageWrapper message, boolean isSuccess, boolean showFailLoading) {
        // The flags are copied crosswise: sent holds isSuccess and success holds showFailLoading,
        // so receivers must read them that way.
        SendMessageResponseEvent event = new SendMessageResponseEvent();
        event.message = message;
        event.sent = isSuccess;
        event.success = showFailLoading;
        EventBusUtils.post(event);
    }

    /**
     * The holder's visible flag keeps its default here, whereas the send methods set it to true.
     */
    @Override
    public void onGroupMessage(ImMessageWrapper message) {
        LiveEntityHolder holder = new LiveEntityHolder();
        holder.entity = message;
        EventBusUtils.post(holder);
        notifyGroupChatMessage(message);
    }

    /**
     * Dispatches by notification code. Two codes become join and leave wrappers built against
     * groupId. Two others are decoded from JSON into MicrophoneMessage or VoteOpenVo and kept only
     * for groupId. All remaining codes are read as an ImResponse for groupId and routed by its
     * error-code predicates. Most handlers go through MainHandler.post, but
     * onGroupMessage(response, add), postChatSignal, onMuted, postChatSignalWithId, onUnmuted and
     * postUnreadCount run on the delivering thread.
     */
    @Override
    public void onReceiveNotification(ContentMessage imNotificationEntity) {
        ImLog.logWarning(TAG, "onReceiveNotification imNotificationEntity:" + imNotificationEntity);
        if (-100082000 == imNotificationEntity.code) {
            final ImMessageWrapper entity = ImMessageWrapper.fromImMessage(imNotificationEntity, groupId);
            // A null wrapper means the notification could not be turned into a message, and it is
            // dropped.
            if (entity == null) {
                return;
            }
            MainHandler.post(() -> handleGroupJoin(entity));
        } else if (-100081999 == imNotificationEntity.code) {
            final ImMessageWrapper entity = ImMessageWrapper.fromImMessage(imNotificationEntity, groupId);
            if (entity == null) {
                return;
            }
            MainHandler.post(() -> handleGroupLeave(entity));
        } else if (-10025110 == imNotificationEntity.code) {
            final MicrophoneMessage status = JsonUtils.fromJson(imNotificationEntity.content, MicrophoneMessage.class);
            // Drops content that cannot be parsed and status for other groups. While groupId is
            // null, only a status whose group is also null passes.
            if (status == null || !TextUtils.equals(groupId, status.getGroup())) {
                return;
            }
            MainHandler.post(() -> handleRoomStatus(status));
        } else if (-10025111 == imNotificationEntity.code) {
            final VoteOpenVo status = JsonUtils.fromJson(imNotificationEntity.content, VoteOpenVo.class);
            if (status == null || !TextUtils.equals(groupId, status.getGroup())) {
                return;
            }
            MainHandler.post(() -> handleRoomEvent(status));
        } else {
            // Empty content cannot be parsed as an ImResponse, so the notification is ignored.
            if (imNotificationEntity == null
                    || TextUtils.isEmpty(imNotificationEntity.content)) {
                return;
            }
            //其他通知的内容为当前群组的 ImResponse
            final ImResponse response = JsonUtils.fromJson(imNotificationEntity.content, ImResponse.class);
            // The null check keeps a failed parse out of the branches; the group check keeps only
            // responses for the joined group.
            if (null == response
                    || !TextUtils.equals(response.group, groupId)) {
                return;
            }
            // The predicates are tested in this order and only the first match runs. A response
            // that matches none still reaches logMessageResult below.
            if (response.isErrorCode10025116()) {
                MainHandler.post(this::onChatEnded);
            } else if (response.isErrorCode100082002()) {
                // Both this code and the next reach the same hook; the boolean tells them apart:
                // true for 100082002, false for 100082003.
                onGroupMessage(response, true);
            } else if (response.isErrorCode100082003()) {
                onGroupMessage(response, false);
            } else if (response.isErrorCode10008017()) {
                MainHandler.post(() -> dispatchLoginState(response));
            } else if (response.isErrorCode10008018()) {
                MainHandler.post(() -> dispatchLogoutState(response));
            } else if (response.isErrorCode100082004()) {
                postChatSignal(response);
            } else if (response.isErrorCode10008101()) {
                MainHandler.post(() -> dispatchKickState(response));
            } else if (response.isErrorCode100081001()) {
                // Called directly, not through MainHandler, so the override runs on whatever
                // thread delivered the notification.
                onMuted(response);
            } else if (response.isErrorCode100082001() || response.isErrorCode100082005()) {
                postChatSignalWithId(response);
            } else if (response.isErrorCode100081002()) {
                onUnmuted(response);
            } else if (response.isErrorCode100081003()) {
                MainHandler.post(() -> dispatchMuteState(response));
            } else if (response.isErrorCode10008100()) {
                postUnreadCount(response);
            } else if (response.isErrorCode10025112()) {
                MainHandler.post(() -> dispatchUnmuteState(response));
            } else if (response.isErrorCode10025113()) {
                MainHandler.post(() -> dispatchRoomClosed(response));
            } else if (response.isErrorCode10025114()) {
                MainHandler.post(() -> dispatchRoomOpened(response));
            } else if (response.isErrorCode10025115()) {
                MainHandler.post(() -> dispatchRoomUpdated(response));
            }
            logMessageResult(response);
        }
    }

    private void handleGroupJoin(ImMessageWrapper entity) {
        notifyGroupJoined(entity);
    }

    private void handleGroupLeave(ImMessageWrapper entity) {
        notifyGroupLeft(entity);
    }

    private void handleRoomStatus(MicrophoneMessage status) {
        onRoomStatus(status);
    }

    private void handleRoomEvent(VoteOpenVo status) {
        onRoomEvent(status);
    }

    private void onChatEnded() {
        onRoomReady();
    }

    /**
     * Each dispatcher here only forwards to one hook, and the pairing is fixed by the call rather
     * than by the names. For example, dispatchMuteState calls onLoginChanged and
     * dispatchRoomOpened calls onUserLeft, so subclasses must override the hook named in the call.
     */
    private void dispatchLoginState(ImResponse response) {
        handleUserEnter(response);
    }

    private void dispatchLogoutState(ImResponse response) {
        onRoomUpdated(response);
    }

    private void dispatchKickState(ImResponse response) {
        onKicked(response);
    }

    private void dispatchMuteState(ImResponse response) {
        onLoginChanged(response);
    }

    private void dispatchUnmuteState(ImResponse response) {
        onRoomOpened(response);
    }

    private void dispatchRoomClosed(ImResponse response) {
        onRoomClosed(response);
    }

    private void dispatchRoomOpened(ImResponse response) {
        onUserLeft(response);
    }

    private void dispatchRoomUpdated(ImResponse response) {
        onUserEntered(response);
    }

    /**
     * Does nothing unless GlobalFlag.debugToastsEnabled is set. The toast is shown on the main thread.
     */
    private void notifyGroupChatMessage(final ImMessageWrapper entity) {
        if (!GlobalFlag.debugToastsEnabled) {
            return;
        }
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null message shows nothing, even with debug toasts on.
                if(null != entity) {
                    showToast("收到组内聊天消息");
                }
            }
        });
    }

    /**
     * Does nothing unless GlobalFlag.debugToastsEnabled is set. Shows errorCode and message joined by "-",
     * for example "0-ok".
     */
    private void logMessageResult(final ImResponse response) {
        if (!GlobalFlag.debugToastsEnabled) {
            return;
        }
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != response) {
                    showToast(response.errorCode + "-" + response.message);
                }
            }
        });
    }

    /**
     * Does nothing unless GlobalFlag.debugToastsEnabled is set.
     */
    protected void logRoomSupplement(int count) {
        if (!GlobalFlag.debugToastsEnabled) {
            return;
        }
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast("收到房间补消息:" + count);
            }
        });
    }

    /**
     * Stores each (group, userID) pair in roomUserDao only on its first sighting. For a first-time
     * user with playerType 30, an enter-room tip built from the nickname is posted as a UrlHolder.
     * A repeat only logs a warning, and a null response, null user or empty group does nothing.
     */
    protected void handleUserEnter(ImResponse response) {
        if (response != null && response.user != null && !TextUtils.isEmpty(response.group)) {
            boolean decision = roomUserDao.isExistRoomUser(response.group, response.user.userID);
            if (decision) {
                ImLog.logWarning(TAG, "notifyUserOnLine user is exist");
            } else {
                RoomUserDBEntity userDBEntity = new RoomUserDBEntity();
                userDBEntity.setGroupId(response.group);
                userDBEntity.setUserId(response.user.userID);
                roomUserDao.insert(userDBEntity);
                if (response.user.playerType == 30) {
                    UrlHolder holder = new UrlHolder();
                    // url carries the formatted tip text here, not a link.
                    holder.url = getString(R.string.user_enter_room_tips, response.user.nickName);
                    EventBusUtils.post(holder);
                }
            }
        }
    }

    /**
     * visible true marks a join; notifyGroupLeft posts the same wrapper type with visible false.
     */
    protected void notifyGroupJoined(ImMessageWrapper entity){
        LiveEntityWrapper liveWrapper = new LiveEntityWrapper();
        liveWrapper.visible = true;
        liveWrapper.entity = entity;
        EventBusUtils.post(liveWrapper);
    }

    protected void notifyGroupLeft(ImMessageWrapper entity){
        LiveEntityWrapper liveWrapper = new LiveEntityWrapper();
        liveWrapper.visible = false;
        liveWrapper.entity = entity;
        EventBusUtils.post(liveWrapper);
    }

    /**
     * Copies the response's id, sid and msg into title, id and url; postChatSignalWithId does the
     * same into a MediaInfo. Its caller passes a response already null-checked in
     * onReceiveNotification.
     */
    protected void postChatSignal(ImResponse response) {
        MediaItemInfo stickerData = new MediaItemInfo();
        stickerData.title = response.id;
        stickerData.id = response.sid;
        stickerData.url = response.msg;
        EventBusUtils.post(stickerData);
    }

    protected void postChatSignalWithId(ImResponse response) {
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.title = response.id;
        mediaInfo.id = response.sid;
        mediaInfo.url = response.msg;
        EventBusUtils.post(mediaInfo);
    }

    protected void postUnreadCount(ImResponse response){
        if (response == null) { return; }
        LongValueHolder holder = new LongValueHolder();
        // countNum is passed on unchanged.
        holder.value = response.countNum;
        EventBusUtils.post(holder);
    }

    /**
     * The hooks below do nothing by default; subclasses override the ones they need. onRoomReady
     * is reached through onChatEnded on the main thread.
     */
    protected void onRoomReady() {
    }

    protected void onLoadingChanged(boolean isLoading) {
    }

    protected void onRoomUpdated(ImResponse updated) {
    }

    protected void onRoomOpened(ImResponse opened) {
    }

    protected void onRoomClosed(ImResponse closed) {
    }

    protected void onUserEntered(ImResponse entered) {
    }

    protected void onUserLeft(ImResponse left) {
    }

    protected void onMuted(ImResponse muted) {
    }

    protected void onUnmuted(ImResponse unmuted) {
    }

    protected void onGroupMessage(ImResponse entity, boolean add) {
    }

    protected void onKicked(ImResponse kicked) {
    }

    protected void onLoginChanged(ImResponse login) {
    }

    protected void onJoinSuccess() {
    }

    protected void onRoomStatus(MicrophoneMessage msg) {
    }

    protected void onRoomEvent(VoteOpenVo msg) {
    }
}
