/*
 * Gives one entry point to the three P2P video calls. Each method builds the service request,
 * attaches the matching callback class and at once returns a new LiveData that the callback fills
 * later. Nothing is cached, so every call sends a fresh request and yields a separate LiveData for
 * the caller to observe.
 */
package com.za.consultation.live.p2p;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.live.api.P2PVideoLiveService;
import com.za.consultation.live.entity.LiveEntities.P2PLiveVideoInitInfo;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.network.NetworkManager;

public final class P2PVideoRepository extends BaseBean {

    public static final P2PVideoRepository INSTANCE = new P2PVideoRepository();

    /**
     * Looked up once in the static block when the class loads, and shared by every call.
     */
    private static P2PVideoLiveService p2pService;

    static {
        p2pService = NetworkManager.getService(P2PVideoLiveService.class);
    }

    private P2PVideoRepository(){
    }

    /**
     * code, originType and msgId are forwarded to the service untouched; the result carries either
     * the response body or only an error message.
     */
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> disconnectP2PVideo(long roomId, int code, int originType, long msgId) {
        MutableLiveData data = new MutableLiveData<>();
        NetworkManager.newRequest().request(p2pService.p2pVideoDisConnect(roomId, code, originType, msgId))
                .callback(new P2PDisconnectCallback(data));
        return data;
    }


    /**
     * 获取p2p初始化数据
     */
    public final MutableLiveData<Resource<P2PLiveVideoInitInfo>> getP2PVideoInfo(long roomId, long userId) {
        MutableLiveData data = new MutableLiveData<>();
        NetworkManager.newRequest().request(p2pService.p2pVideoInfo(roomId, userId))
                .callback(new P2PVideoInfoCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<Object>> reconnectP2PVideo(long roomId, long userId) {
        MutableLiveData<Resource<Object>> data = new MutableLiveData<>();
        NetworkManager.newRequest().request(p2pService.p2pVideoReConnect(roomId, userId))
                .callback(new P2PReconnectCallback(data));
        return data;
    }
}
