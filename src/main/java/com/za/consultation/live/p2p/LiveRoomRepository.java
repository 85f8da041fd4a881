/*
 * Single shared entry point for the live room's network calls: each method builds a request from
 * one VideoLiveRoomService endpoint, enqueues it with the ZANetwork request manager, and returns a
 * fresh MutableLiveData at once. The matching callback class later sets a Resource on that
 * LiveData, so callers must observe it rather than read it straight away. The only state shared
 * between calls is the service proxy.
 */
package com.za.consultation.live.p2p;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.live.api.VideoLiveRoomService;
import com.za.consultation.live.entity.ApplyOpenMicUsersVo;
import com.za.consultation.live.entity.VideoLiveRoomCourses;
import com.za.consultation.live.entity.VideoLiveRoomEntityVo;
import com.za.consultation.live.entity.VideoLiveRoomRankingList;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.network.ZANetwork;

public final class LiveRoomRepository extends BaseBean {
    /**
     * Eagerly created singleton; the private constructor reads nothing, so building it before
     * roomService is assigned is harmless.
     */
    public static final LiveRoomRepository INSTANCE = new LiveRoomRepository();
    /**
     * Looked up once when the class loads and reused by every method.
     */
    private static VideoLiveRoomService roomService = (VideoLiveRoomService) ZANetwork.getService(VideoLiveRoomService.class);

    private LiveRoomRepository() {}

    public final MutableLiveData<Resource<VideoLiveRoomEntityVo>> fetchRoomDetail(long roomId) {
        // A new LiveData per call keeps the results of overlapping requests apart; it holds no
        // value until the callback fires.
        MutableLiveData liveData = new MutableLiveData();
        ZANetwork.getRequestManager().request(roomService.getRoomDetail(roomId)).enqueue(new RoomDetailCallback(liveData));
        return liveData;
    }

    /**
     * pageNum and pageSize go to the server unchanged; no range checks are made here.
     */
    public final MutableLiveData<Resource<ApplyOpenMicUsersVo>> fetchOpenMicUsers(long roomId, int pageNum, int pageSize) {
        MutableLiveData liveData = new MutableLiveData();
        ZANetwork.getRequestManager().request(roomService.applyOpenMicUsers(roomId, pageNum, pageSize)).enqueue(new ApplyOpenMicUsersCallback(liveData));
        return liveData;
    }

    /**
     * The callback for this call and for the two microphone calls also passes along the response
     * body's msg.
     */
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> applyOpenMic(long roomId, int type) {
        MutableLiveData liveData = new MutableLiveData();
        ZANetwork.getRequestManager().request(roomService.applyOpenMic(roomId, type)).enqueue(new ApplyOpenMicCallback(liveData));
        return liveData;
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> applyPreMicrophone(long roomId, long userId) {
        MutableLiveData liveData = new MutableLiveData();
        ZANetwork.getRequestManager().request(roomService.preMicrophone(roomId, userId)).enqueue(new PreMicrophoneCallback(liveData));
        return liveData;
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> requestMicrophone(long roomId, int position, long userId) {
        MutableLiveData liveData = new MutableLiveData();
        ZANetwork.getRequestManager().request(roomService.microphone(roomId, position, userId)).enqueue(new MicrophoneCallback(liveData));
        return liveData;
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> leaveRoom(long roomId) {
        MutableLiveData liveData = new MutableLiveData();
        ZANetwork.getRequestManager().request(roomService.leaveRoom(roomId)).enqueue(new LeaveRoomCallback(liveData));
        return liveData;
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> attention(long roomId) {
        MutableLiveData liveData = new MutableLiveData();
        ZANetwork.getRequestManager().request(roomService.attention(roomId)).enqueue(new AttentionCallback(liveData));
        return liveData;
    }

    public final MutableLiveData<Resource<VideoLiveRoomCourses>> fetchCourses(long roomId, int pageNum) {
        MutableLiveData liveData = new MutableLiveData();
        ZANetwork.getRequestManager().request(roomService.videoLiveRoomCourses(roomId, pageNum)).enqueue(new CoursesCallback(liveData));
        return liveData;
    }

    /**
     * type is forwarded first, ahead of roomId, matching the service method's parameter order.
     */
    public final MutableLiveData<Resource<VideoLiveRoomRankingList>> fetchRankingList(int type, long roomId, int pageNum) {
        MutableLiveData liveData = new MutableLiveData();
        ZANetwork.getRequestManager().request(roomService.videoLiveRoomRankingList(type, roomId, pageNum)).enqueue(new RankingListCallback(liveData));
        return liveData;
    }

    /**
     * As elsewhere, each call gets a fresh LiveData, so repeated calls send repeated requests.
     */
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> pleaseWait(long roomId) {
        MutableLiveData liveData = new MutableLiveData();
        ZANetwork.getRequestManager().request(roomService.pleaseWait(roomId)).enqueue(new PleaseWaitCallback(liveData));
        return liveData;
    }
}
