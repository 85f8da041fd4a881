/*
 * Connects the gift panel dialog to balance loading and gift send results. showPanel lets the
 * superclass show the panel, registers this presenter with the GiftPanelDialog and then fetches
 * the balance, which reaches the superclass through setBalance. Send outcomes come back through
 * the GiftSender.Listener methods and are forwarded to the superclass's sender callback after
 * local handling. release closes the combo popup and drops the effect dispatcher, so getCallback
 * returns null afterwards.
 */
package com.za.consultation.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.za.consultation.gift.api.GiftService;
import com.za.consultation.gift.model.AccountBalance;
import com.za.consultation.gift.model.GiftBatchEntity;
import com.za.consultation.gift.model.GiftListResponse;
import com.za.consultation.gift.panel.GiftPanelDialog;
import com.za.consultation.gift.queue.GiftEffectDispatcher;
import com.za.consultation.gift.sender.GiftComboPopup;
import com.talreren.SessionInfo;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.gift.GiftConfig;
import com.talreren.gift.GiftPanelController;
import com.talreren.gift.combo.GiftSender;
import com.talreren.network.NetworkManager;
import com.talreren.router.navigation.NavigationHelper;

import kotlin.jvm.internal.Intrinsics;

public abstract class GiftDialogPresenter extends GiftPanelController<GiftListResponse, SessionInfo, GiftBatchEntity>
        implements GiftSender.Listener<SessionInfo, GiftBatchEntity> {

    protected final GiftEffectDispatcher getCallback() {
        return callback;
    }

    private GiftComboPopup sender;

    /**
     * Effect dispatcher from the constructor, reachable by subclasses only through getCallback and
     * cleared in release.
     */
    private GiftEffectDispatcher callback;


    public GiftDialogPresenter(Context context, GiftEffectDispatcher callback) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.callback = callback;
    }

    @Override
    public void release() {
        super.release();
        this.dismissSender();
        this.sender = null;
        this.callback = null;
    }

    /**
     * @param panelType 面板类型
     */
    @Override
    public void showPanel(int panelType) {
        super.showPanel(panelType);
        // The cast assumes the panel is a GiftPanelDialog; with no panel the balance still loads.
        GiftPanelDialog giftDialog = (GiftPanelDialog) getPanel();

        if (giftDialog != null)
            giftDialog.setGiftManager(this);

        loadBalance();
    }

    private void loadBalance() {
        // Runs asynchronously; the balance is applied only when both the response data and its
        // string are non-null, and server errors are ignored, so the previous balance stays shown.
        NetworkManager.getInstance().request(NetworkManager.createService(GiftService.class).getAccountBalance())
                .callback(new BaseResponseHandler<ApiResponse<AccountBalance>>() {
                    @Override
                    public void onSuccess(ApiResponse<AccountBalance> t) {
                        Intrinsics.checkParameterIsNotNull(t, "response");
                        AccountBalance output = t.data;
                        if (output != null) {
                            String balance = output.getAccountBalance();
                            if (balance != null)
                                setBalance(balance);
                        }
                    }

                    @Override
                    public void onServerError(String errorCode, String errorMsg) {

                    }

                });
    }

    @Override
    public void onSent(GiftSender<SessionInfo, GiftBatchEntity> sender, GiftConfig gift, int targetCombo, SessionInfo receiver, GiftBatchEntity result) {
        Intrinsics.checkParameterIsNotNull(sender, "sender");
        Intrinsics.checkParameterIsNotNull(gift, "gift");
        Intrinsics.checkParameterIsNotNull(receiver, "receiver");
        Intrinsics.checkParameterIsNotNull(result, "result");
        // A successful send closes the panel before forwarding the result.
        GiftPanelDialog dialog = (GiftPanelDialog) getPanel();
        if (dialog != null) {
            dialog.dismiss();
        }
        // This is the superclass's sender listener, not the effect dispatcher field, despite the
        // local name.
        GiftSender.Listener<SessionInfo, GiftBatchEntity> callback = getSenderCallback();
        if (callback != null)
            callback.onSent(sender, gift, targetCombo, receiver, result);
    }

    @Override
    public void onMessage(String errorCode, String errorMsg, float balance) {
        Context context = getContext();
        if (!TextUtils.isEmpty(errorMsg) && context != null) {
            ToastUtils.showText(context, errorMsg);
        }
        // For this error code the panel closes and openMarginAccount opens; getBalance() must
        // parse as a float or Float.parseFloat throws. When the reported balance is not above the
        // shown one an empty amount is passed; otherwise the amount is AppUtils.subtractFloat of
        // the two, e.g. reported 10 and shown 3.
        if (Intrinsics.areEqual("-10012011", errorCode)) {
            GiftPanelDialog dialog = (GiftPanelDialog) getPanel();
            if (dialog != null) {
                dialog.dismiss();
            }
            if (balance <= Float.parseFloat(getBalance())) {
                NavigationHelper.openMarginAccount("", "livevideo_gift_fail", true);
            } else
                NavigationHelper.openMarginAccount(String.valueOf(AppUtils.subtractFloat(balance, Float.parseFloat(getBalance()))), "livevideo_gift_fail", true);
        }
        GiftSender.Listener<SessionInfo, GiftBatchEntity> listener = getSenderCallback();
        if (listener != null) {
            listener.onMessage(errorCode, errorMsg, balance);
        }
    }

    private void dismissSender() {
        // Read once into a local; clicks on the popup are disabled before it is dismissed, and the
        // countdown is cancelled even when the popup was not showing.
        GiftComboPopup giftSender = sender;
        if (giftSender != null) {
            View contentView = giftSender.getContentView();
            Intrinsics.checkExpressionValueIsNotNull(contentView, "contentView");
            contentView.setClickable(false);
            if (giftSender.isShowing()) {
                giftSender.dismiss();
            }
            giftSender.cancelCountdown();
        }

    }


}
