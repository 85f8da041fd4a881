/*
 * Bottom-anchored dialog that meets the GiftPanel contract by forwarding each call to an inner
 * GiftPanel that a subclass installs with setGiftPanel. Every forwarding method checks for that
 * inner panel first, so calls made before it is set, or after clear drops it, do nothing. The
 * controller handed to setGiftManager is held only weakly, so the dialog does not keep it alive.
 */
package com.za.consultation.gift.panel;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.za.consultation.gift.R;
import com.za.consultation.gift.model.GiftBatchEntity;
import com.za.consultation.gift.model.GiftListResponse;
import com.talreren.SessionInfo;
import com.talreren.base.widget.BaseDialog;
import com.talreren.gift.GiftPanelController;
import com.talreren.gift.combo.GiftSender;
import com.talreren.gift.loader.GiftListLoader;
import com.talreren.gift.panel.GiftPanel;

import java.lang.ref.WeakReference;

public abstract class GiftPanelDialog extends BaseDialog implements GiftPanel<GiftListResponse, SessionInfo, GiftBatchEntity> {
    private GiftPanel<GiftListResponse, SessionInfo, GiftBatchEntity> giftPanel;
    /**
     * Weak, so the dialog never keeps the controller reachable on its own; the referent can become
     * null once nothing else holds it.
     */
    private WeakReference<GiftPanelController<GiftListResponse, SessionInfo, GiftBatchEntity>> giftManager;

    public GiftPanelDialog(Context context) {
        super(context);
    }

    protected final void setGiftPanel(GiftPanel<GiftListResponse, SessionInfo, GiftBatchEntity> giftPanel) {
        this.giftPanel = giftPanel;
    }

    protected final GiftPanel<GiftListResponse, SessionInfo, GiftBatchEntity> getGiftPanel() {
        return giftPanel;
    }

    public final void setGiftManager(GiftPanelController<GiftListResponse, SessionInfo, GiftBatchEntity> giftManager) {
        this.giftManager = new WeakReference<>(giftManager);
    }

    @Override
    protected void initView() {
        // Dialog.getWindow can return null, in which case all of the layout and animation setup is
        // skipped.
        Window window = getWindow();
        if (window != null) {
            // Full screen width, content height and pinned to the bottom edge, with the
            // BottomPopupWindow style animating the window in and out.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.BottomPopupWindow);
        }
    }

    @Override
    public void setGiftPanelType(int type) {
        if(giftPanel != null) {
            giftPanel.setGiftPanelType(type);
        }
    }

    @Override
    public void setGifts(GiftListResponse giftList) {
        // Routed through the public applyGifts so that callers and any override share one path
        // into the inner panel.
        applyGifts(giftList);
    }

    @Override
    public void setReceiver(SessionInfo receiver) {
        applyReceiver(receiver);
    }

    public void applyGifts(GiftListResponse giftDataList) {
        if (giftPanel != null) {
            giftPanel.setGifts(giftDataList);
        }
    }

    public void applyReceiver(SessionInfo receiver) {
        if (giftPanel != null) {
            giftPanel.setReceiver(receiver);
        }
    }

    @Override
    public void setGiftListLoader(GiftListLoader loader) {
        if (giftPanel != null) {
            giftPanel.setGiftListLoader(loader);
        }
    }

    @Override
    public void setGiftSender(GiftSender sender) {
        if (giftPanel != null) {
            giftPanel.setGiftSender(sender);
        }
    }

    @Override
    public void onCountChanged(int count) {
        if (giftPanel != null) {
            // Only an inner panel that is a BaseGiftLayout is scrolled back to its selection; any
            // other panel goes straight to showAtBottom.
            if(giftPanel instanceof BaseGiftLayout) ((BaseGiftLayout)giftPanel).scrollToSelection();
        }
        showAtBottom();
    }

    private String balance = "0";

    @Override
    public void setBalance(String balance) {
        // Stored before the null check, so the last balance is kept even while no inner panel is
        // set.
        this.balance = balance;
        if (giftPanel != null) {
            giftPanel.setBalance(balance);
        }
    }

    @Override
    public void clear() {
        if (giftPanel != null) {
            giftPanel.clear();
        }
        // Dropping the reference after clearing turns every later forwarding call into a no-op
        // until setGiftPanel installs a new panel.
        giftPanel = null;
    }

}
