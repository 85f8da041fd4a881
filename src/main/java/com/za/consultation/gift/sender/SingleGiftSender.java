/*
 * Sends one gift request per doSend with no combo handling. It posts the same toPay request as the
 * combo sender, with the gift level as businessID, type 4 and a JSON extra, and reports success or
 * failure to the base GiftSender's listener. Unlike the combo sender, it calls no base-class hook
 * before the request.
 */
package com.za.consultation.gift.sender;

import android.text.TextUtils;

import com.za.consultation.gift.model.GiftBatchEntity;
import com.za.consultation.gift.model.GiftSendRequest;
import com.talreren.SessionInfo;
import com.talreren.base.util.AppUtils;
import com.talreren.device.UserPrefs;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.gift.GiftConfig;
import com.talreren.gift.combo.GiftSender;
import com.talreren.im.utils.JsonUtils;
import com.talreren.network.NetworkManager;

public final class SingleGiftSender extends GiftSender<SessionInfo, GiftBatchEntity> {

    private final long roomId;
    private int giftModuleType;
    private final SendGiftService giftService;

    public SingleGiftSender(long roomId, int giftModuleType) {
        this.roomId = roomId;
        // There is no setter, so every request from this instance carries this gift module type.
        this.giftModuleType = giftModuleType;

        giftService = NetworkManager.createService(SendGiftService.class);
    }

    @Override
    public void doSend(final GiftConfig gift, final int count, final SessionInfo receiver, final int sendRequestID) {
        // The extra JSON holds the receiver's userID twice, the current user from UserPrefs, the
        // count, the request id, the module type and the receiver's roomID.
        String extraParam = JsonUtils.toJson(new GiftSendRequest(receiver.userID, receiver.userID, UserPrefs.getUserId(), count, sendRequestID, giftModuleType,receiver.roomID));
        NetworkManager.getInstance().request(giftService.sendGift(gift.getLevel(), 4, extraParam))
                .subscribe(new BaseResponseHandler<ApiResponse<GiftBatchEntity>>() {
                    @Override
                    public void onSuccess(ApiResponse<GiftBatchEntity> response) {
                        Listener<SessionInfo, GiftBatchEntity> listener = getListener();
                        // The listener is fetched when the reply arrives; if none is set, the
                        // result is dropped.
                        if (listener != null) listener.onSent(SingleGiftSender.this, gift, count, receiver, response.data);
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMsg) {
                        // An empty label counts as 0; any other label must parse as a float. The
                        // amount passed on is AppUtils.multiplyFloat of that value and count, so
                        // label "2.5" with count 4 passes 2.5 and 4.
                        float balance = TextUtils.isEmpty(gift.getLabel()) ? 0 : Float.parseFloat(gift.getLabel());
                        Listener<SessionInfo, GiftBatchEntity> listener = getListener();
                        if (listener != null)
                            listener.onMessage(errorCode, errorMsg, AppUtils.multiplyFloat(balance, count));
                    }

                    @Override
                    public void onError(Throwable e) {
                        float balance = TextUtils.isEmpty(gift.getLabel()) ? 0 : Float.parseFloat(gift.getLabel());
                        Listener<SessionInfo, GiftBatchEntity> listener = getListener();
                        // Reports the same amount as a server error, but with a null code and
                        // message.
                        if (listener != null) listener.onMessage(null, null, AppUtils.multiplyFloat(balance, count));
                    }
                });
    }
}
