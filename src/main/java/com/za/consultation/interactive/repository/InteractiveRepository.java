/*
 * Singleton that starts the interactive-room network requests. Every method builds a fresh
 * MutableLiveData, enqueues one request made from an InteractiveService or LiveRoomService call
 * through ZANetwork, and returns the LiveData right away, before any response. A callback class
 * tied to that LiveData later stores a success, business-error or network-error Resource in it, so
 * callers must observe the result rather than read it at once. Calling a method twice sends two
 * requests and gives two unrelated LiveData objects.
 */
package com.za.consultation.interactive.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interactive.api.InteractiveService;
import com.za.consultation.interactive.entity.GuestsResult;
import com.za.consultation.interactive.entity.InteractiveHomeInfo;
import com.za.consultation.interactive.entity.InteractiveInfoVo;
import com.za.consultation.interactive.entity.InteractiveIntroduceEntity;
import com.za.consultation.live.api.LiveRoomService;
import com.za.consultation.live.entity.AudienceListResponse;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.network.ZANetwork;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public final class InteractiveRepository extends BaseBean {

    /**
     * The only instance, since the constructor is private.
     */
    public static final InteractiveRepository INSTANCE = new InteractiveRepository();

    private static InteractiveService service;

    static {
        // Runs once on class initialisation, so the shared service is built on first use of this
        // class; all but two methods use it.
        service = ZANetwork.getService(InteractiveService.class);
    }

    private InteractiveRepository() {
    }

    /**
     * @des 获取首页课程列表
     */
    @NonNull
    public final MutableLiveData<Resource<InteractiveHomeInfo>> loadHomeGroups() {
        // A new LiveData with no value yet; it stays empty until the callback fires.
        MutableLiveData<Resource<InteractiveHomeInfo>> data = new MutableLiveData<>();
        // enqueue is asynchronous, so the return below happens before HomeGroupsCallback writes
        // anything.
        ZANetwork.getInstance().request(service.homeInteractiveGroups())
                .enqueue(new HomeGroupsCallback(data));

        return data;
    }

    /**
     * @des 课程直播间详情
     */
    @NonNull
    public final MutableLiveData<Resource<InteractiveInfoVo>> loadRoomDetail(final long roomId) {
        MutableLiveData<Resource<InteractiveInfoVo>> data = new MutableLiveData<>();
        // roomId is passed on unchecked.
        ZANetwork.getInstance().request(service.getRoomDetail(roomId))
                .enqueue(new RoomDetailCallback(data));

        return data;
    }

    @NonNull
    public final MutableLiveData<Resource<AudienceListResponse>> loadAudiences(final long roomId, final int pageIndex) {
        MutableLiveData<Resource<AudienceListResponse>> data = new MutableLiveData<>();
        // LiveRoomService is fetched on every call instead of reusing the cached service;
        // pageIndex goes to the server as given.
        ZANetwork.getInstance().request(ZANetwork.getService(LiveRoomService.class)
                .getAudiences(roomId, pageIndex))
                .enqueue(new AudienceListCallback(data));

        return data;
    }

    /**
     * @param roomId 课程直播间ID
     */
    @NonNull
    public final MutableLiveData<Resource<InteractiveInfoVo>> loadInteractiveGroup(final long roomId) {
        MutableLiveData<Resource<InteractiveInfoVo>> data = new MutableLiveData<>();
        // Same InteractiveInfoVo type as loadRoomDetail and loadPlaybackInteractiveGroup, but a
        // different endpoint and callback class.
        ZANetwork.getInstance().request(service.interactiveGroup(roomId)).enqueue(new InteractiveGroupCallback(data));

        return data;
    }

    /**
     * @des 课程直播间介绍
     */
    @NonNull
    public final MutableLiveData<Resource<InteractiveIntroduceEntity>> loadInteractiveIntroduce() {
        MutableLiveData<Resource<InteractiveIntroduceEntity>> data = new MutableLiveData<>();
        // Takes no arguments, like loadHomeGroups and incrementVideoPlayNum.
        ZANetwork.getInstance().request(service.interactiveIntroduce()).enqueue(new IntroduceCallback(data));

        return data;
    }

    /**
     * @des 获取连麦嘉宾列表
     */
    @NonNull
    public final MutableLiveData<Resource<GuestsResult>> loadGuests(final long roomId) {
        MutableLiveData<Resource<GuestsResult>> data = new MutableLiveData<>();
        // Each call yields a separate LiveData, so two lists for the same roomId are observed
        // separately.
        ZANetwork.getInstance().request(service.guests(roomId)).enqueue(new GuestListCallback(data));

        return data;
    }

    /**
     * @des 申请公开课间的连麦
     */
    @NonNull
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> submitWishEnter(@NonNull Map<String, String> curMap) {
        // A null map throws here, before any request; the map itself goes to wishEnterSubmit as
        // is.
        Intrinsics.checkParameterIsNotNull(curMap, "curMap");
        MutableLiveData<Resource<ApiResponse.BaseResponse>> data = new MutableLiveData<>();
        ZANetwork.getInstance().request(service.wishEnterSubmit(curMap)).enqueue(new WishEnterCallback(data));

        return data;
    }

    /**
     * @des 视频播放次数+1
     */
    @NonNull
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> incrementVideoPlayNum() {
        MutableLiveData<Resource<ApiResponse.BaseResponse>> data = new MutableLiveData<>();
        // Callers that do not need the result may ignore the returned LiveData; the request still
        // runs because enqueue has already been called.
        ZANetwork.getInstance().request(service.videoPalyNumIncr()).enqueue(new VideoPlayNumCallback(data));

        return data;
    }

    /**
     * @param optType 操作类型
     */
    @NonNull
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> submitMicrophone(long roomId, int optType, @NonNull List<Long> userIDSet) {
        // A null list throws; an empty list is not rejected here.
        Intrinsics.checkParameterIsNotNull(userIDSet, "userIDSet");
        MutableLiveData<Resource<ApiResponse.BaseResponse>> data = new MutableLiveData<>();
        ZANetwork.getInstance().request(service.microphone(roomId, optType, userIDSet)).enqueue(new MicrophoneCallback(data));
        return data;
    }

    /**
     * @des 打开问卷
     */
    @NonNull
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> openVote(long id, long bizId) {
        MutableLiveData<Resource<ApiResponse.BaseResponse>> data = new MutableLiveData<>();
        // id and bizId go straight to voteOpen; no checks are made here.
        ZANetwork.getInstance().request(service.voteOpen(id, bizId)).enqueue(new VoteOpenCallback(data));

        return data;
    }

    /**
     * @des 提交问卷答案
     */
    @NonNull
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> submitVoteRecord(long bizId, long activityId, long optionId) {
        MutableLiveData<Resource<ApiResponse.BaseResponse>> data = new MutableLiveData<>();
        // VoteSubmitCallback differs from the other callbacks by also putting the body's msg into
        // the success Resource.
        ZANetwork.getInstance().request(service.voteRecordSubmit(bizId, activityId, optionId)).enqueue(new VoteSubmitCallback(data));

        return data;
    }

    /**
     * @param roomId 直播间ID
     * @des 记录直播间活动日志
     */
    @NonNull
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> updateLiveLog(long roomId, int type) {
        MutableLiveData<Resource<ApiResponse.BaseResponse>> data = new MutableLiveData<>();
        // Also goes through LiveRoomService, fetched anew for this call.
        ZANetwork.getInstance().request(ZANetwork.getService(LiveRoomService.class)
                .updateLiveLog(roomId, type)).enqueue(new UpdateLiveLogCallback(data));

        return data;
    }

    /**
     * @des 课程案例回看页面
     */
    @NonNull
    public final MutableLiveData<Resource<InteractiveInfoVo>> loadPlaybackInteractiveGroup(final long roomId) {
        MutableLiveData<Resource<InteractiveInfoVo>> data = new MutableLiveData<>();
        // Uses PlaybackGroupCallback, so a failure here is reported on this LiveData only, not on
        // any from loadInteractiveGroup.
        ZANetwork.getInstance().request(service.playbackInteractiveGroup(roomId))
                .enqueue(new PlaybackGroupCallback(data));

        return data;
    }

    /**
     * @des 更新课程备注
     */
    @NonNull
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> updateRoomNickname(final long roomId, @NonNull String roomNickname) {
        // Only null is rejected; an empty nickname is still sent.
        Intrinsics.checkParameterIsNotNull(roomNickname, "roomNickname");
        MutableLiveData<Resource<ApiResponse.BaseResponse>> data = new MutableLiveData<>();
        ZANetwork.getInstance().request(service.updateRoomNickname(roomId, roomNickname))
                .enqueue(new UpdateNicknameCallback(data));

        return data;
    }

}
