/*
 * Presenter for a voice live room that connects a view to a chat message model, a room detail
 * model and the live room network service. getRoomDetail fetches the room detail and caches it in
 * the room detail model. Most getters read that cached entity and return 0, null or fixed defaults
 * until it has been loaded. The other calls (reservation, audience list, live status and log
 * updates) send one request each, bound to the view's lifecycle provider, and report results back
 * to the view through callbacks.
 */
package com.za.consultation.live.presenter;

import com.za.consultation.framework.network.ZANetworkCallback;
import com.za.consultation.framework.network.ZAResponse;
import com.za.consultation.live.api.LiveRoomService;
import com.za.consultation.live.contract.IVoiceLiveContract;
import com.za.consultation.live.entity.AudienceListResponse;
import com.za.consultation.live.entity.RoomChatSessionModel;
import com.za.consultation.live.entity.RoomDetailEntity;
import com.za.consultation.live.entity.RoomMessageEntity;
import com.za.consultation.live.entity.VoiceRoomDetailModel;
import com.za.consultation.utils.DebugUtils;
import com.talreren.network.ZANetwork;

import java.util.List;

public class VoiceLivePresenter implements IVoiceLiveContract.IPresenter {
    private final static String TAG = "VoiceLivePresenter";
    /**
     * Obtained once in the constructor and shared by every request method.
     */
    private LiveRoomService mLiveRoomService;
    private IVoiceLiveContract.IView mIView;
    /**
     * Supplies the room chat messages returned by getData.
     */
    private IVoiceLiveContract.IModel mIModel;
    /**
     * Holds the cached room detail that the getters below read, plus the broadcaster and
     * forbid-talk flags.
     */
    private IVoiceLiveContract.RoomDetailsModel mRoomDetailModel;

    /**
     * The view must be non-null, because each request method dereferences mIView for its lifecycle
     * provider without checking it.
     */
    public VoiceLivePresenter(IVoiceLiveContract.IView iView) {
        mIView = iView;
        mIModel = new RoomChatSessionModel();
        mRoomDetailModel = new VoiceRoomDetailModel();
        mLiveRoomService = ZANetwork.getService(LiveRoomService.class);
    }

    @Override
    public List<RoomMessageEntity> getData() {
        return mIModel.getData();
    }

    @Override
    public RoomDetailEntity getRoomDetailEntity() {
        return mRoomDetailModel.getRoomDetailEntity();
    }

    @Override
    public boolean isEmptyRoomDetailEntity() {
        // True until a room detail response with non-null data has been stored.
        return null == mRoomDetailModel.getRoomDetailEntity();
    }

    @Override
    public int getLiveStatus() {
        // Reports status 0 while no detail is cached.
        if (isEmptyRoomDetailEntity()) {
            return 0;
        }
        return mRoomDetailModel.getRoomDetailEntity().liveStatus;
    }

    @Override
    public boolean isBroadcaster() {
        return mRoomDetailModel.isBroadcaster();
    }

