/*
 * Combo-mode gift sender: each doSend first calls the base class's submit, then posts one payment
 * request and turns its outcome into listener callbacks. The request carries the gift level as
 * businessID, a fixed type of 4, and a JSON extra built from the receiver, the current user and
 * the module type. On failure the listener gets an amount derived from the gift's label and the
 * count. That amount comes with the server's code and message or, for transport errors, with
 * nulls.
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
import com.talreren.gift.combo.AbsComboSender;
import com.talreren.im.utils.JsonUtils;
import com.talreren.network.NetworkManager;

public final class ComboGiftSender extends AbsComboSender<SessionInfo, GiftBatchEntity> {

    private final long userId;
    private final long roomId;
    private int giftModuleType;
    private final boolean isCombo;
    private final SendGiftService giftService;

    public final void setGiftModuleType(int giftModuleType) {
        // Read on every doSend, so a change applies to sends that start afterwards, not to
        // requests already in flight.
        this.giftModuleType = giftModuleType;
    }

    public ComboGiftSender(long userId, long roomId, int giftModuleType, boolean isCombo) {
        super(3, 500);
        this.userId = userId;
        this.roomId = roomId;
        this.giftModuleType = giftModuleType;
        this.isCombo = isCombo;

        giftService = NetworkManager.createService(SendGiftService.class);
    }

    @Override
    public void doSend(final GiftConfig gift, final int count, final SessionInfo receiver, final int sendRequestID) {
        submit(gift,receiver);

        // The receiver's userID fills both of the first two slots, and the sender id is read from
        // UserPrefs at send time.
        String extraParam = JsonUtils.toJson(new GiftSendRequest(receiver.userID, receiver.userID, UserPrefs.getUserId(), count, sendRequestID, giftModuleType, receiver.roomID));
        NetworkManager.getInstance().request(giftService.sendGift(gift.getLevel(), 4, extraParam))
                .subscribe(new BaseResponseHandler<ApiResponse<GiftBatchEntity>>() {
                    @Override
                    public void onSuccess(ApiResponse<GiftBatchEntity> response) {
                        Listener<SessionInfo, GiftBatchEntity> listener = getListener();
                        if (listener != null) listener.onSent(ComboGiftSender.this, gift, count, receiver, response.data);
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMsg) {
                        // An empty label counts as 0; any other label must parse as a float. The
                        // amount is AppUtils.multiplyFloat of that value and count, so label "5"
                        // with count 3 passes 5.0 and 3.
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
