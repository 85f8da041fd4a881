/*
 * Keeps the detail of one live room and drives the room view through its requests. fetchRoomDetail
 * fills roomDetailStore and then calls onEnterRoom. Until that reply lands, the getters for
 * channel id and key, role, live status and push settings return placeholders: 0, null, an empty
 * string or fixed defaults. The other methods each send one request bound to the view's lifecycle
 * provider and report through view callbacks, and reserveLive goes through a provider found via
 * the router.
 */
package com.za.consultation.live.presenter;

import com.za.consultation.common.provider.AppServiceProvider;
import com.za.consultation.live.api.LiveRoomService;
import com.za.consultation.live.contract.LiveViewContracts;
import com.za.consultation.live.entity.AudienceListResponse;
import com.za.consultation.live.entity.LiveStateHolder;
import com.za.consultation.live.entity.RoomDetailEntity;
import com.za.consultation.live.entity.RoomForbidTalkState;
import com.za.consultation.utils.LogUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.im.utils.JsonUtils;
import com.talreren.network.NetworkManager;
import com.talreren.router.Router;

public class LiveRoomPresenter {

    private static final String TAG = LiveRoomPresenter.class.getSimpleName();

    private LiveViewContracts.LiveRoomView view;

    private LiveViewContracts.LiveViewMarker liveStore;

    /**
     * Holds the room detail from the last successful fetchRoomDetail along with the host and mic
     * state it reports; every getter below reads through it.
     */
    private LiveViewContracts.RoomDataProvider roomDetailStore;

    private LiveRoomService liveRoomService;

    public LiveRoomPresenter(LiveViewContracts.LiveRoomView view) {
        this.view = view;
        liveStore = new LiveStateHolder();
        roomDetailStore = new RoomForbidTalkState();
        liveRoomService = NetworkManager.getService(LiveRoomService.class);
    }

    public RoomDetailEntity getRoomDetailEntity() {
        return roomDetailStore.getRoomDetail();
    }

    public boolean hasNoRoomDetail() {
        return roomDetailStore.getRoomDetail() == null;
    }

    /**
     * Returns 0 until room detail has been stored, otherwise the liveStatus of the stored entity.
     */
    public int getLiveStatus() {
        if (hasNoRoomDetail()) {
            return 0;
        } else {
            return roomDetailStore.getRoomDetail().liveStatus;
        }
    }

    public boolean isHost() {
        return roomDetailStore.isHost();
    }

    /**
     * Loads the room detail and decides whether the view enters or leaves the room. A server error
     * or a thrown error asks the view to refresh instead, leaving any earlier stored detail in
     * place.
     */
    public void fetchRoomDetail(long roomId) {
        NetworkManager.with(view.getLifecycleProvider())
                .request(liveRoomService.getRoomDetail(roomId))
                .callback(new BaseResponseHandler<ApiResponse<RoomDetailEntity>>() {

                    @Override
                    public void onSuccess(ApiResponse<RoomDetailEntity> baseModelApiResponse) {
                        LogUtils.logDebug(TAG, "getRoomDetail onBusinessSuccess =" + baseModelApiResponse);
                        if (null != baseModelApiResponse && null != view) {
                            // Stored before onEnterRoom so the view's getter calls during entry
                            // see the new detail; the data field is stored as given, without a
                            // null check.
                            roomDetailStore.setRoomDetail(baseModelApiResponse.data);
                            view.onEnterRoom();
                        } else {
                            // Only a null reply ends here, and the view is told to leave the room.
                            if (null != view) {
                                view.onLeaveRoom();
                            }
                        }
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMessage) {
                        super.onServerError(errorCode, errorMessage);
                        LogUtils.logDebug(TAG, "getRoomDetail onBusinessError  errorCode ="+errorCode+",errorMessage ="+errorMessage);
                        if (null != view) {
                            view.onRefresh();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != view) {
                            view.onRefresh();
                        }
                    }
                });
    }

