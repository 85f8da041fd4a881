package com.za.consultation.live.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.live.entity.LiveEntities.P2PLiveVideoInitInfo;
import com.za.consultation.live.p2p.P2PVideoRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;

/**
 * 1:1 video call requests. Each call returns the LiveData of its own request.
 */
public final class P2PVideoViewModel extends BaseViewModel {

    /**
     * Ends or refuses the call (code 1 refuse, 2 accept).
     */
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> disconnectP2PVideo(long teacherId, int disconnectType, int seconds, long receiverId) {
        return P2PVideoRepository.INSTANCE.disconnectP2PVideo(teacherId, disconnectType, seconds, receiverId);
    }

    public final MutableLiveData<Resource<P2PLiveVideoInitInfo>> getP2pInfo(Long roomId, long userId) {
        return P2PVideoRepository.INSTANCE.getP2PVideoInfo(roomId, userId);
    }

    /**
     * Connects the call again; success opens the live room.
     */
    public final MutableLiveData<Resource<Object>> reconnectP2PVideo(long roomId, long userId) {
        return P2PVideoRepository.INSTANCE.reconnectP2PVideo(roomId, userId);
    }
}
