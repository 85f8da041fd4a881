/*
 * Global provider whose reserveLive sends the room reservation request from CommonService through
 * NetworkManager, bound to the caller's LifecycleProvider. Each outcome goes first to the caller's
 * optional handler and then out app-wide as a RoomJoinResult on the event bus, true only on
 * success, carrying the room id. init does nothing.
 */
package com.za.consultation.common.provider;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.za.consultation.common.api.CommonService;
import com.za.consultation.event.RoomJoinResult;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

/**
 * @desc app全局Provider
 */
public class AppServiceProvider implements ServiceProvider {


    @Override
    public void init(Context context) {

    }

    /**
     * 预约直播间
     */
    public void reserveLive(LifecycleProvider aController, final long live_id, BaseResponseHandler baseResponseHandler) {
        NetworkManager.with(aController)
                .api(NetworkManager.getService(CommonService.class).reserveLive(live_id))
                .callback(new BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>>() {
                    @Override
                    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> response) {
                        // The caller's handler may be null; the event is posted either way, after
                        // the handler has run.
                        if (baseResponseHandler != null) {
                            baseResponseHandler.onSuccess(response);
                        }
                        EventBusUtils.post(new RoomJoinResult(true, live_id));
                    }

                    @Override
                    public void onServerError(String operationCode, String msg) {
                        // Base handling runs before forwarding here and in onError, while
                        // onSuccess skips the base method.
                        super.onServerError(operationCode, msg);
                        if (baseResponseHandler != null) {
                            baseResponseHandler.onServerError(operationCode, msg);
                        }
                        // Server errors and transport errors both post false for the room, so the
                        // event alone does not tell them apart.
                        EventBusUtils.post(new RoomJoinResult(false, live_id));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (baseResponseHandler != null) {
                            baseResponseHandler.onError(e);
                        }
                        EventBusUtils.post(new RoomJoinResult(false, live_id));
                    }
                });
    }

}
