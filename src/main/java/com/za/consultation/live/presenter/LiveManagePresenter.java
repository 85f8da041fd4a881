/*
 * Sends the moderation requests of a live room (showing, deleting, muting a user and checking a
 * user's mute state) and reports each result to the message view. Every method binds its request
 * to the view's lifecycle provider. Each answers through one anonymous handler that logs and then
 * calls back into the view. The view is the only shared state and is read at call time, so it must
 * be non-null when any method is called, while some handlers check it again before calling back.
 */
package com.za.consultation.live.presenter;

import android.view.View;

import com.za.consultation.live.api.LiveRoomService;
import com.za.consultation.live.contract.LiveViewContracts;
import com.za.consultation.live.entity.ImMessageWrapper;
import com.za.consultation.live.entity.UserForbidStateEntity;
import com.za.consultation.utils.LogUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

public class LiveManagePresenter {

    private static final String TAG = LiveManagePresenter.class.getSimpleName();

    /**
     * Set once in the constructor; the handlers call back into it, and only showLive's handlers
     * check it for null first.
     */
    private LiveViewContracts.LiveMessageView view;

    /**
     * Created through NetworkManager in the constructor and reused for every request of this
     * presenter.
     */
    private LiveRoomService liveRoomService;

    public LiveManagePresenter(LiveViewContracts.LiveMessageView view) {
        this.view = view;
        liveRoomService = NetworkManager.getService(LiveRoomService.class);
    }

    /**
     * sid and roomId are passed back unchanged so the view can match the reply to its call.
     * Success, server error and network error each end in one onShowResult call when the view is
     * non-null.
     */
    public void showLive(String sid, long roomId, int fromSource) {
        NetworkManager.with(view.getLifecycleProvider())
                .request(liveRoomService.liveShow(roomId, fromSource))
                .callback(new BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>>() {

                    @Override
                    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> baseModel) {
                        LogUtils.logDebug(TAG, "getRoomDetail onBusinessSuccess =" + baseModel);
                        // A null reply counts as failure, so the view still hears back with false
                        // for the same sid and roomId.
                        if (null != baseModel && null != view) {
                            view.onShowResult(true, sid, roomId);
                        } else {
                            if(null != view){
                                view.onShowResult(false, sid, roomId);
                            }
                        }
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMessage) {
                        LogUtils.logDebug(TAG, "getRoomDetail onBusinessError  errorCode ="+errorCode+",errorMessage ="+errorMessage);
                        if(null != view){
                            view.onShowResult(false, sid, roomId);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != view) {
                            view.onShowResult(false, sid, roomId);
                        }
                    }
                });
    }


    /**
     * The view hears about the result through onMessageDeleted with the same roomId. A thrown error
     * runs only the base handler, so the view gets no callback.
     */
    public void deleteLive(long roomId, int fromSource) {
        // fromSource goes to the service as given; the reply body is not read, and only which
        // handler runs decides the flag.
        NetworkManager.with(view.getLifecycleProvider())
                .request(liveRoomService.liveDelete(roomId, fromSource))
                .callback(new BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>>() {

                    @Override
                    public void onSuccess(ApiResponse<ApiResponse.BaseResponse> baseModel) {
                        LogUtils.logDebug(TAG, "LiveDelete onBusinessSuccess =" + baseModel);
                        // view is not checked for null here, so it must still be set when the
                        // reply arrives.
                        view.onMessageDeleted(true, roomId);

                    }

                    @Override
                    public void onServerError(String errorCode, String errorMessage) {
                        LogUtils.logDebug(TAG, "LiveDelete onBusinessError  errorCode ="+errorCode+",errorMessage ="+errorMessage);
                        // The server's code and message go only to the debug log; the view gets
                        // just false and the roomId.
                        view.onMessageDeleted(false, roomId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * Mutes or unmutes userId in roomId for the given durationType, which is forwarded as is.
     * Success reports the user's new state from the reply, while a missing body or a server error
     * reports false, false. A thrown error runs only the base handler, and the view gets no
     * callback.
     */
    public void forbidLive(long roomId, long userId, int durationType) {
        NetworkManager.with(view.getLifecycleProvider())
                .request(liveRoomService.liveForbid(roomId, userId, durationType))
                .callback(new BaseResponseHandler<ApiResponse<UserForbidStateEntity>>() {

                    @Override
                    public void onSuccess(ApiResponse<UserForbidStateEntity> baseModel) {
                        LogUtils.logDebug(TAG, "LiveForbid onBusinessSuccess =" + baseModel);
                        if (null != baseModel && null != baseModel.data) {
                            // A forbidTalkType of 1 maps to true and every other value to false.
                            // For example, 2 gives onForbidResult(true, false): the call succeeded
                            // but the state is false.
                            boolean openState = baseModel.data.getForbidTalkType() == 1 ? true : false;
                            view.onForbidResult(true, openState);

                        } else {
                            // There is no body to read, so the request is treated as failed.
                            view.onForbidResult(false, false);
                        }
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMessage) {
                        LogUtils.logDebug(TAG, "LiveForbid onBusinessError  errorCode ="+errorCode+",errorMessage ="+errorMessage);
                        view.onForbidResult(false, false);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * Looks up the user's forbid state before the view handles a gift click. message, giftTagView
     * and isConsultant are passed back untouched. Every outcome calls showMessageMenu once, falling
     * back to state false, so the click is never dropped.
     */
    public void getUserForbidState(ImMessageWrapper message, long roomId, long userId, View giftTagView, boolean isConsultant) {
        NetworkManager.with(view.getLifecycleProvider())
                .request(liveRoomService.getUserForbidState(roomId, userId))
                .callback(new BaseResponseHandler<ApiResponse<UserForbidStateEntity>>() {

                    @Override
                    public void onSuccess(ApiResponse<UserForbidStateEntity> baseModel) {
                        LogUtils.logDebug(TAG, "LiveForbid onBusinessSuccess =" + baseModel);
                        if (null != baseModel && null != baseModel.data) {
                            // Same mapping as in forbidLive: forbidTalkType 1 is true, anything
                            // else false.
                            boolean state = baseModel.data.getForbidTalkType() == 1 ? true : false;
                            view.showMessageMenu(message, state, giftTagView, isConsultant);
                        } else {
                            view.showMessageMenu(message, false, giftTagView, isConsultant);
                        }
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMessage) {
                        LogUtils.logDebug(TAG, "LiveForbid onBusinessError  errorCode ="+errorCode+",errorMessage ="+errorMessage);
                        view.showMessageMenu(message, false, giftTagView, isConsultant);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Runs after the base handler, so the menu still opens when the request
                        // throws.
                        view.showMessageMenu(message, false, giftTagView, isConsultant);
                    }
                });
    }
}