    @Override
    public void getRoomDetail(long liveRecordId) {
        // The request is bound to the view's lifecycle provider.
        ZANetwork.with(mIView.getLifecycleProvider())
                .api(mLiveRoomService.getRoomDetail(liveRecordId))
                .callback(new ZANetworkCallback<ZAResponse<RoomDetailEntity>>() {
                    @Override
                    public void onBusinessSuccess(ZAResponse<RoomDetailEntity> data) {
                        DebugUtils.d(TAG, "getRoomDetail onBusinessSuccess =" + data);
                        if (null != data && null != mIView) {
                            // data.data is stored even when it is null, so onRoomDetailLoaded can
                            // fire while isEmptyRoomDetailEntity still returns true and the
                            // getters keep their fallback values.
                            mRoomDetailModel.setRoomDetailEntity(data.data);
                            mIView.onRoomDetailLoaded();
                        } else {
                            mIView.onRoomDetailFailed();
                        }
                    }

                    @Override
                    public void onBusinessError(String code, String errorMsg) {
                        super.onBusinessError(code, errorMsg);
                        DebugUtils.d(TAG, "getRoomDetail onBusinessError  errorCode =" + code + ",errorMessage =" + errorMsg);
                        // Business errors and transport errors both show the same error view.
                        if (null != mIView) {
                            mIView.showErrorView();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (null != mIView) {
                            mIView.showErrorView();
                        }
                    }
                });
    }

    @Override
    public void reserveLive(final long broadcasterId) {
        // The success result requires a non-null response whose isError flag is false; every other
        // outcome, including business and transport errors, reports false to the view.
        ZANetworkCallback callBack = new ZANetworkCallback<ZAResponse<ZAResponse.Data>>() {
            @Override
            public void onBusinessSuccess(ZAResponse<ZAResponse.Data> data) {
                DebugUtils.d(TAG, "reserveLive onBusinessSuccess =" + data);
                if (null != data && !data.isError) {
                    mIView.updateReserveState(true);
                } else {
                    mIView.updateReserveState(false);
                }

            }

            @Override
            public void onBusinessError(String code, String errorMsg) {
                super.onBusinessError(code, errorMsg);
                if (null != mIView) {
                    mIView.updateReserveState(false);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (null != mIView) {
                    mIView.updateReserveState(false);
                }
            }
        };
        ZANetwork.with(mIView.getLifecycleProvider())
                .api(mLiveRoomService.reserveLive(broadcasterId))
                .callback(callBack);
    }

    @Override
    public void getAudiences(final long liveRecordId) {
        ZANetworkCallback callBack = new ZANetworkCallback<ZAResponse<AudienceListResponse>>() {

            @Override
            public void onBusinessSuccess(ZAResponse<AudienceListResponse> data) {
                DebugUtils.i(TAG, "getAudiences:" + data);
                if (null != data) {
                    // Passes the response's data field as is, so the view may receive null.
                    mIView.updateLiveAudience(data.data);
                }

            }

            @Override
            public void onBusinessError(String code, String errorMsg) {
                // On failure the audience list in the view is left unchanged.
                super.onBusinessError(code, errorMsg);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };
        ZANetwork.with(mIView.getLifecycleProvider())
                .api(mLiveRoomService.getAudiences(liveRecordId, 9)) // 9: a plain live room's business type, as in SQMessageFragment
                .callback(callBack);
    }

    @Override
    public void updateLiveStatus(long liveRecordId, final int curLiveStatus, final int updateLiveStatus) {
        // curLiveStatus is never sent to the server and is only echoed back to the view, so the
        // view can tell which transition the result belongs to.
        ZANetworkCallback callBack = new ZANetworkCallback<ZAResponse<ZAResponse.Data>>() {
            @Override
            public void onBusinessSuccess(ZAResponse<ZAResponse.Data> data) {
                DebugUtils.d(TAG, "updateLiveStatus onBusinessSuccess =" + data);
                if (null != data && !data.isError) {
                    mIView.updateLiveState(true, curLiveStatus, updateLiveStatus);
                } else {
                    mIView.updateLiveState(false, curLiveStatus, updateLiveStatus);
                }

            }

            @Override
            public void onBusinessError(String code, String errorMsg) {
                // Errors are handled only by the base callback, so updateLiveState is not called
                // on these paths.
                super.onBusinessError(code, errorMsg);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };
        ZANetwork.with(mIView.getLifecycleProvider())
                .api(mLiveRoomService.updateLiveStatus(liveRecordId, updateLiveStatus))
                .callback(callBack);
    }

    @Override
    public void updateLiveLog(long liveRecordId, int updateLiveStatus) {
        ZANetworkCallback callBack = new ZANetworkCallback<ZAResponse<ZAResponse.Data>>() {
            @Override
            public void onBusinessSuccess(ZAResponse<ZAResponse.Data> data) {
                // Fire-and-forget: the result is only logged and the view is never notified.
                DebugUtils.d(TAG, "updateLiveLog onBusinessSuccess =" + data);
            }

            @Override
            public void onBusinessError(String code, String errorMsg) {
                super.onBusinessError(code, errorMsg);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };
        ZANetwork.with(mIView.getLifecycleProvider())
                .api(mLiveRoomService.updateLiveLog(liveRecordId, updateLiveStatus))
                .callback(callBack);
    }

    @Override
    public void updateLiveParticipationNum(long liveParticipationNum) {
        // Updates made before the room detail is loaded are dropped.
        if (isEmptyRoomDetailEntity()) {
            return;
        }
        // Mutates the cached entity in place, so later reads of the detail see the new count.
        mRoomDetailModel.getRoomDetailEntity().liveParticipationNum = liveParticipationNum;
    }

    @Override
    public boolean isForbidTalk() {
        return mRoomDetailModel.isForbidTalk();
    }

    @Override
    public void forbidTalk(boolean forbidTalk) {
        mRoomDetailModel.forbidTalk(forbidTalk);
    }

    @Override
    public String getLiveChannelId() {
        // Returns null until the room detail is loaded; getLiveChannelKey and getAgoraRTMPUrl
        // below behave the same way.
        if (isEmptyRoomDetailEntity()) {
            return null;
        }
        return mRoomDetailModel.getRoomDetailEntity().liveChannelId;
    }

    @Override
    public String getLiveChannelKey() {
        if (isEmptyRoomDetailEntity()) {
            return null;
        }
        return mRoomDetailModel.getRoomDetailEntity().liveChannelKey;
    }

    @Override
    public int getRole() {
        if (isEmptyRoomDetailEntity()) {
            // A role of 0 means no detail is cached yet, which is distinct from the two roles
            // below.
            return 0;
        }
        // 1 = broadcaster, 2 = audience
        return mRoomDetailModel.getRoomDetailEntity().isHostPlayer() ? 1 : 2;
    }

    @Override
    public String getAgoraRTMPUrl() {
        if (isEmptyRoomDetailEntity()) {
            return null;
        }
        return mRoomDetailModel.getRoomDetailEntity().agoraRTMPURL;
    }

    @Override
    public int getBitrate() {
        RoomDetailEntity roomDetailEntity = getRoomDetailEntity();
        // A missing profile and a zero bitrate both fall back to 600. For example, a profile
        // bitrate of 0 yields 600, while 800 yields 800.
        if (null != roomDetailEntity
                && null != roomDetailEntity.sidePushStreamProfile
                && 0 != roomDetailEntity.sidePushStreamProfile.bitrate) {
            return roomDetailEntity.sidePushStreamProfile.bitrate;
        }
        return 600;
    }

    @Override
    public int getFps() {
        RoomDetailEntity roomDetailEntity = getRoomDetailEntity();
        // Same fallback rule as getBitrate: a missing profile or a framerate of 0 gives 15.
        if (null != roomDetailEntity
                && null != roomDetailEntity.sidePushStreamProfile
                && 0 != roomDetailEntity.sidePushStreamProfile.framerate) {
            return roomDetailEntity.sidePushStreamProfile.framerate;
        }
        return 15;
    }

    @Override
    public int getVideoWidth() {
        RoomDetailEntity roomDetailEntity = getRoomDetailEntity();
        // A missing profile or a width of 0 gives 360.
        if (null != roomDetailEntity
                && null != roomDetailEntity.sidePushStreamProfile
                && 0 != roomDetailEntity.sidePushStreamProfile.width) {
            return roomDetailEntity.sidePushStreamProfile.width;
        }
        return 360;
    }

    @Override
    public int getVideoHeight() {
        RoomDetailEntity roomDetailEntity = getRoomDetailEntity();
        // A missing profile or a height of 0 gives 640, so the default frame is 360 by 640.
        if (null != roomDetailEntity
                && null != roomDetailEntity.sidePushStreamProfile
                && 0 != roomDetailEntity.sidePushStreamProfile.height) {
            return roomDetailEntity.sidePushStreamProfile.height;
        }
        return 640;
    }
}
