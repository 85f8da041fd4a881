/*
 * Drives one peer-to-peer chat screen. It builds outgoing text, voice, file and picture entities,
 * appends them to the in-memory list owned by messageListManager, hands them to the P2PSession for
 * sending, and refreshes and scrolls the view after each change. History comes through
 * requestMessages: a reload starts from -1 and resets the list, while paging continues from the
 * last sid, with 20 per page from loadLatestMessages and loadMoreMessages. Voice and file entities
 * go through the shared MediaUploader singleton and are sent only from its success callback.
 * Pictures are sent when updateImageUrl matches an uploaded file name to a pending entity. onStart
 * registers this presenter with MessageDispatcher and ImConfig and starts the session; onStop
 * reverses that, drops the upload callback and marks the conversation read.
 */
package com.za.consultation.message.session;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.za.consultation.R;
import com.za.consultation.framework.im.ImMessageFactory;
import com.za.consultation.framework.upload.manager.MediaUploader;
import com.za.consultation.home.entity.ChatIdsEntity;
import com.za.consultation.message.SessionIdGuard;
import com.za.consultation.message.api.SessionService;
import com.za.consultation.message.cache.SessionCache;
import com.za.consultation.message.contract.MessageContract;
import com.za.consultation.message.model.ForbidStateVo;
import com.za.consultation.message.model.MessageEntity;
import com.za.consultation.message.model.NotOnlineTipsVo;
import com.za.consultation.user.model.UserBindingInfo;
import com.za.consultation.user.repository.UserInfoRepository;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.BaseApplication;
import com.talreren.SessionInfo;
import com.talreren.UserManager;
import com.talreren.android.im.business.ImConfig;
import com.talreren.android.im.business.callback.ResultCallback;
import com.talreren.android.im.business.callback.SendCallback;
import com.talreren.android.im.business.db.session.ChatMessageStore;
import com.talreren.android.im.business.listener.ListCallback;
import com.talreren.android.im.business.listener.NotificationListener;
import com.talreren.android.im.business.entity.ContentMessage;
import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.session.chat.P2PSession;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.CommonPrefs;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.base.util.handler.MainHandler;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.im.utils.JsonUtils;
import com.talreren.log.Logger;
import com.talreren.media.MediaSource;
import com.talreren.media.PlaybackInfo;
import com.talreren.network.NetworkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatSessionPresenter implements MessageDispatcher.MessageListener {

    private static final String TAG = "c";

    public List<String> pendingPaths = new ArrayList<>();

    /**
     * Picture entities made by addPicMessages that no upload has matched yet. updateImageUrl sends
     * a matched entity and removes it, so each entity leaves this list after one send.
     */
    public List<MessageEntity> pendingPicMessages = new ArrayList<>();

    private MessageContract.MessageView view;

    /**
     * Receives incoming and synced messages through the subscription made in
     * registerMessageListener, and also runs history loads and sends. It is started in onStart and
     * stopped in onStop.
     */
    protected P2PSession session;

    /**
     * Asked first for the peer's profile. loadUserInfoFallback writes into it after a successful
     * server fetch.
     */
    private SessionCache userInfoCache;

    private SessionService sessionService;

    private UserInfoRepository userRepository;

    /**
     * Owns the message list and the block flag that the view renders from. Entities returned by
     * getMessages are changed in place by the mark methods, for example their sendState.
     */
    protected MessageContract.MessagePresenter messageListManager;

    /**
     * Used only to flag a message as deleted after a successful server delete.
     */
    protected ChatMessageStore messageDao;


    private long peerId;
    /**
     * Set by each successful send callback, and nothing after the constructor clears it. markRead
     * does nothing while it is false.
     */
    private boolean hasSentMessage;

    /**
     * Fixed for the presenter's life. It picks the session tag, the tips type (1 or 0) and whether
     * paid-send statistics are reported. The isVip parameters of the build methods are separate
     * values passed by callers.
     */
    private boolean isVip;

    /**
     * Builds every collaborator and subscribes the session callback immediately. The dispatcher
     * listener and the notification listener are added only later, in onStart.
     */
    public ChatSessionPresenter(MessageContract.MessageView view, long peerId, boolean isVip) {
        this.peerId = peerId;
        this.view = view;
        this.messageListManager = new MessageListManager();
        this.session = new P2PSession(peerId, isVip ? "vip" : "", new SessionIdGuard(peerId));
        this.sessionService = NetworkManager.create(SessionService.class);
        hasSentMessage = false;

        userInfoCache = new SessionCache();
        userRepository = new UserInfoRepository();
        this.isVip = isVip;

        this.messageDao = new ChatMessageStore();

        registerMessageListener();
    }

    /**
     * Creates a local voice entity and shows it at the bottom of the list before any upload
     * starts. On an empty path it returns null without touching the list, and uploadVoiceMessage
     * treats that null as the signal to stop.
     */
    public MessageEntity buildVoiceMessage(int voiceLength, String voicePath, long voiceSize,boolean isVip) {
        if (TextUtils.isEmpty(voicePath)) {
            return null;
        }
        MessageEntity data = ImMessageFactory.createVoiceMessage(peerId, voicePath, voiceLength, voiceSize,isVip);
        messageListManager.addMessage(data);
        view.setRefreshing(false);
        view.scrollToBottom();
        return data;
    }

    /**
     * Same pattern as buildVoiceMessage, for files: null on an empty path, otherwise the entity is
     * appended and shown before its upload finishes.
     */
    public MessageEntity buildFileMessage(String filePath, int fileType, String fileName,boolean isVip) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        MessageEntity data = ImMessageFactory.createFileMessage(peerId, filePath, fileType,fileName,isVip);
        messageListManager.addMessage(data);
        view.setRefreshing(false);
        view.scrollToBottom();
        return data;
    }


    /**
     * Adds one pending picture entity per path, in the given order, both to the visible list and
     * to pendingPicMessages. Nothing is sent here; sending waits until updateImageUrl receives the
     * uploaded name. An empty list returns early and leaves pendingPaths unchanged.
     */
    public void addPicMessages(List<String> paths,boolean isVip) {
        if (AppUtils.isCollectionEmpty(paths)) {
            return;
        }
        // The caller's list is kept by reference, not copied. New picks are appended to the
        // entity list, so earlier picks can still be found by updateImageUrl.
        pendingPaths = paths;

            // Duplicate paths produce duplicate entities. Each updateImageUrl call then matches
            // only the first pending entity with that file name.
            for (String item : paths) {
                MessageEntity data = ImMessageFactory.createPicMessage(peerId, item,isVip);
                pendingPicMessages.add(data);
                messageListManager.addMessage(data);
            }
        view.setRefreshing(false);
        view.scrollToBottom();
    }

    /**
     * A single incoming message is wrapped and appended. A synced batch replaces the whole list,
     * and the second argument of replaceMessages is true when the batch holds 20 or more items.
     * Example: a batch of 20 passes true, a batch of 19 passes false.
     */
    protected void registerMessageListener() {
        this.session.subscribe(new ListCallback<ChatMessage>() {
            @Override
            public void onItem(ChatMessage data) {
                Logger.info(TAG, "onReceiveMessage data =" + (data != null ? data.extra : null));
                if (data == null) {
                    return;
                }

                messageListManager.addMessage(new MessageEntity(data));
                view.setRefreshing(false);
                view.scrollToBottom();
            }

            @Override
            public void onItems(List<ChatMessage> dataList) {
                Logger.info(TAG, "onSyncMessage list =" + dataList);
                if (CollectionUtils.isEmpty(dataList)) {
                    return;
                }
                // The loading indicator is hidden only for a non-empty batch, because an empty
                // batch has already returned.
                view.hideLoading();
                messageListManager.replaceMessages(ImMessageFactory.toChatMessages(dataList), dataList.size() >= 20);
                view.setRefreshing(false);
                view.scrollToBottom();
            }
        });
    }

    public List<MessageEntity> getMessages() {
        return messageListManager.getMessages();
    }

    public SessionInfo getSessionInfo() {
        return messageListManager.getUserInfo();
    }

    public void loadLatestMessages() {
        fetchMessages(20);
    }

    /**
     * release() on the session runs before the reload request. The list itself is reset only in
     * the success callback.
     */
    public void fetchMessages(int pageSize) {
        session.release();
        requestMessages(pageSize, true);
    }

    public void loadMoreMessages() {
        fetchHistory(20);
    }

    protected long getLastMessageSid() {
        return messageListManager.getLastSid();
    }

    /**
     * Pages older messages without clearing anything. The starting point is whatever
     * messageListManager.getLastSid() reports.
     */
    public void fetchHistory(int pageSize) {
        requestMessages(pageSize, false);
    }

    /**
     * A reload passes -1 so history starts from the newest message, and a paged load passes the
     * sid before the oldest loaded one. If that sid is 0 and nothing is loaded, there is nothing to request:
     * the refresh ends, no more messages are marked, and no call is made.
     */
    private void requestMessages(int pageSize, final boolean isClear) {
        long lastSid = (isClear) ? -1 : getLastMessageSid();
        if (lastSid == 0 && messageListManager.getMessageCount() == 0) {
            view.onRefreshComplete();
            view.setNoMoreMessages(true);
            return;
        }

        // The callback captures lastSid, so it can later decide between jumping to the bottom and
        // keeping the reading position.
        session.loadHistory(lastSid, pageSize, new ResultCallback<List<ChatMessage>>() {
            @Override
            public void onSuccess(List<ChatMessage> dataList) {
                view.onRefreshComplete();
                if (isClear) {
                    // Because the reset happens only here, a failed reload leaves the current
                    // messages visible.
                    messageListManager.reset();
                }

                // Counted after any reset, so on a reload this is 0 and the growth check below
                // compares the new count with the batch size alone.
                int lastMessageCount = messageListManager.getMessageCount();

                if (CollectionUtils.isNotEmpty(dataList)) {
                    int size = dataList.size();

                    // Read before the new messages are added, so the value reflects the position
                    // the user was viewing before the list grew.
                    int lastVisiblePosition = view.getLastVisibleMessagePosition();

                    messageListManager.addMessages(ImMessageFactory.toChatMessages(dataList));

                    view.setRefreshing(isClear);
                    // lastSid is -1 only when isClear is true, so every reload that returns data
                    // jumps to the bottom.
                    if (lastSid == -1) {
                        view.scrollToBottom();
                    } else if (lastVisiblePosition > 0) {
                        // Only for older pages while the view is past position 0. If the message
                        // count grew by exactly the batch size, the list scrolls to that size plus
                        // one. Example: 3 messages before, 20 received, 23 now gives 21.
                        // Otherwise to the growth plus one: 3 before and 10 now gives 8.
                        if (messageListManager.getMessageCount() == (lastMessageCount + size)) {
                            view.scrollToPosition(dataList.size() + 1);
                        } else {
                            int count = messageListManager.getMessageCount() - lastMessageCount;
                            view.scrollToPosition(count + 1);
                        }
                    }

                    // Only the first returned item is checked. A sid of 1 or below means no older
                    // messages.
                    if (dataList.get(0).sid <= 1) {
                        view.setNoMoreMessages(true);
                    }
                } else {
                    view.setRefreshing(isClear);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (view == null) {
                    return;
                }
                // With nothing loaded, a full-screen network error is shown; otherwise only a
                // toast, so the existing messages stay on screen. The refresh indicator ends in
                // both cases.
                if (messageListManager.isEmpty()) {
                    view.showNetworkError();
                } else {
                    if (view.getContext() != null) {
                        view.showToast(view.getContext().getString(R.string.no_network_connected));
                    }
                }
                view.onRefreshComplete();
            }
        });
    }

    /**
     * The entity goes to the session first and is then appended to the visible list. Unlike
     * sendMessage, sendState is not set here.
     */
    public void sendTextMessage(String text,boolean isVip) {
        MessageEntity data = ImMessageFactory.createTextMessage(peerId, text,isVip);
        sendToServer(data);

        messageListManager.addMessage(data);
        view.setRefreshing(false);
        view.scrollToBottom();
    }

    /**
     * Matches on the file name, meaning the text after the last '/', not on the full path.
     * Example: localPath '/a/b/x.jpg' and picPath '/c/x.jpg' both give 'x.jpg' and so match. The
     * matched entity gets a remote URL and a fixed label, is sent, and leaves the pending list. At
     * most one entity is handled per call.
     */
    public void updateImageUrl(String localPath, String showUrl) {
        // Only the images picked through addPicMessages and not yet sent are searched here, not
        // the whole conversation list.
        if (AppUtils.isCollectionEmpty(pendingPicMessages)) {
            return;
        }

        if (TextUtils.isEmpty(showUrl)) {
            return;
        }

        if (TextUtils.isEmpty(localPath)) {
            return;
        }

        int size = pendingPicMessages.size();
        for (int i = 0; i < size; i++) {
            MessageEntity data = pendingPicMessages.get(i);

            String localFileName = "";
            if (!TextUtils.isEmpty(localPath)) {
                String[] pathArray = localPath.split("/");
                if (pathArray != null && pathArray.length > 0) {
                    localFileName = pathArray[pathArray.length - 1];
                }
            }

            String dataFileName = "";
            if (data != null && !TextUtils.isEmpty(data.picPath)) {
                String[] pathArray = data.picPath.split("/");
                if (pathArray != null && pathArray.length > 0) {
                    dataFileName = pathArray[pathArray.length - 1];
                }
            }

            if (data != null && dataFileName.equals(localFileName)) {
                // Built as domain + directory + File.separator + showUrl. Example: domain D,
                // directory P and showUrl 'x.jpg' give D + P + '/x.jpg' on Android, where the
                // separator is '/'.
                String serviceUrl = MediaUploader.getInstance().domain + MediaUploader.getInstance().getDirectory() + File.separator + showUrl;

                data.setShowFileURLText("[图片消息]", serviceUrl);

                sendToServer(data);
                // Removing by index is followed straight away by break, so the loop never walks
                // over indices that shifted after the removal.
                pendingPicMessages.remove(i);
                break;
            }
        }

        // The view scrolls even when no pending entity matched.
        view.scrollToBottom();
    }

    /**
     * Marks failures by file name across the whole conversation list, not only the pending
     * pictures. Every entity still in state 1 whose picPath ends in one of the given names moves
     * to state 2. pendingPicMessages is left unchanged. Example: paths ['/a/x.jpg'] moves a
     * state-1 entity with picPath '/d/x.jpg' to state 2.
     */
    public void markImagesFailed(List<String> paths) {
        if (AppUtils.isCollectionEmpty(paths)) {
            return;
        }

        List<String> failedFileNames = new ArrayList<>();

        int size = paths.size();
        for (int i = 0; i < size; i++) {
            String path = paths.get(i);
            if (!TextUtils.isEmpty(path)) {
                String[] pathArray = path.split("/");
                // A path with no '/' gives the whole string as its name, because split then
                // returns a one-element array.
                failedFileNames.add(pathArray[pathArray.length - 1]);
            }
        }

        List<MessageEntity> existsMessages = messageListManager.getMessages();
        if (!AppUtils.isCollectionEmpty(existsMessages)) {
            for (MessageEntity item : existsMessages) {
                if (TextUtils.isEmpty(item.picPath)) {
                    continue;
                }

                if (item.sendState == 1) {
                    String[] pathArray = item.picPath.split("/");
                    String fileName = pathArray[pathArray.length - 1];
                    if (failedFileNames.contains(fileName)) {
                        item.sendState = 2;
                    }
                }
            }
        }
        view.setRefreshing(false);
    }

    /**
     * Moves to state 2 every state-1 entity whose picPath equals the given path, not just the
     * first such entity. Null entities and entities without a picture are skipped.
     */
    public void markImageFailed(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        List<MessageEntity> existsMessages = messageListManager.getMessages();
        if (!AppUtils.isCollectionEmpty(existsMessages)) {
            for (MessageEntity item : existsMessages) {
                if (item == null) {
                    continue;
                }

                if (TextUtils.isEmpty(item.picPath)) {
                    continue;
                }

                // Unlike markImagesFailed, this compares the full path exactly.
                if (item.sendState == 1 && item.picPath.equals(path)) {
                    item.sendState = 2;
                }
            }
        }
        view.setRefreshing(false);
    }

    /**
     * Resend entry for an entity that is already shown. Its state goes back to 1 before sending,
     * and it is not added to the list again.
     */
    public void sendMessage(MessageEntity data) {
        if (data == null) {
            return;
        }

        data.sendState = 1;
        sendToServer(data);
        view.setRefreshing(false);
    }

    /**
     * Shared by every send path. On success it sets hasSentMessage and then acts by mailType. Type
     * 1 stores an empty string under the peer id in CommonPrefs and, in VIP chats, reports a paid
     * send. Type 3 downloads the image at the show URL if the view still has a context, then
     * reports picture statistics. Types 4 and 5 each report their own event. The failure callback
     * reports only for type 5.
     */
    private void sendToServer(final MessageEntity data) {
        session.send(data, new SendCallback<ChatMessage>() {
            @Override
            public void onSuccess(ChatMessage sentMessage) {
                Logger.info("data.timestamp = " + (sentMessage != null ? sentMessage.timestamp : null));
                // This is set before the null check, so a success callback with no returned
                // message still lets markRead act.
                hasSentMessage = true;

                if (sentMessage == null) {
                    return;
                }
                if (data.mailType == 1) {
                    CommonPrefs.getInstance().putString(peerId, "");

                    if (isVip) {
                        StatisticsReporter.reportMessagePaySendSuccess();
                    }
                }
                if (data.mailType == 4) {
                    StatisticsReporter.reportMessageZixunVoiceSuccess();
                }
                if (data.mailType == 5) {
                    StatisticsReporter.reportMessageWenjianSuccess();
                }
                if (data.mailType == 3) {
                    String showUrl = data.getShowFileUrl();
                    if (!TextUtils.isEmpty(showUrl)) {
                        if (view != null && view.getContext() != null) {
                            ImageDisplayUtils.downloadImage(showUrl, view.getContext());
                        }
                    }

                    StatisticsReporter.reportMessageKefuAddPictureSuccess(String.valueOf(UserManager.getInstance().getUserId()), String.valueOf(data.receiverId));

                    if (isVip) {
                        StatisticsReporter.reportMessagePaySendPicSuccess();
                    }

                }

                if (view != null) {
                    view.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(ChatMessage sentMessage, int errorCode, String errorMsg) {
                if (sentMessage == null) {
                    return;
                }
                if (data != null) {
                    if (data.mailType == 5) {
                        StatisticsReporter.reportMessageWenjianFailed();
                    }
                }
                if (view != null) {
                    view.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Registers this presenter with MessageDispatcher and the notification listener, then starts
     * the session. After that it clears unread locally and on the server and refreshes block
     * state, profile and online tips. onStop undoes each registration.
     */
    public void onStart() {
        MessageDispatcher.getInstance().addMessageListener(this);
        ImConfig.addNotificationListener(notificationListener);
        session.start();
        clearUnread();
        refreshSessionInfo();
    }

    /**
     * Clears the uploader callback first, so the shared uploader no longer holds this presenter's
     * callback. After the session stops, unread is cleared again and markRead may publish the last
     * own message as read.
     */
    public void onStop() {
        MediaUploader.getInstance().setCallback(null);
        MessageDispatcher.getInstance().removeMessageListener(this);
        ImConfig.removeNotificationListener(notificationListener);

        session.stop();
        clearUnread();
        markRead();
    }

    /**
     * Added in onStart and removed in onStop. Every notification received in between is passed to
     * processNotification.
     */
    NotificationListener notificationListener = new NotificationListener() {
        @Override
        public void onReceiveNotification(ContentMessage data) {
            processNotification(data);
        }
    };

    /**
     * Reached on the main thread, through the MainHandler.post in processNotification.
     */
    private void removeDeletedMessage(ChatIdsEntity model) {
        if (null != messageListManager) {
            messageListManager.removeMessageById(model.getIds());
        }
    }

    /**
     * Starts three independent requests. Each result updates only its own part of the view,
     * whatever order they arrive in.
     */
    public void refreshSessionInfo() {
        loadForbidState();
        loadUserInfo();
        loadNotOnlineTips(isVip ? 1 : 0);
    }

    public boolean isForbidden() {
        return messageListManager.isForbidden();
    }

    /**
     * Both error callbacks are empty, so a failed request leaves the block flag as it was.
     */
    public void loadForbidState() {
        NetworkManager.with(view.getLifecycleProvider())
                .request(sessionService.getForbidState(peerId))
                .subscribe(new BaseResponseHandler<ApiResponse<ForbidStateVo>>() {
                    @Override
                    public void onSuccess(ApiResponse<ForbidStateVo> response) {
                        messageListManager.setForbidden(response.data.hasForbid);
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * On any success the local block flag is inverted, without reading a state from the response.
     * The flag changes before the data check, and the toast appears only when the response carries
     * data.
     */
    public void toggleForbidFriend() {
        NetworkManager.with(view.getLifecycleProvider())
                .request(sessionService.forbidFriend(peerId))
                .subscribe(new BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>>() {
                    @Override
                    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> response) {
                        messageListManager.setForbidden(!messageListManager.isForbidden());
                        if (response.data == null) return;
                        view.showToast(response.data.msg);
                    }
                });
    }


    /**
     * type comes from refreshSessionInfo: 1 for VIP chats, 0 otherwise. A tip is shown only when
     * the response has data, and errors are ignored.
     */
    private void loadNotOnlineTips(int type) {
        // no online-status tip is requested for this fixed account id
        if (peerId == 10001L) {
            return;
        }
        NetworkManager.with(view.getLifecycleProvider())
                .request(sessionService.getNotOnlineTips(peerId, type))
                .subscribe(new BaseResponseHandler<ApiResponse<NotOnlineTipsVo>>() {
                    @Override
                    public void onSuccess(ApiResponse<NotOnlineTipsVo> response) {
                        if (response.data != null)
                            view.showNotOnlineTips(response.data.show, response.data.msg);
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * The local session refresh is posted before the server request starts, so the conversation
     * list does not depend on that request.
     */
    public void clearUnread() {
        MessagePresenter.postSessionRefresh(peerId, true);
        // The server keeps it read too; not bound to the screen, as onStop runs from onDestroy, where a bound request would not go out.
        NetworkManager.newRequest().request(sessionService.updateMessageRead(peerId)).subscribe(new BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>>() {
            @Override
            public void onSuccess(ApiResponse<ApiResponse.BaseResponse> response) {
            }
        });
    }

    /**
     * Acts only once this presenter has sent something. If the newest entity in the list is the
     * user's own, its unread is set to 0 and it is published as the session's last message. An
     * empty list, or a last message from the peer, changes nothing.
     */
    public void markRead() {
        if (hasSentMessage) {
            MessageEntity data = messageListManager.getLastMessage();
            if (data == null) {
                return;
            }

            if (data.isFromMyself()) {
                data.unread = 0;
                MessagePresenter.postLastMessage(peerId, data);
            }
        }
    }

    /**
     * With tempData null, a new entity is built and shown; otherwise the given entity, such as a
     * resend, is reused. The callback is set on the shared MediaUploader singleton, so a later
     * upload from this screen replaces it. On success the remote URL replaces voicePath and the
     * entity is sent. On failure or error the entity moves to state 2.
     */
    public void uploadVoiceMessage(final int voiceLength, final String voicePath, final long voiceSize, MessageEntity tempData) {
        final MessageEntity tempMessage = (tempData == null) ? buildVoiceMessage(voiceLength, voicePath, voiceSize,isVip) : tempData;
        if (tempMessage == null) {
            return;
        }

        MediaUploader.getInstance().setContext(BaseApplication.getAppContext());
        MediaUploader.getInstance().setCallback(new MediaUploader.UploadCallback() {
            @Override
            public void onSuccess(PlaybackInfo playbackInfo, MediaSource mediaSource, String sourceId, String fileUrl) {
                tempMessage.voiceContent.voicePath = fileUrl;
                // Re-serialized from voiceContent so that the sent content carries the remote URL
                // just stored.
                tempMessage.content = new Gson().toJson(tempMessage.voiceContent);
                sendToServer(tempMessage);
                Logger.info(voicePath);
            }

            @Override
            public void onFailure(String sourceId, int step, String error) {
                Logger.info("onBusinessError sourcePath =" + sourceId + ",step =" + step + ",errorMsg =" + error);
                if(tempMessage != null){
                    tempMessage.sendState = 2;
                    if(view != null){
                        view.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(String sourceId, int step, String error) {
                Logger.info("onError sourcePath =" + sourceId + ",step =" + step + ",errorMsg =" + error);
                if(tempMessage != null){
                    tempMessage.sendState = 2;
                    if(view != null){
                        view.setRefreshing(false);
                    }
                }
            }
        });
        MediaUploader.getInstance().uploadAvatar(voicePath);
    }

    /**
     * Same flow as uploadVoiceMessage. On success, though, content becomes a new FileExtra JSON
     * holding the remote URL, name, type and a fixed label text.
     */
    public void uploadFileMessage(final String filePath,final int fileType,final String fileName, MessageEntity tempData) {
        final MessageEntity tempMessage = (tempData == null) ? buildFileMessage(filePath,fileType,fileName,isVip) : tempData;
        if (tempMessage == null) {
            return;
        }

        MediaUploader.getInstance().setContext(BaseApplication.getAppContext());
        MediaUploader.getInstance().setCallback(new MediaUploader.UploadCallback() {
            @Override
            public void onSuccess(PlaybackInfo playbackInfo, MediaSource mediaSource, String sourceId, String fileUrl) {
                MessageEntity.FileExtra extra = new MessageEntity.FileExtra();
                extra.fileURL = fileUrl;
                extra.fileName = fileName;
                extra.fileType = fileType;
                extra.content = "[文件消息]";
                tempMessage.content = new Gson().toJson(extra);
                sendToServer(tempMessage);
                Logger.info(filePath);
            }

            @Override
            public void onFailure(String sourceId, int step, String error) {
                Logger.info("onBusinessError sourcePath =" + sourceId + ",step =" + step + ",errorMsg =" + error);
                if(tempMessage != null){
                    tempMessage.sendState = 2;
                    if(view != null){
                        view.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(String sourceId, int step, String error) {
                Logger.info("onError sourcePath =" + sourceId + ",step =" + step + ",errorMsg =" + error);
                if(tempMessage != null){
                    tempMessage.sendState = 2;
                    if(view != null){
                        view.setRefreshing(false);
                    }
                }

            }
        });
        MediaUploader.getInstance().uploadAvatar(filePath);
    }

    /**
     * The request is keyed by receiverId and by the sid as a string. The entity leaves the list
     * only after server success, and both error callbacks are empty.
     */
    public void revokeMessage(final MessageEntity message){
        NetworkManager.with(view.getLifecycleProvider())
                .request(sessionService.getRevokeMsg(message.receiverId,String.valueOf(message.sid)))
                .subscribe(new BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>>() {
                    @Override
                    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> response) {
                        messageListManager.removeMessage(message);
                        StatisticsReporter.reportMessageZixunBackSuccess();
                        ToastUtils.showText(view.getContext(),"撤回成功");
                        view.setRefreshing(false);
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMsg) {
                    }


                    @Override
                    public void onError(Throwable e) {

                    }

                });
    }

    /**
     * After server success the entity is removed from the list and flagged as deleted in the local
     * store under peerId. A network error always toasts a failure. A server error toasts a failure
     * only when no message text came back.
     */
    public void deleteMessage(final MessageEntity message){
        NetworkManager.with(view.getLifecycleProvider())
                .request(sessionService.delete(message.receiverId,String.valueOf(message.sid),message.uid))
                .subscribe(new BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>>() {
                    @Override
                    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> response) {
                        messageListManager.removeMessage(message);
                        messageDao.markMessageDeleted(peerId,message.sid);
                        StatisticsReporter.reportMessageZixunBackSuccess();
                        ToastUtils.showText(view.getContext(), ResourceUtils.getString(R.string.session_delete_success));
                        view.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showText(view.getContext(), ResourceUtils.getString(R.string.session_delete_fail));
                    }

                    @Override
                    public void onServerError(String errorCode,String errorMsg) {
                        if(TextUtils.isEmpty(errorMsg)){
                            ToastUtils.showText(view.getContext(), ResourceUtils.getString(R.string.session_delete_fail));
                        }
                    }
                });
    }

    /**
     * Tries the cache first. A cache error triggers loadUserInfoFallback, which asks the server
     * and writes the result back into the cache.
     */
    private void loadUserInfo() {
        userInfoCache.fetchFriend(peerId, view.getLifecycleProvider(), new com.talreren.framework.rx.ResultCallback<UserBindingInfo>() {
            @Override
            public void onNext(UserBindingInfo data) {
                view.onUserInfoLoaded(data);
            }

            @Override
            public void onError(Throwable arg0) {
                loadUserInfoFallback();
            }
        });
    }

    private void loadUserInfoFallback() {
        userRepository.requestUserBaseInfo(peerId, view.getLifecycleProvider(), new BaseResponseHandler<ApiResponse<UserBindingInfo>>() {
            @Override
            public void onSuccess(ApiResponse<UserBindingInfo> response) {
                if (response.data != null) {
                    view.onUserInfoLoaded(response.data);
                    userInfoCache.saveFriend(response.data);
                }
            }

            @Override
            public void onServerError(String errorCode, String errorMsg) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    public void onMessageUpdated(long sessionId, MessageEntity data) {

    }

    /**
     * A dispatcher message is accepted only if it is a sub-account message whose receiver id
     * equals peerId; all others are dropped. An accepted message is pushed into the session as
     * well as shown in the list.
     */
    @Override
    public void onMessageAdded(long sessionId, MessageEntity data) {
        Logger.info(TAG, "onReceiveMessage data =" + (data != null ? data.extra : null));
        if (data == null) {
            return;
        }

        if(!data.isSubAccountMessage()){
            return;
        }

        if(data.getReceiverID() != peerId ){
            return;
        }

        session.addMessage(data);

        messageListManager.addMessage(data);
        view.setRefreshing(false);
        view.scrollToBottom();
    }

    @Override
    public void onUnreadChanged(long sessionId, int unreadCount) {
    }

    @Override
    public void onReadStateChanged(long sessionId, List<Long> readIdArr) {

    }
    @Override
    public void onSessionsRefresh() {

    }

    /**
     * An empty remote voicePath means no upload result was stored, so the same entity is uploaded
     * again from voiceLocalPath. Otherwise it is only resent.
     */
    public void resendVoiceMessage(MessageEntity message){
        if(message == null || message.voiceContent == null){
            return;
        }

        message.sendState = 1;

        if(TextUtils.isEmpty(message.voiceContent.voicePath) ){
            uploadVoiceMessage(message.voiceContent.voiceLength,message.voiceLocalPath,message.voiceContent.voiceSize,message);
            return;
        }
        sendToServer(message);
        view.setRefreshing(false);
    }

    /**
     * Two groups of codes lead to action. Code -10030120 reloads the latest 20 messages 1000 ms
     * later on the main handler. Codes -100082006 and -100082007 carry JSON ids of deleted
     * messages, which are removed on the main thread if the message's other party is this peer.
     */
    private void processNotification(ContentMessage data) {
        if (data == null) {
            return;
        }

        Logger.info("onReceiveNotification 接受者。。。。" + data.code);

        if (-10030112 != data.code
                && -10030113 != data.code
                && -10030119 != data.code
                && -10030115 != data.code
                && -10030117 != data.code
                && -10030114 != data.code) {
            int code = data.code;
        }

        if (-10030120 == data.code) {
            // reload the latest page after a short delay
            MainHandler.getInstance().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            requestMessages(20, true);
                        }
                    },
                    1000
            );
        }

        if (-100082006 == data.code || -100082007 == data.code) {
            Logger.info("onReceiveNotification delete_p2p_chat_msg content =" + data.content);
            if (TextUtils.isEmpty(data.content)) {
                return;
            }
            ChatIdsEntity model = (ChatIdsEntity) JsonUtils.fromJson(data.content, ChatIdsEntity.class);

            if (model == null) {
                return;
            }

            // The other party is the receiver when the current user sent the message, and the
            // sender otherwise. Example: current user 5 with sender 5 and receiver 9 gives 9; with
            // sender 9 and receiver 5 it also gives 9.
            long id = (UserManager.getInstance().getUserId() == model.getSenderID().longValue())
                    ? model.getReceiverID().longValue()
                    : model.getSenderID().longValue();

            if (id  == peerId) {
                MainHandler.post(() -> removeDeletedMessage(model));
            }
        }

    }
}
