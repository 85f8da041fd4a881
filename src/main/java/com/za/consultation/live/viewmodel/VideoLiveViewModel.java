package com.za.consultation.live.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.live.entity.ApplyOpenMicUsersVo;
import com.za.consultation.live.entity.VideoLiveRoomCourses;
import com.za.consultation.live.entity.VideoLiveRoomEntityVo;
import com.za.consultation.live.entity.VideoLiveRoomRankingList;
import com.za.consultation.live.p2p.LiveRoomRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;

/**
 * Video live room requests. Each call returns the LiveData of its own request.
 */
public final class VideoLiveViewModel extends BaseViewModel {

    public final MutableLiveData<Resource<VideoLiveRoomEntityVo>> fetchRoomInfo(long roomId) {
        return LiveRoomRepository.INSTANCE.fetchRoomDetail(roomId);
    }

    /**
     * Users who applied for the mic.
     */
    public final MutableLiveData<Resource<ApplyOpenMicUsersVo>> loadOpenMicUsers(long roomId, int pageNum, int pageSize) {
        return LiveRoomRepository.INSTANCE.fetchOpenMicUsers(roomId, pageNum, pageSize);
    }

    /**
     * Opens (1) or closes (0) the mic applications of the room.
     */
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> applyOpenMic(long roomId, int openStyle) {
        return LiveRoomRepository.INSTANCE.applyOpenMic(roomId, openStyle);
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> upMic(long roomId, long userId) {
        return LiveRoomRepository.INSTANCE.applyPreMicrophone(roomId, userId);
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> updateMicStatus(long roomId, int microphoneType, long userId) {
        return LiveRoomRepository.INSTANCE.requestMicrophone(roomId, microphoneType, userId);
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> leaveRoom(long roomId) {
        return LiveRoomRepository.INSTANCE.leaveRoom(roomId);
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> pleaseWait(long roomId) {
        return LiveRoomRepository.INSTANCE.pleaseWait(roomId);
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> toggleFollow(long teacherId) {
        return LiveRoomRepository.INSTANCE.attention(teacherId);
    }

    /**
     * The courses sold in the room.
     */
    public final MutableLiveData<Resource<VideoLiveRoomCourses>> loadCourses(long roomId, int pageNum) {
        return LiveRoomRepository.INSTANCE.fetchCourses(roomId, pageNum);
    }

    public final MutableLiveData<Resource<VideoLiveRoomRankingList>> loadRankingList(int type, long roomId, int pageNum) {
        return LiveRoomRepository.INSTANCE.fetchRankingList(type, roomId, pageNum);
    }
}