    /**
     * Reserves the live through the app-wide service provider looked up by route; if no provider
     * is found, nothing is sent and the view is not called. The reply toggles the view's
     * microphone, which is enabled only for a non-null reply without isError.
     */
    public void reserveLive(long roomId) {
        AppServiceProvider provider = ((AppServiceProvider) Router.findService("/app/provider/ServiceProvider"));
        if (null != provider) {
            provider.reserveLive(view.getLifecycleProvider(), roomId, new BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>>() {
                @Override
                public void onSuccess(ApiResponse<ApiResponse.BaseResponse> baseModel) {
                    LogUtils.logDebug(TAG, "reserveLive onBusinessSuccess =" + baseModel);
                    // A reply flagged isError counts as failure even though it reached onSuccess.
                    if (null != baseModel && !baseModel.isError) {
                        view.setMicrophoneEnabled(true);
                    } else {
                        view.setMicrophoneEnabled(false);
                    }
                }

                @Override
                public void onServerError(String errorCode, String errorMessage) {
                    super.onServerError(errorCode, errorMessage);
                    if (null != view) {
                        view.setMicrophoneEnabled(false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (null != view) {
                        view.setMicrophoneEnabled(false);
                    }
                }
            });
        }

    }

    /** 获取直播间内的观众列表 */
    public void fetchAudiences(long roomId, int postion) {
        // postion is forwarded unchanged. Only a non-null reply reaches showAudiences, passing its
        // data field as is; server and thrown errors run only the base handlers, so the view keeps
        // what it showed.
        NetworkManager.with(view.getLifecycleProvider())
                .request(liveRoomService.getAudiences(roomId, postion))
                .callback(new BaseResponseHandler<ApiResponse<AudienceListResponse>>() {

                    @Override
                    public void onSuccess(ApiResponse<AudienceListResponse> baseModelApiResponse) {
                        LogUtils.logInfo(TAG, "getAudiences:" + baseModelApiResponse);
                        if (null != baseModelApiResponse) {
                            view.showAudiences(baseModelApiResponse.data);
                        }
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMessage) {
                        super.onServerError(errorCode, errorMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * Sends roomId and refreshPosition, while liveStatus stays local and is echoed back to
     * showForbidState together with refreshPosition. Server and thrown errors give the view no
     * callback.
     */
    public void updateLiveStatus(long roomId, int liveStatus, int refreshPosition) {
        NetworkManager.with(view.getLifecycleProvider())
                .request(liveRoomService.updateLiveStatus(roomId, refreshPosition))
                .callback(new BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>>() {

                    @Override
                    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> baseModelApiResponse) {
                        LogUtils.logDebug(TAG, "updateLiveStatus onBusinessSuccess =" + baseModelApiResponse);
                        if (null != baseModelApiResponse && !baseModelApiResponse.isError) {
                            view.showForbidState(true, liveStatus, refreshPosition);
                        } else {
                            view.showForbidState(false, liveStatus, refreshPosition);
                        }
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMessage) {
                        super.onServerError(errorCode, errorMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Reports status for videoId and ignores the reply beyond a debug log.
     */
    public void updateLiveLog(long videoId, int status) {
        NetworkManager.with(view.getLifecycleProvider())
                .request(liveRoomService.updateLiveLog(videoId, status))
                .callback(new BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>>() {

                    @Override
                    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> baseModelApiResponse) {
                        LogUtils.logDebug(TAG, "updateLiveLog onBusinessSuccess =" + baseModelApiResponse);
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMessage) {
                        super.onServerError(errorCode, errorMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * Assigns the count on the entity that getRoomDetail returns; before any detail is stored, the
     * call does nothing.
     */
    public void setLiveParticipationNum(long participationNum) {
        if (hasNoRoomDetail()) {
            return;
        }
        roomDetailStore.getRoomDetail().liveParticipationNum = participationNum;

    }

    /**
     * Returns an empty string both when no detail is stored and when the detail has no push
     * profile; otherwise it returns the profile serialized to JSON.
     */
    public String getSidePushStreamProfileString() {
        if (hasNoRoomDetail()) {
            return "";
        }
        if (roomDetailStore.getRoomDetail().sidePushStreamProfile == null) {
            return "";
        }
        return JsonUtils.toJson(roomDetailStore.getRoomDetail().sidePushStreamProfile);
    }

    /**
     * Both mic methods delegate to the store, so the flag is kept alongside the room detail.
     */
    public boolean isMicForbidden() {
        return roomDetailStore.isMicForbidden();
    }

    public void setMicForbidden(boolean forbidden) {
        roomDetailStore.setMicForbidden(forbidden);
    }

    /**
     * Like getLiveChannelKey and getAgoraRtmpUrl, this returns null when no detail has been
     * stored, so callers must check before use.
     */
    public String getLiveChannelId() {
        if (hasNoRoomDetail()) {
            return null;
        }
        return roomDetailStore.getRoomDetail().liveChannelId;
    }

    public String getLiveChannelKey() {
        if (hasNoRoomDetail()) {
            return null;
        }
        return roomDetailStore.getRoomDetail().liveChannelKey;
    }

    /**
     * Returns 0 before any detail is stored, 1 when the detail reports isTeacherPlayer, and 2
     * otherwise.
     */
    public int getRole() {

        if (hasNoRoomDetail()) {
            return 0;
        }
        return roomDetailStore.getRoomDetail().isTeacherPlayer() ? 1 : 2;
    }

    public String getAgoraRtmpUrl() {
        if (hasNoRoomDetail()) {
            return null;
        }
        return roomDetailStore.getRoomDetail().agoraRTMPURL;
    }

    /**
     * Uses the profile's bitrate unless the detail or its push profile is missing or the bitrate
     * is 0, and then falls back to 600. For example, a profile with bitrate 800 gives 800, and
     * bitrate 0 gives 600.
     */
    public int getPushBitrate() {
        RoomDetailEntity roomDetailEntity = getRoomDetailEntity();
        if (roomDetailEntity == null || roomDetailEntity.sidePushStreamProfile == null || roomDetailEntity.sidePushStreamProfile.bitrate == 0) {
            return 600;
        } else {
            return roomDetailEntity.sidePushStreamProfile.bitrate;
        }
    }

    /**
     * Same fallback rule as getPushBitrate, with 360 as the default width.
     */
    public int getPushWidth() {
        RoomDetailEntity roomDetailEntity = getRoomDetailEntity();
        if (roomDetailEntity == null || roomDetailEntity.sidePushStreamProfile == null || roomDetailEntity.sidePushStreamProfile.width == 0) {
            return 360;
        } else {
            return roomDetailEntity.sidePushStreamProfile.width;
        }
    }

    /**
     * Same fallback rule, with 640 as the default height. Width and height fall back separately,
     * so a profile with only width 720 set yields 720 by 640.
     */
    public int getPushHeight() {
        RoomDetailEntity roomDetailEntity = getRoomDetailEntity();
        if (roomDetailEntity == null || roomDetailEntity.sidePushStreamProfile == null || roomDetailEntity.sidePushStreamProfile.height == 0) {
            return 640;
        } else {
            return roomDetailEntity.sidePushStreamProfile.height;
        }
    }
}
