package com.za.consultation.framework.im;

import com.talreren.android.im.business.entity.ConnectInfo;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;
import retrofit2.http.POST;

/**
 * The IM server list: addresses (ipList, port) and the user's IM token.
 */
public interface IMConnectService {
    @POST("api/ichat/im/getIMAvailableServer.do")
    Observable<ApiResponse<ConnectInfo>> getIMAvailableServer();
}
