/*
 * Builds the gift panel for a live room on top of GiftDialogPresenter. The Companion factory wires
 * a loader and a combo sender, both of module type 0, to a new panel, and createPanel adds a
 * single-gift sender and a dialog when the panel is built. Each successful send is reported for
 * statistics and posted as a LiveRoomEvent. It is then handed to the effect dispatcher for its
 * animation before the base class handles it.
 */
package com.za.consultation.live.gift;

import android.content.Context;

import com.za.consultation.gift.GiftDialogPresenter;
import com.za.consultation.gift.loader.GiftListLoader;
import com.za.consultation.gift.model.GiftBatchEntity;
import com.za.consultation.gift.model.GiftEntity;
import com.za.consultation.gift.model.GiftListResponse;
import com.za.consultation.gift.panel.LiveGiftDialog;
import com.za.consultation.gift.queue.GiftEffectDispatcher;
import com.za.consultation.gift.queue.GiftPlayInfo;
import com.za.consultation.gift.sender.ComboGiftSender;
import com.za.consultation.gift.sender.SingleGiftSender;
import com.za.consultation.live.engine.LiveConstants;
import com.talreren.SessionInfo;
import com.talreren.gift.GiftConfig;
import com.talreren.gift.combo.GiftSender;
import com.talreren.gift.panel.GiftPanel;
import com.talreren.gift.panel.OnGiftSendListener;
import com.talreren.event.LiveRoomEvent;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.statistics.event.ExpReporter;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LiveGiftPanel extends GiftDialogPresenter
        implements GiftSender.Listener<SessionInfo, GiftBatchEntity> {

    public static final Companion COMPANION = new Companion(null);
    private final long roomId;
    /**
     * An optional extra combo sender; when non-null it follows the panel type and is released and
     * cleared together with the panel.
     */
    private ComboGiftSender giftSender2;
    private final long userId;

    @Override
    public void setGiftPanelType(int giftPanelType) {
        super.setGiftPanelType(giftPanelType);

        // The casts assume the installed loader and sender are a GiftListLoader and a
        // ComboGiftSender, as the Companion factory sets them up; other types would throw
        // ClassCastException.
        GiftListLoader giftListLoader = (GiftListLoader) getGiftListLoader();
        if (giftListLoader != null) {
            giftListLoader.setGiftModuleType(giftPanelType);
        }

        ComboGiftSender giftSender = (ComboGiftSender) getGiftSender();
        if (giftSender != null) {
            giftSender.setGiftModuleType(giftPanelType);
        }

        ComboGiftSender comboGiftSender = this.giftSender2;
        if (comboGiftSender != null) {
            comboGiftSender.setGiftModuleType(giftPanelType);
        }
    }

    @Override
    public void onCountChanged(int count) {
        super.onCountChanged(count);
    }
    public LiveGiftPanel(Context context, long userId, long roomId, GiftEffectDispatcher dispatcher) {
        super(context, dispatcher);
        this.userId = userId;
        this.roomId = roomId;
    }
    @Override
    public GiftPanel<GiftListResponse, SessionInfo, GiftBatchEntity> createPanel() {
        Context panelContext = getContext();
        // Without a context, null is returned and no dialog is built.
        if (panelContext == null) {
            return null;
        }
        // Each call makes a fresh single sender bound to this room and the current panel type, and
        // it reports back through onSent just like the combo sender.
        SingleGiftSender singleGiftSender = new SingleGiftSender(this.roomId, getPanelType());
        singleGiftSender.setListener((GiftSender.Listener) this);
        LiveGiftDialog liveGiftDialog = new LiveGiftDialog(panelContext);
        liveGiftDialog.setSimpleSender(singleGiftSender);
        return (GiftPanel) liveGiftDialog;
    }
    @Override
    public void release() {
        // Base resources are released first, then the extra combo sender, which is cleared so a
        // second release skips it.
        super.release();
        ComboGiftSender comboGiftSender = this.giftSender2;
        if (comboGiftSender != null) {
            comboGiftSender.release();
        }
        this.giftSender2 = null;
    }
    @Override
    public void onGiftListLoaded(GiftListResponse newData) {
        super.onGiftListLoaded(newData);
        // Once the list loads, the helper, if set, receives the response's output as a GiftConfig.
        OnGiftSendListener onGiftSendListener = getHelper();
        if (onGiftSendListener != null) {
            onGiftSendListener.onSend((GiftConfig) newData.output);
        }
    }
    @Override
    public void onSent(GiftSender<SessionInfo, GiftBatchEntity> sender, GiftConfig gift, int giftCount, SessionInfo receiver, GiftBatchEntity result) {
        // The order is: report the success statistic, post a LiveRoomEvent carrying the room id,
        // queue the animation, then let the base class finish.
        ExpReporter.create().setExpParams2("app_livevideo_detail_gift_success").setExpParams4(String.valueOf(this.roomId)).report();
        LiveRoomEvent liveRoomEvent = new LiveRoomEvent();
        liveRoomEvent.roomId = this.roomId;
        EventBusUtils.post(liveRoomEvent);
        GiftEffectDispatcher callback = getCallback();
        if (callback != null) {
            // The play info takes the global LiveConstants.liveChannelProfile as it stands at send
            // time, along with this panel's userId and the sent count.
            callback.dispatchGift(GiftPlayInfo.create((GiftEntity) gift, receiver, result, this.userId,
                    LiveConstants.liveChannelProfile, giftCount));
        }
        super.onSent(sender, gift, giftCount, receiver, result);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The loader and combo sender are created with module type 0, matching the type set just
         * before, and both report back to this panel as their listener.
         */
        public final LiveGiftPanel createPanel(Context context, long userId, long roomId, GiftEffectDispatcher dispatcher) {
            LiveGiftPanel liveGiftPanel = new LiveGiftPanel(context, userId, roomId, dispatcher);
            liveGiftPanel.setGiftPanelType(0);

            GiftListLoader giftListLoader = new GiftListLoader(0);
            giftListLoader.setListener(liveGiftPanel);
            liveGiftPanel.setGiftListLoader(giftListLoader);

            ComboGiftSender comboGiftSender = new ComboGiftSender(userId, roomId, 0, false);
            comboGiftSender.setListener((GiftSender.Listener) liveGiftPanel);
            liveGiftPanel.setGiftSender((GiftSender) comboGiftSender);

            return liveGiftPanel;
        }
    }
}
